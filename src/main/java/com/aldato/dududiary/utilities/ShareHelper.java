package com.aldato.dududiary.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Shares a title, text, image and link to QQ, QZone, Weibo, WeChat and WeChat Moments through the
 * share board of the Umeng share service, and text by SMS.
 */
public class ShareHelper {
    private final Activity activity;
    private final UMSocialService socialService;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        socialService.getConfig().closeToast();
        addSsoHandlers(activity);
    }

    /**
     * Registers the QQ, QZone, WeChat and WeChat Moments platforms with the share service.
     */
    public static void addSsoHandlers(Activity activity) {
        new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    /**
     * Every platform gets the same content; a null imageUrl shares no image.
     */
    public void share(String title, String content, String imageUrl, String url) {
        BaseShareContent[] platforms = {new WeiXinShareContent(), new CircleShareContent(),
                new QQShareContent(), new QZoneShareContent(), new SinaShareContent()};
        for (BaseShareContent shareContent : platforms) {
            shareContent.setTitle(title);
            shareContent.setShareContent(content);
            shareContent.setTargetUrl(url);
            if (imageUrl != null) {
                shareContent.setShareImage(new UMImage(activity, imageUrl));
            }
            socialService.setShareMedia(shareContent);
        }
        socialService.setShareContent(content);
        socialService.openShare(activity, false);
    }

    /**
     * Opens the SMS app with the text filled in and no recipient.
     */
    public static void sendSms(Context context, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }
}
