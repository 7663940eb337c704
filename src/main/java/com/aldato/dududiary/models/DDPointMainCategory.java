package com.aldato.dududiary.models;

import java.util.ArrayList;

/**
 * A subject that groups sticker categories.
 */
public class DDPointMainCategory {
    public int remoteId;
    public String subject;
    public ArrayList<DDPointCategory> pointCategories;
}
