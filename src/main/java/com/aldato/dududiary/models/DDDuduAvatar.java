/*
 * Holds avatar data as plain strings; getMediumUrl and getSmallUrl pass their fields through
 * AvatarUrls.getFullUrl, and avatarUrlAnim has no getter. Being Serializable lets it travel inside
 * parcels through writeSerializable.
 */
package com.aldato.dududiary.models;

import com.aldato.dududiary.network.AvatarUrls;

import java.io.Serializable;

public class DDDuduAvatar implements Serializable{
    public int remoteId;
    public String name;
    public String description;
    public String avatarUrlAnim;
    public String avatarUrlSmall;
    public String avatarUrlMedium;

    public String getMediumUrl() {
        return AvatarUrls.getFullUrl(avatarUrlMedium);
    }

    public String getSmallUrl() {
        return AvatarUrls.getFullUrl(avatarUrlSmall);
    }
}
