/*
 * Shows a class's notifications in a list, opens the post a tapped notification points to, and
 * marks that notification read on the server. The list and class record arrive at creation, the
 * adapter is built on that list, and each change to the list is followed by notifyDataSetChanged.
 * A post is opened with startActivityForResult; if it comes back reported as deleted, matching
 * notifications are dropped and its id is kept, and finish hands all kept ids to the caller.
 * Network calls go through addSubscription and deliver their results on the main thread.
 */
package com.aldato.dududiary.activities.posts;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.NotificationAdapter;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDNotification;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.utilities.ViewStateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import rx.android.schedulers.AndroidSchedulers;

public class NotificationListActivity extends DDActionBarActivity implements AdapterView.OnItemClickListener
{
    /**
     * Request code for SinglePostActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_POST = 1;

    /**
     * Default for getIntExtra, so a result without a post id is ignored rather than taken as a
     * real id.
     */
    public static final int              NO_ID               = Integer.MIN_VALUE;
    private static final String          TAG                 = "NotificationListActivity";
    @Bind(android.R.id.list) ListView    mListView;
    @Bind(R.id.empty) TextView           mEmptyView;
    @Bind(R.id.loading_spinner) ProgressBar mLoadingView;

    private DDClassRecord                    classRecord;
    private NotificationAdapter                 adapter;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ArrayList<DDNotification>           notifications;
    /**
     * Ids of posts reported deleted while this screen is open; a set, so deleting the same id
     * twice keeps one entry.
     */
    private HashSet<Integer>                 deletedPostIds;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        notifications = SocialStreamActivity.getNotifications();
        deletedPostIds = new HashSet<Integer>();

        mEmptyView.setText(R.string.activity_notifications_empty);
        mEmptyView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);

        adapter = new NotificationAdapter(this, notifications, classRecord);
        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setVisibility(View.INVISIBLE);

        // Without a list, no visibility decision is made and all three views stay invisible as set
        // above.
        if (notifications != null) { updateViewVisibility(); }
    }

    private void loadNotifications()
    {
        notifications = new ArrayList<>();
        mLoadingView.setAlpha(1.0f);
        mLoadingView.setVisibility(View.VISIBLE);
        addSubscription(DDApiClient.getService(this)
                                    .getClassNotifications(classRecord.remoteId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(list -> addNotifications(list),
                                               throwable -> showLoadError(throwable),
                                               () -> refresh()));
    }

    /**
     * The parameter shadows the field, so this. is needed to append to the displayed list rather
     * than to the incoming one.
     */
    void addNotifications(ArrayList notifications)
    {
        this.notifications.addAll(notifications);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog has a single button that only closes it. Because an Rx error ends the stream
     * without onCompleted, refresh is not called on this path.
     */
    void showLoadError(Throwable throwable)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("载入失败");
        builder.setMessage("网络错误, 请重试");
        builder.setPositiveButton("确定",null); //this is just for dismissing the alert dialog
        builder.show();
        Logger.error("Error:" + throwable.getMessage());
    }

    final void refresh()
    {
        updateViewVisibility();
    }

    /**
     * With at least one notification the list is passed to ViewStateUtils.crossfade with the
     * spinner, otherwise the empty text is; deleting the only post that notifications refer to
     * leaves size 0 and the empty text.
     */
    private void updateViewVisibility()
    {
        if (notifications.size() >0){
            ViewStateUtils.crossfade(mListView, mLoadingView);
        } else {
            ViewStateUtils.crossfade(mEmptyView, mLoadingView);
        }
    }

    /**
     * The position indexes the notifications list directly, so it must stay in the order the
     * adapter shows. Only post-type notifications open a screen, but every tap sends the
     * unread=false update, even for notifications already read.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final DDNotification notification = notifications.get(position);

        if (notification.isTargetTypePost()) {
            Intent intent = new Intent(this, SinglePostActivity.class);
            intent.putExtra("extras_key_post_id", notification.targetId);
            intent.putExtra("extras_key_class", classRecord);
            startActivityForResult(intent, REQUEST_POST);
        }

        addSubscription(
            DDApiClient.getService(this)
            .updateNotificationUnread(notification.remoteId, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object -> markAsRead(notification, object),
                       throwable -> Logger.error("Error:" + throwable.getMessage()))
        );
    }

    /**
     * The response body is not used; the flag is cleared only after the server call succeeds, so a
     * failed call leaves it unread and just logs.
     */
    void markAsRead(DDNotification notification, JsonObject object)
    {
        notification.unread = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * The result code is not checked; a null intent or a result without a deletion flag leaves the
     * list unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case REQUEST_POST:
                if (data != null) {
                    int postId = data.getIntExtra("extras_key_post_id", NO_ID);
                    boolean isDeleted = data.getBooleanExtra("extras_key_is_deleted", false);
                    if (postId != NO_ID) {
                        if (isDeleted) {
                            removeNotificationsForPost(postId);
                            deletedPostIds.add(postId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Iterator.remove is used because removing through the list inside a for-each loop would throw
     * ConcurrentModificationException. Example: targets 7, 3, 7 with deletedPostId 7 leave only 3.
     */
    private void removeNotificationsForPost(int deletedPostId)
    {
        for (Iterator<DDNotification> iterator = notifications.iterator(); iterator.hasNext(); ) {
            DDNotification notification = iterator.next();
            if (notification.targetId == deletedPostId) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        updateViewVisibility();
    }

    /**
     * RESULT_OK is set on every exit, with an empty set when nothing was deleted.
     */
    @Override public void finish()
    {
        Intent data = new Intent();
        data.putExtra("extras_key_post_ids", deletedPostIds);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Fixed page label for this screen.
     */
    @Override public String getPageName()
    {
        return "班级圈消息页面";
    }
}
