package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng social's UMSocialService (share and sign-in services, not served by any
 * registry). A share goes to the system's share sheet as text: the platform's content (or the
 * shared text) and its link. Images are not sent. Sign-in with a platform hands back the account
 * that the system property umeng.oauth.PLATFORM (e.g. umeng.oauth.weixin) gives as
 * key=value pairs joined by '&' (e.g. openid=o1&access_token=t1&unionid=u1); with none set, the
 * sign-in is cancelled.
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * The content for its platform; a later one replaces it.
     */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void setShareMedia(UMImage image) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        BaseShareContent content = contents.get(platform);
        String text = content != null && content.getShareContent() != null ? content.getShareContent() : shareContent;
        String url = content != null ? content.getTargetUrl() : null;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
        if (content != null && content.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        }
        context.startActivity(Intent.createChooser(send, platform.name()));
        if (listener != null) {
            listener.onComplete(platform, 200);
        }
    }

    /**
     * The share board: the platforms that have content, each sharing to itself.
     */
    public void openShare(final Activity activity, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = new ArrayList<>(contents.keySet());
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).name();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> postShare(activity, platforms.get(which), null))
                .show();
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        String account = System.getProperty("umeng.oauth." + platform.name().toLowerCase());
        if (account == null) {
            listener.onCancel(platform);
            return;
        }
        Bundle value = new Bundle();
        for (String pair : account.split("&")) {
            String[] keyValue = pair.split("=", 2);
            value.putString(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        listener.onComplete(value, platform);
    }
}
