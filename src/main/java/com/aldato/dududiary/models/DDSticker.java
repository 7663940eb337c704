/*
 * Serializable sticker whose getStickerIconUrl returns iconUrl passed through AvatarUrls.resolve,
 * not the raw stored value.
 */
package com.aldato.dududiary.models;

import com.aldato.dududiary.network.AvatarUrls;

import java.io.Serializable;

public class DDSticker implements Serializable {
    public int    remoteId;
    public String name;
    public String iconUrl;
    public String cateType;

    public String getStickerIconUrl() {
        return AvatarUrls.resolve(this.iconUrl);
    }
}
