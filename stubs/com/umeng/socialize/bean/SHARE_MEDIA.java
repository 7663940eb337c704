package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SHARE_MEDIA (not served by any registry): the platforms that the
 * app shares to and signs in with.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
