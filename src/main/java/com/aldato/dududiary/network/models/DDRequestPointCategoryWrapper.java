package com.aldato.dududiary.network.models;

import org.parceler.Parcel;

/**
 * Request body of a new sticker category.
 */
@Parcel
public class DDRequestPointCategoryWrapper {
    public DDRequestPointCategory point_category;
}
