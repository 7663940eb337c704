/*
 * Marked with Parceler's @Parcel; DDParents$$Parcelable wraps it for Android Parcels.
 */
package com.aldato.dududiary.models;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class DDParents {

    public ArrayList<DDParent> parents;

}
