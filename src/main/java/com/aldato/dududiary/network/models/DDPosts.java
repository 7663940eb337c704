package com.aldato.dududiary.network.models;

import com.aldato.dududiary.models.DDPost;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * Wrapper of a page of posts.
 */
@Parcel
public class DDPosts {
    public ArrayList<DDPost> posts;
}
