/*
 * Shows the result of a global notification request as a dialog. On success it takes the first
 * notification from the returned list and builds a non-cancelable dialog from the
 * global_notif_dialog layout. The dialog shows a cover photo loaded by Picasso, or a default image
 * container when the notification has no photo. The single button is wired by the notification's
 * action type to open an in-app web view, a download link, a class notification screen or an
 * external viewer, and each of these handlers dismisses the dialog first. On failure only a log
 * entry is written.
 */
package com.aldato.dududiary.activities.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.notifications.ShowClassNotificationActivity;
import com.aldato.dududiary.models.DDGlobalNotification;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class GlobalNotificationCallback implements Callback {
    /**
     * Owning fragment: its activity serves as the Context and inflater, it launches the intents,
     * and it supplies the isTeacher flag.
     */
    final HomeFragment fragment;

    GlobalNotificationCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        // The untyped Callback hands over an Object, which is cast straight to the notification
        // list.
        showGlobalNotification((ArrayList<DDGlobalNotification>) o, response);
    }

    public void showGlobalNotification(final ArrayList<DDGlobalNotification> notifications, Response rsp) {


        // A null or empty list shows nothing, and with several entries only the first is
        // displayed.
        if (notifications != null && notifications.size() > 0) {
            DDGlobalNotification notification = notifications.get(0);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);

            View containerView = fragment.activity.getLayoutInflater().inflate(R.layout.global_notif_dialog, null);

            ImageView photo = ButterKnife.findById(containerView, R.id.notif_cover_photo);
            FrameLayout container = ButterKnife.findById(containerView, R.id.default_image_container);
            TextView title = ButterKnife.findById(containerView, R.id.title);
            TextView content = ButterKnife.findById(containerView, R.id.content_text);
            Button button = ButterKnife.findById(containerView, R.id.view_btn);

            // Only one of the cover photo and the default image container is visible, chosen by
            // whether the notification has a photo.
            boolean hasPhoto = notification.photo != null;
            container.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
            photo.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);

            if (hasPhoto) {
                // The large photo URL is made absolute by AvatarUrls before loading, and the
                // placeholder shows until Picasso finishes.
                Picasso.with(fragment.activity).load(AvatarUrls.toFullUrl(notification.photo.getLargeUrl()))
                        .placeholder(R.drawable.post_image_placeholder)
                        .into(photo);

            }
            title.setText(notification.title);
            content.setText(notification.content);

            AlertDialog dialog = builder.setView(containerView)
                    .create();

            // With cancel disabled, back presses and outside taps leave the dialog open, so it
            // closes only from the button.
            dialog.setCancelable(false);

            // This default listener only closes the dialog. It stays in place when actionType is
            // null or unrecognised, or when a ViewWebPage or Download entry has no actionContent,
            // and any matched branch below replaces it.
            button.setOnClickListener(v -> dialog.dismiss());
            if (notification.actionType != null) {
                if (notification.actionType.equals("ViewWebPage") && notification.actionContent != null) {
                    button.setOnClickListener(v -> openWebPage(dialog, notification.actionContent, v));
                } else if (notification.actionType.equals("Download") && notification.actionContent != null) {
                    button.setOnClickListener(v -> openDownload(dialog, v));
                } else if (notification.actionType.equals("ViewClassNotification")) {
                    button.setOnClickListener(v -> openClassNotification(dialog, notification, v));
                } else if (notification.actionType.equals("OpenUrl")) {
                    //跳转到默认的浏览器
                    button.setOnClickListener(v -> openUrl(dialog, notification.actionContent, v));
                }
            }

            dialog.show();
        }
    }

    /**
     * Opens the page in DDWebViewActivity, passing its address under the extras_key_web_url extra.
     */
    final void openWebPage(AlertDialog dialog, String url, View view) {
        dialog.dismiss();

        Intent intent = new Intent();
        intent.putExtra("extras_key_web_url", url);
        intent.setClass(fragment.activity, DDWebViewActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Ignores actionContent and asks DDUtils for the download address instead. When that returns
     * null, it shows a fixed fallback address in the in-app web view.
     */
    void openDownload(AlertDialog dialog, View view) {
        dialog.dismiss();

        String downloadUrl = DDUtils.getDownloadUrl(fragment.activity);
        if (downloadUrl != null) {
            DDUtils.openUrl(fragment.activity, downloadUrl);
        } else {
            Intent intent = new Intent();
            intent.putExtra("extras_key_web_url", "http://download.example/getapp");
            intent.setClass(fragment.activity, DDWebViewActivity.class);
            fragment.startActivity(intent);
        }
    }

    void openClassNotification(AlertDialog dialog, DDGlobalNotification notification, View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        // The class notification screen receives the fragment's teacher flag and the
        // notification's remoteId.
        intent.putExtra("extras_key_is_teacher", fragment.isTeacher);
        intent.putExtra("extras_key_notification_id", notification.remoteId);
        intent.setClass(fragment.activity, ShowClassNotificationActivity.class);
        fragment.startActivity(intent);
    }

    void openUrl(AlertDialog dialog, String url, View view) {
        dialog.dismiss();
        // A null url just closes the dialog without launching anything. Otherwise an ACTION_VIEW
        // intent lets Android choose the app that handles the address.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
        }
    }


    @Override
    public void failure(RetrofitError error) {
        // The error is only logged through Fabric's logger under the MainActivity_Fetch_Popups
        // tag, with no dialog or retry.
        io.fabric.sdk.android.Fabric.getLogger().e("MainActivity_Fetch_Popups", error.getLocalizedMessage());
    }
}
