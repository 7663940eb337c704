package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for Umeng social's WeiXinShareContent (not served by any registry).
 */
public class WeiXinShareContent extends BaseShareContent {

    public WeiXinShareContent() {
        super(SHARE_MEDIA.WEIXIN);
    }
}
