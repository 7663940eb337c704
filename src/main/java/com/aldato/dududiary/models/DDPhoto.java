/*
 * Photo model holding a remote id, five image URLs, its dimensions and tags; it implements
 * Parcelable by hand and is also Serializable. The Parcel constructor reads remoteId, the five
 * URLs, width and height in exactly the order writeToParcel writes them. CREATOR rebuilds
 * instances through that constructor, and the getters turn stored paths into absolute URLs.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldato.dududiary.network.AvatarUrls;

import java.io.Serializable;
import java.util.ArrayList;

public class DDPhoto extends DDRemoteFile implements Parcelable, Serializable {

    public int remoteId;

    public String largeUrl;
    public String mediumUrl;
    public String thumbUrl;
    public String originalUrl;
    public String scaleThumbUrl;

    public int width;

    public int height;

    public ArrayList<DDPhotoTag> photoTags;

    /**
     * Protected, so code outside the package and its subclasses obtains instances from a Parcel
     * through CREATOR.
     */
    protected DDPhoto(Parcel in) {
        remoteId = in.readInt();
        largeUrl = in.readString();
        mediumUrl = in.readString();
        thumbUrl = in.readString();
        originalUrl = in.readString();
        scaleThumbUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<DDPhoto> CREATOR = new Creator<DDPhoto>() {
        @Override
        public DDPhoto createFromParcel(Parcel in) {
            return new DDPhoto(in);
        }

        @Override
        public DDPhoto[] newArray(int size) {
            return new DDPhoto[size];
        }
    };

    /**
     * Each URL getter returns its stored path converted by AvatarUrls.toAbsoluteUrl rather than
     * the raw field.
     */
    public String getLargeUrl() {
        return AvatarUrls.toAbsoluteUrl(largeUrl);
    }

    public String getMediumUrl() {
        return AvatarUrls.toAbsoluteUrl(mediumUrl);
    }

    public String getThumbUrl() {
        return AvatarUrls.toAbsoluteUrl(thumbUrl);
    }

    public String getScaleThumbUrl() {
        return AvatarUrls.toAbsoluteUrl(scaleThumbUrl);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(remoteId);
        parcel.writeString(largeUrl);
        parcel.writeString(mediumUrl);
        parcel.writeString(thumbUrl);
        parcel.writeString(originalUrl);
        parcel.writeString(scaleThumbUrl);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }
}
