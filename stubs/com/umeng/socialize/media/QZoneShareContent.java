package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social's QZoneShareContent (not served by any registry).
 */
public class QZoneShareContent extends BaseShareContent {

    public QZoneShareContent() {
        super(SHARE_MEDIA.QZONE);
    }
}
