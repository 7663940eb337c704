package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social's BaseShareContent (not served by any registry): what is shared to
 * one platform. Images are not sent, so they are not kept.
 */
public abstract class BaseShareContent {

    private final SHARE_MEDIA targetPlatform;
    private String title;
    private String shareContent;
    private String targetUrl;

    protected BaseShareContent(SHARE_MEDIA targetPlatform) {
        this.targetPlatform = targetPlatform;
    }

    public SHARE_MEDIA getTargetPlatform() {
        return targetPlatform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
    }

    public void setShareMedia(UMImage image) {
    }
}
