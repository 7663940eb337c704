/*
 * A bottom popup that shares an image URL to QQ, Sina, WeChat or WeChat moments through the Umeng
 * social service, or hands a download tap to its callback. A platform tap starts an Ion download
 * of the image into the cache directory and dismisses the popup at once. When the download
 * finishes, the file is wrapped as a UMImage, set as content for every platform on the shared
 * service, and posted to the platform stored in shareMedia. A failed download shows a toast and
 * posts nothing.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.aldato.dududiary.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.Date;

/**
 * Share an image to social platforms or download it
 */
public class ShareImagePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private UMSocialService socialService;
    private String imageUrl;

    /**
     * The platform of the latest tap. The download callback reads this field and not its argument,
     * so each download that completes posts to whatever platform is stored at that moment. For
     * example, taps on QQ and then Sina before either download finishes send both files to Sina.
     */
    private SHARE_MEDIA shareMedia;
    private ShareImageCallback callback;

    public ShareImagePopup(Activity activity, UMSocialService socialService, String imageUrl, ShareImageCallback callback) {
        super(activity);

        this.activity = activity;
        this.socialService = socialService;
        this.callback = callback;
        this.imageUrl = imageUrl;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.view_shareboard_for_image_detail_activity, null);

        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_download).setOnClickListener(this);
        view.findViewById(R.id.btn_sina).setOnClickListener(this);
        view.findViewById(R.id.btn_wechat).setOnClickListener(this);
        view.findViewById(R.id.btn_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setAnimationStyle(R.style.window_popup_animation);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));

        // Runs on every dismiss, including the one in onClick right after a platform tap, while
        // the download is still running. So the config listeners are cleared before the later
        // postShare.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                socialService.getConfig().cleanListeners();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qq:
                downloadAndShare(SHARE_MEDIA.QQ);
                break;

            case R.id.btn_sina:
                downloadAndShare(SHARE_MEDIA.SINA);
                break;

            case R.id.btn_wechat:
                downloadAndShare(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.btn_wechat_circle:
                downloadAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.btn_download:
                callback.onDownloadRequested();
                break;

            default:
                break;
        }

        // Dismisses at once for every button. For a platform tap the popup therefore closes before
        // the download ends, and the download callback still runs and calls dismiss again in
        // shareToPlatform.
        dismiss();
    }

    private void downloadAndShare(final SHARE_MEDIA shareMedia) {
        // The file goes into the app cache directory, named by the current time in milliseconds
        // followed by a string resource suffix. For example, a time of 12345 gives "12345"
        // followed by that suffix.
        String dir = activity.getCacheDir().toString();
        final File targetFile = new File(dir, new Date().getTime() + activity.getString(R.string.Download_path_string02));

        this.shareMedia = shareMedia;

        // Ion downloads asynchronously and calls the callback once, with either an exception or
        // the written file.
        Ion.with(activity)
                .load(imageUrl)
                .write(targetFile)
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        if (e == null) {
                            // Builds a new File from the target's absolute path. The result
                            // argument is not read, and both name the path the download wrote.
                            String filePath = targetFile.getAbsolutePath();
                            File imageFile = new File(filePath);

                            // The image content is set before posting, so the post carries this
                            // file.
                            shareFile(imageFile);
                            shareToPlatform(ShareImagePopup.this.shareMedia);
                        } else {
                            // On failure nothing is posted and the popup, already dismissed, stays
                            // closed. A long toast is the only feedback.
                            Toast.makeText(activity, activity.getString(R.string.downloaded_failed_Toast_Text), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        dismiss();
        socialService.postShare(activity, shareMedia, null);
    }

    private void shareFile(File file) {
        UMImage image = new UMImage(activity, file);
        shareImage(image);
    }

    /**
     * Registers the same image on WeChat, moments, QZone, QQ and Sina content, in that order, then
     * a second moments content with one-space text and the image, and last the bare UMImage
     * itself.
     */
    private void shareImage(UMImage image) {
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        shareContent(weiXinShareContent, image);

        CircleShareContent circleShareContent = new CircleShareContent();
        shareContent(circleShareContent, image);

        circleShareContent = new CircleShareContent();
        circleShareContent.setShareImage(image);
        circleShareContent.setShareContent(" ");

        socialService.setShareMedia(circleShareContent);

        QZoneShareContent qzone = new QZoneShareContent();
        shareContent(qzone, image);

        QQShareContent qqShareContent = new QQShareContent();
        shareContent(qqShareContent, image);

        SinaShareContent sinaShareContent = new SinaShareContent();
        shareContent(sinaShareContent, image);

        // These last two calls set a one-space general text and the image itself as the service's
        // share media.
        socialService.setShareContent(" ");
        socialService.setShareMedia(image);
    }

    private void shareContent(BaseShareContent shareContent, UMImage image) {
        // A null image leaves the content without media, but the content is still registered with
        // the service.
        if (image != null) {
            shareContent.setShareMedia(image);
        }

        socialService.setShareMedia(shareContent);
    }

    /**
     * Implemented by the caller to handle the download button. The popup does no download of its
     * own for that button.
     */
    public interface ShareImageCallback {
        /**
         * Called when request to download image.
         */
        void onDownloadRequested();
    }
}
