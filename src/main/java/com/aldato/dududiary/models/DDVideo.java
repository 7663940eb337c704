/*
 * Video model built on DDRemoteFile whose getThumbnailUrl expands the stored thumbnail path
 * through AvatarUrls.fullUrl before returning it.
 */
package com.aldato.dududiary.models;

import com.aldato.dududiary.network.AvatarUrls;

import java.io.Serializable;
import java.util.ArrayList;

public class DDVideo extends DDRemoteFile implements Serializable {
    public ArrayList<DDPhotoTag> studentTags;
    public String thumbnailUrl;
    public int remoteId;
    public String remoteUrl;
    public int duration;

    public String getThumbnailUrl() {
        return AvatarUrls.fullUrl(this.thumbnailUrl);
    }

}
