package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social's SinaShareContent (not served by any registry).
 */
public class SinaShareContent extends BaseShareContent {

    public SinaShareContent() {
        super(SHARE_MEDIA.SINA);
    }
}
