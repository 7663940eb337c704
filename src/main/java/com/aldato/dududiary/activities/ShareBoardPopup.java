/*
 * A bottom popup that shares a link to QQ, Sina, WeChat or WeChat moments through the Umeng social
 * service, or passes a download tap to its callback. Construction inflates the board and tags each
 * platform container with its SHARE_MEDIA value, which setVisiblePlatforms later uses to find
 * them. A platform tap first loads the same target URL into the content for every platform on the
 * shared service, then posts to the chosen platform. Every dismissal goes to a
 * PopupDismissListener built for this popup.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.aldato.dududiary.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;

/**
 * Share board for sharing a link to social platforms
 */
public class ShareBoardPopup extends PopupWindow implements View.OnClickListener {
    /**
     * The download container gets this tag. It is not in allMedia and is not a SHARE_MEDIA, so
     * setVisiblePlatforms never hides or shows the download item.
     */
    public static final String DOWNLOAD_TAG = "download";

    /**
     * The four platforms that have tagged containers. setVisiblePlatforms hides exactly these
     * before showing the requested ones. QZone content is still set in shareUrl but has no
     * container on the board.
     */
    private SHARE_MEDIA[] allMedia = new SHARE_MEDIA[]{
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};

    private Activity activity;
    private UMSocialService socialService;
    private String imageUrl;

    /**
     * Holds the platform picked most recently in shareTo, and is read only right after being set.
     */
    private SHARE_MEDIA selectedMedia;
    private ShareBoardCallback callback;

    public ShareBoardPopup(Activity activity, UMSocialService socialService, String imageUrl, ShareBoardCallback callback) {
        super(activity);

        this.activity = activity;
        this.socialService = socialService;
        this.callback = callback;
        this.imageUrl = imageUrl;

        initView();
    }

    /**
     * Share to platform.
     */
    private void shareTo(final SHARE_MEDIA platform) {
        // The content is loaded into the shared service before postShare runs, so the post uses
        // this URL and not content left over from an earlier share.
        selectedMedia = platform;

        // share url
        shareUrl(imageUrl);
        // share to target
        postShare(selectedMedia);
    }

    /**
     * Set visible platforms
     */
    public void setVisiblePlatforms(ArrayList<SHARE_MEDIA> platforms) {
        // Hides all four platform containers first and then shows only the listed ones, so a
        // platform missing from the list stays hidden. For example, passing [QQ, WEIXIN] leaves
        // SINA and WEIXIN_CIRCLE gone. findViewWithTag returns null when no view has the tag, so
        // each listed platform must be one of allMedia.
        final View view = getContentView();

        for (SHARE_MEDIA media : allMedia) {
            view.findViewWithTag(media).setVisibility(View.GONE);
        }

        for (SHARE_MEDIA media : platforms) {
            view.findViewWithTag(media).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the board's items at these positions, counted in the board's order.
     */
    public void setHiddenItems(ArrayList<Integer> indexes) {
        // Treats the parent of the QQ container as the row that holds every item and hides its
        // children by index. The indexes count every child of that parent, hidden or not. An index
        // past the last child makes getChildAt return null.
        ViewGroup items = (ViewGroup) getContentView().findViewById(R.id.container_qq).getParent();
        for (int index : indexes) {
            items.getChildAt(index).setVisibility(View.GONE);
        }
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so any layout params on the root are not applied, and the
        // popup's own width and height set below decide its size.
        final View view = inflater.inflate(R.layout.view_shareboard_for_image_detail_activity, null);

        // set click listener
        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        // Tags go on the containers and not the buttons, so hiding by tag removes the whole item
        // while the button inside keeps the click listener.
        view.findViewById(R.id.container_qq).setTag(SHARE_MEDIA.QQ);
        view.findViewById(R.id.btn_download).setOnClickListener(this);
        view.findViewById(R.id.container_download).setTag(DOWNLOAD_TAG);
        view.findViewById(R.id.btn_sina).setOnClickListener(this);
        view.findViewById(R.id.container_sina).setTag(SHARE_MEDIA.SINA);
        view.findViewById(R.id.btn_wechat).setOnClickListener(this);
        view.findViewById(R.id.container_wechat).setTag(SHARE_MEDIA.WEIXIN);
        view.findViewById(R.id.btn_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.container_wechat_circle).setTag(SHARE_MEDIA.WEIXIN_CIRCLE);
        // Cancel has no case in onClick. It falls to the default branch and only dismisses.
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setAnimationStyle(R.style.window_popup_animation);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0));

        // Each dismissal, whatever caused it, reaches this listener.
        setOnDismissListener(PopupDismissListener.create(this));
    }

    /**
     * Clear listeners.
     */
    final void clearShareListeners() {
        // Works on the config of the service passed in at construction, so listeners that other
        // code registered on that service are cleared too.
        socialService.getConfig().cleanListeners();
    }

    @Override
    public void onClick(View v) {
        // Platform buttons share first, while download only calls back. Every tap, including
        // cancel and unknown ids, ends in the dismiss below.
        switch (v.getId()) {
            case R.id.btn_qq:
                shareTo(SHARE_MEDIA.QQ);
                break;

            case R.id.btn_sina:
                shareTo(SHARE_MEDIA.SINA);
                break;

            case R.id.btn_wechat:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.btn_wechat_circle:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.btn_download:
                callback.onDownloadRequested();
                break;

            default:
                break;
        }

        // For platform taps, postShare has already called dismiss, so dismiss runs a second time
        // here.
        dismiss();
    }

    private void postShare(SHARE_MEDIA shareMedia) {
        // Dismisses before posting, so the board is gone by the time the platform's share screen
        // opens.
        dismiss();
        socialService.postShare(activity, shareMedia, null);
    }

    /**
     * Sets content with the same target URL for WeChat, moments, QZone, QQ and Sina.
     */
    private void shareUrl(String url) {
        setContentUrl(new WeiXinShareContent(), url);

        setContentUrl(new CircleShareContent(), url);
        // This second moments content carries a one-space text and no target URL. It is registered
        // after the one above.
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setShareContent(" ");
        socialService.setShareMedia(circleShareContent);

        setContentUrl(new QZoneShareContent(), url);
        setContentUrl(new QQShareContent(), url);
        setContentUrl(new SinaShareContent(), url);

        socialService.setShareContent(" ");
    }

    private void setContentUrl(BaseShareContent shareContent, String url) {
        // A null URL skips only the target URL. The content is still registered with the service,
        // so a platform can be shared without a link.
        if (url != null) {
            shareContent.setTargetUrl(url);
        }

        socialService.setShareMedia(shareContent);
    }

    /**
     * Implemented by the caller to handle the download button. The board dismisses itself right
     * after calling it.
     */
    public interface ShareBoardCallback {
        /**
         * Called when request to download image.
         */
        void onDownloadRequested();
    }

}
