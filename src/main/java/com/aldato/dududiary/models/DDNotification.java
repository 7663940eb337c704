/*
 * Serializable model of one notification, with public fields and helpers that classify it. Each
 * isXNotification method compares type against one fixed type string, and isTargetTypePost
 * compares targetType with "Post". The constant comes first in each equals call, so a null type or
 * targetType yields false instead of throwing.
 */
package com.aldato.dududiary.models;

import com.aldato.dududiary.network.AvatarUrls;

import java.io.Serializable;
import java.util.Date;

public class DDNotification implements Serializable {

    private static final String NOTIFICATION_TYPE_LIKED = "Notifications::Liked";
    private static final String NOTIFICATION_TYPE_COMMENTED = "Notifications::Commented";

    private static final String NOTIFICATION_TYPE_POS_REC = "Notifications::PositiveRecord";
    private static final String NOTIFICATION_TYPE_NEG_REC = "Notifications::NegativeRecord";

    private static final String NOTIFICATION_TARGET_TYPE_POST = "Post";

    public int remoteId;

    public String type;

    public String content;

    public boolean unread;

    public int targetId;

    public String targetType;

    public Date createdAt;

    public Date updatedAt;

    public int postId;

    public String actionContent;

    public String targetContent;

    public String targetCoverImageUrl;
    
    public DDUser[] actors;

    /**
     * Returns the stored cover image path passed through AvatarUrls.toAbsoluteUrl, not the raw
     * field value.
     */
    public String getTargetCoverImageUrl() {
        return AvatarUrls.toAbsoluteUrl(targetCoverImageUrl);
    }

    /**
     * Matching is exact and case-sensitive: type must equal the full string, including the
     * Notifications:: prefix.
     */
    public boolean isLikedNotification() {
        if (NOTIFICATION_TYPE_LIKED.equals(type)) return true;
        return false;
    }

    public boolean isCommentedNotification() {
        if (NOTIFICATION_TYPE_COMMENTED.equals(type)) return true;
        return false;
    }

    public boolean isPositiveRecordNotification() {
        if (NOTIFICATION_TYPE_POS_REC.equals(type)) return true;
        return false;
    }

    public boolean isNegativeRecordNotification() {
        if (NOTIFICATION_TYPE_NEG_REC.equals(type)) return true;
        return false;
    }

    public boolean isTargetTypePost() {
        if (NOTIFICATION_TARGET_TYPE_POST.equals(targetType)) return true;
        return false;
    }
}
