package com.aldato.dududiary.activities.notifications;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassNotification;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.network.DDApiClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One class notification: its title, when it was sent, its content and photos. It comes in
 * extras_key_notification, or is loaded by extras_key_notification_id. Showing it marks it read
 * for the current class.
 */
public class ShowClassNotificationActivity extends DDActionBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_class_notification);
    DDClassNotification notification =
        (DDClassNotification) getIntent().getSerializableExtra("extras_key_notification");
    if (notification != null) {
      showNotification(notification);
    } else {
      DDApiClient.getService(this).getDuduNotification(
          getIntent().getIntExtra("extras_key_notification_id", 0),
          new Callback<DDClassNotification>() {
            @Override
            public void success(DDClassNotification notification, Response response) {
              showNotification(notification);
            }

            @Override
            public void failure(RetrofitError error) {
              showToast("获取通知失败");
            }
          });
    }
  }

  private void showNotification(DDClassNotification notification) {
    ((TextView) findViewById(R.id.notification_title)).setText(notification.title);
    ((TextView) findViewById(R.id.notification_time)).setText(DateUtils.getRelativeTimeSpanString(
        notification.createdAt.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
    ((TextView) findViewById(R.id.notification_content)).setText(notification.content);
    LinearLayout photosView = (LinearLayout) findViewById(R.id.notification_photos);
    for (DDPhoto photo : notification.photos) {
      ImageView photoView = new ImageView(this);
      photoView.setAdjustViewBounds(true);
      photosView.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      Picasso.with(this).load(photo.getLargeUrl()).placeholder(R.drawable.post_image_placeholder)
          .into(photoView);
    }
    DDApiClient.getService(this).markNotificationRead(notification.remoteId,
        AppSession.getCurrentClass(this).remoteId, new Callback<JsonObject>() {
          @Override
          public void success(JsonObject json, Response response) {
            notification.unread = false;
          }

          @Override
          public void failure(RetrofitError error) {
            error.printStackTrace();
          }
        });
  }

  @Override
  protected String getPageName() {
    return "班级通知详情页面";
  }
}
