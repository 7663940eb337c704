/*
 * Holds a list of point-category icons, each with a numeric id and a remote URL, behind plain
 * getters and setters.
 */
package com.aldato.dududiary.models;

import java.util.List;

public class DDCreatePointCategoryV3 {

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<PointCategoryIconsEntity> point_category_icons;

    public void setPoint_category_icons(List<PointCategoryIconsEntity> point_category_icons) {
        this.point_category_icons = point_category_icons;
    }

    public List<PointCategoryIconsEntity> getPoint_category_icons() {
        return point_category_icons;
    }

    public static class PointCategoryIconsEntity {
        private long id;
        private String remote_url;

        public void setId(long id) {
            this.id = id;
        }

        public void setRemote_url(String remote_url) {
            this.remote_url = remote_url;
        }

        public long getId() {
            return id;
        }

        public String getRemote_url() {
            return remote_url;
        }
    }
}
