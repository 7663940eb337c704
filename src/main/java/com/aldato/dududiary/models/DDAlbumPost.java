/*
 * Holds album posting targets for a period, term and grade: how many posts are expected and how
 * many exist. The constants give numeric codes for two terms and four grades, and the term codes
 * and grade codes both use the values 1 and 2.
 */
package com.aldato.dududiary.models;

public class DDAlbumPost {
    public static final int TYPE_TERM_UP = 1;
    public static final int TYPE_TERM_DOWN = 2;
    public static final int TYPE_GRADE_NURSERY = 1;
    public static final int TYPE_GRADE_SMALL = 2;
    public static final int TYPE_GRADE_MIDDLE = 3;
    public static final int TYPE_GRADE_BIG = 4;

    private DDAlbumPost.PeriodEntity period;
    private int term;
    /**
     * Boxed, so it may be null when no grade is set.
     */
    private Integer grade_id;
    private int standardPostCount;
    private int postCount;

    public void setPeriod(DDAlbumPost.PeriodEntity period) {
        this.period = period;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setGrade_id(Integer grade_id) {
        this.grade_id = grade_id;
    }

    public void setStandardPostCount(int standard_post_count) {
        this.standardPostCount = standard_post_count;
    }

    /**
     * Remaining posts needed to reach the standard; 10 standard and 3 posted gives 7. The result
     * goes negative when more than the standard have been posted.
     */
    public int postNeeded() {
        return standardPostCount - postCount;
    }

    public void setPostCount(int post_count) {
        this.postCount = post_count;
    }

    public DDAlbumPost.PeriodEntity getPeriod() {
        return period;
    }

    public int getTerm() {
        return term;
    }

    public Integer getGrade_id() {
        return grade_id;
    }

    public int getStandardPostCount() {
        return standardPostCount;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Start and end of the period, kept as unparsed strings.
     */
    public static class PeriodEntity {
        private String start;
        private String end;

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
