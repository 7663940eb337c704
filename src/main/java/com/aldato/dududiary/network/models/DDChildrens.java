package com.aldato.dududiary.network.models;

import com.aldato.dududiary.models.DDStudent;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * Wrapper of the current user's children list.
 */
@Parcel
public class DDChildrens {
    public ArrayList<DDStudent> children;
}
