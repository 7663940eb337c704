/*
 * Models the point category data read from JSON by Gson: a top-level list of main categories, each
 * holding its own list of point categories. Fields keep the snake_case JSON key names so Gson can
 * match them directly, and @SerializedName maps the JSON key "default" onto defaultX because
 * default is a Java keyword. PointCategoriesEntity also implements Parcelable, writing and reading
 * its fields in a fixed order so a category can be passed between Android components.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DDPointCategoryV3 {

    /**
     * Stays null until set, either by the setter or by Gson when the JSON contains this key.
     */
    private List<PointMainCategoriesEntity> point_main_categories;

    public void setPoint_main_categories(List<PointMainCategoriesEntity> point_main_categories) {
        this.point_main_categories = point_main_categories;
    }

    public List<PointMainCategoriesEntity> getPoint_main_categories() {
        return point_main_categories;
    }

    /**
     * A main category: its id, owning teacher and class ids, icon, type string and default flag,
     * plus the point categories grouped under it.
     */
    public static class PointMainCategoriesEntity {
        private long id;
        private String subject;
        private long teacher_id;
        private long class_id;
        private String icon_url;
        private String cate_type;
        /**
         * JSON uses the key "default", which is not a legal Java identifier, so it is mapped onto
         * defaultX.
         */
        @SerializedName("default")
        private boolean defaultX;
        /**
         * May be null if the JSON has no point_categories key.
         */
        private List<PointCategoriesEntity> point_categories;

        public void setId(long id) {
            this.id = id;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTeacher_id(long teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setClass_id(long class_id) {
            this.class_id = class_id;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setCate_type(String cate_type) {
            this.cate_type = cate_type;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }

        public void setPoint_categories(List<PointCategoriesEntity> point_categories) {
            this.point_categories = point_categories;
        }

        public long getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public long getTeacher_id() {
            return teacher_id;
        }

        public long getClass_id() {
            return class_id;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getCate_type() {
            return cate_type;
        }

        public boolean isDefaultX() {
            return defaultX;
        }

        public List<PointCategoriesEntity> getPoint_categories() {
            return point_categories;
        }

        /**
         * A single point category with its point value and icons; Parcelable so it can be put into
         * an Intent or Bundle.
         */
        public static class PointCategoriesEntity implements Parcelable {
            private long id;
            private String subject;
            private long teacher_id;
            private long class_id;
            private int points;
            private String icon_url;
            // 这个代表是否以对号，叉号作为默认，而不是以加号，减号为默认
            @SerializedName("default")
            private boolean defaultX;

            private String negIconUrl;
            private String posIconUrl;

            /**
             * Reads in exactly writeToParcel's order: id, subject, teacher_id, class_id, points,
             * icon_url, the default flag as a byte, then negIconUrl and posIconUrl; changing one
             * side without the other scrambles every later field.
             */
            protected PointCategoriesEntity(Parcel in) {
                id = in.readLong();
                subject = in.readString();
                teacher_id = in.readLong();
                class_id = in.readLong();
                points = in.readInt();
                icon_url = in.readString();
                // writeToParcel stores 1 or 0; any nonzero byte is read as true.
                defaultX = in.readByte() != 0;
                negIconUrl = in.readString();
                posIconUrl = in.readString();
            }

            /**
             * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
             */
            public static final Creator<PointCategoriesEntity> CREATOR = new Creator<PointCategoriesEntity>() {
                @Override
                public PointCategoriesEntity createFromParcel(Parcel in) {
                    return new PointCategoriesEntity(in);
                }

                @Override
                public PointCategoriesEntity[] newArray(int size) {
                    return new PointCategoriesEntity[size];
                }
            };

            public void setId(long id) {
                this.id = id;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setTeacher_id(long teacher_id) {
                this.teacher_id = teacher_id;
            }

            public void setClass_id(long class_id) {
                this.class_id = class_id;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public void setDefaultX(boolean defaultX) {
                this.defaultX = defaultX;
            }

            public long getId() {
                return id;
            }

            public String getSubject() {
                return subject;
            }

            public long getTeacher_id() {
                return teacher_id;
            }

            public long getClass_id() {
                return class_id;
            }

            public int getPoints() {
                return points;
            }

            public String getIcon_url() {
                return icon_url;
            }

            /**
             * True returns posIconUrl and false returns negIconUrl; either may be null if the JSON
             * or Parcel carried none.
             */
            public String getDefaultIconUrl(boolean isPositive) {
                if (isPositive) {
                    return posIconUrl;
                } else {
                    return negIconUrl;
                }
            }

            public boolean isDefaultX() {
                return defaultX;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Write order must stay in step with the Parcel constructor above.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(id);
                dest.writeString(subject);
                dest.writeLong(teacher_id);
                dest.writeLong(class_id);
                dest.writeInt(points);
                dest.writeString(icon_url);
                // Parcel has no plain boolean write here, so the flag is stored as byte 1 or 0.
                dest.writeByte((byte) (defaultX ? 1 : 0));
                dest.writeString(negIconUrl);
                dest.writeString(posIconUrl);
            }
        }
    }
}
