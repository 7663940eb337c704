/*
 * Holds a point category's subject, icon, main category and points, defaulting to 1.
 */
package com.aldato.dududiary.network.models;

import org.parceler.Parcel;

@Parcel
public class DDRequestPointCategory {
    public int icon_id;
    public int main_category_id;
    public String subject;
    public int points = 1;
}
