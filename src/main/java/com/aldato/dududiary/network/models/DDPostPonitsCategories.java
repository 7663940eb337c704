/*
 * Holds an id, a comment text and a positive flag, all public and set by the one constructor.
 */
package com.aldato.dududiary.network.models;

public class DDPostPonitsCategories {
    public long id;
    public String comment;
    public boolean positive;

    public DDPostPonitsCategories(long id, String comment, boolean positive) {
        this.id = id;
        this.comment = comment;
        this.positive = positive;
    }
}
