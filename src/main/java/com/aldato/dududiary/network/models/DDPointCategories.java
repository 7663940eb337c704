package com.aldato.dududiary.network.models;

import com.aldato.dududiary.models.DDPointMainCategory;

import java.util.ArrayList;

/**
 * Wrapper of a class's sticker categories, grouped by subject.
 */
public class DDPointCategories {
    public ArrayList<DDPointMainCategory> pointMainCategories;
}
