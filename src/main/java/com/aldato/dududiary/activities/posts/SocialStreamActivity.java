package com.aldato.dududiary.activities.posts;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDNotification;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDPosts;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.services.PostJobUploadService.Status;
import com.aldato.dududiary.services.PostJobUploadService.UploadJobInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import rx.android.schedulers.AndroidSchedulers;

public class SocialStreamActivity extends PostActivity {

    private static final String TAG = "SocialStreamActivity";
    private static final int REQUEST_NOTIFICATIONS = 1;

    private static final String STREAM_TITLE = "班级圈";

    private JobStatusReceiver jobStatusReceiver = new JobStatusReceiver();

    private ResyncReceiver resyncReceiver = new ResyncReceiver();

    private PostJobUploadService uploadService;

    private boolean isServiceBound;

    private boolean isLoading;

    private boolean reachedEnd;

    private TextView badgeView;

    private static ArrayList<DDNotification> notifications = new ArrayList<>();

    /**
     * Refreshes the upload banner from the service's current status and job info; this is called
     * from both the broadcast receiver and the service connection.
     */
    private synchronized void updateUploadStatus(Status status, UploadJobInfo info) {
        int count = info.pendingCount;

        // Stays null when the job has no title, and a null is then passed into the format string.
        String checkpointName = null;
        String nameString = info.title;
        boolean isValidName = nameString != null;
        if (isValidName) {
            // Titles longer than 7 characters are cut to 7 and get "..." appended. For example, a
            // 10-character title shows as its first 7 characters plus "...".
            if (nameString.length() > 7) {
                checkpointName = nameString.substring(0, 7) + "...";
            } else {
                checkpointName = nameString;
            }
        }

        // Both views are hidden first, so any status without a case here leaves the banner hidden.
        statusView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        switch (status) {
            case StatusPaused:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.post_job_paused, checkpointName, count));
                break;
            case StatusErrorNetwork:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.post_job_no_network, checkpointName, count));
                break;
            case StatusErrorFailed:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.post_job_no_network, checkpointName, count));
                break;
            case StatusErrorMissingAsset:
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.post_job_missing_assets, checkpointName, count));
                break;
            case StatusUploading:
                progressView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getString(R.string.post_job_uploading, checkpointName, count));
                break;
        }

        // With no pending jobs the banner is hidden whatever the status says.
        if (count == 0) {
            statusView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the other setup calls, so it is in place while the views are being set up.
        isPopupMode = true;

        // The notifications list is static and shared by every instance. It is emptied here so
        // that entries left by an earlier instance cannot drive the badge before this class's list
        // has loaded.
        notifications.clear();

        setupViews();
        registerReceivers();

        loadOlderPosts();
        loadNotifications();

        // When this extra is set, the job list opens on top of the stream right away.
        if (getIntent().getBooleanExtra("extras_start_postjob", false)) {
            Intent intent = new Intent(this, PostJobsListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Starts the upload service and listens for its job broadcasts in-process. The refresh
     * broadcast is registered app-wide instead. Both receivers are unregistered in onDestroy.
     */
    private void registerReceivers() {
        PostJobUploadService.start(this);
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("com.aldato.dududiary.action_post_job_succeed");
        successFilter.addAction("com.aldato.dududiary.action_post_job_failed");
        successFilter.addAction("com.aldato.dududiary.action_post_job_started");
        successFilter.addAction("com.aldato.dududiary.action_post_job_updated");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(jobStatusReceiver, successFilter);

        IntentFilter resyncFilter = new IntentFilter();
        resyncFilter.addAction("com.aldato.dududiary.action_refresh_socialstream");
        registerReceiver(resyncReceiver, resyncFilter);
    }

    private void setupViews() {
        listView.setOnScrollListener(new ListScrollListener());

        setTitle(getString(R.string.title_activity_social_stream) + " - " + classRecord.name);

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SocialStreamActivity.this, PostJobsListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The read marker may have moved while another screen was open, so the badge is rechecked
        // each time the activity becomes visible.
        updateBadge();

        // Bound in onStart and unbound in onStop, so the binding only lives while the activity is
        // visible.
        Intent intent = new Intent(this, PostJobUploadService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public String getPageName() {
        return STREAM_TITLE;
    }

    @Override
    public void onStop() {
        unbindService(serviceConnection);
        super.onStop();
    }

    @Override
    public void onPostUpdated(int position) {

    }

    @Override
    public void onPostsCountChanged(int count) {

    }

    @Override
    public void onPostIndexChanged(int index) {

    }

    /**
     * Does nothing until the menu has created the badge view. When the badge is visible it shows
     * the size of the whole notifications list.
     */
    private void updateBadge() {
        if (badgeView != null) {
            boolean hasNew = hasUnreadNotifications();
            if (hasNew) {
                MobclickAgent.onEvent(this, "Show_Notification");
                badgeView.setText("" + notifications.size());
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_social_stream, menu);

        // The item gets a custom action view so a badge can sit over the icon. A custom action
        // view does not deliver clicks to onOptionsItemSelected, so the button forwards them by
        // hand.
        MenuItem notificationsItem = menu.findItem(R.id.action_notifications);
        ImageButton button = new ImageButton(this, null, R.style.DDActionBar);
        button.setImageDrawable(notificationsItem.getIcon());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(notificationsItem);
            }
        });
        FrameLayout wrapper = new FrameLayout(this);
        wrapper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        wrapper.addView(button);
        FrameLayout.LayoutParams buttonFrame = (FrameLayout.LayoutParams) button.getLayoutParams();
        buttonFrame.rightMargin = 10;
        buttonFrame.leftMargin = 10;
        button.setLayoutParams(buttonFrame);

        badgeView = new TextView(this);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBackgroundResource(R.drawable.icon_red_badge_sm);
        badgeView.setTextSize(10);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.RIGHT;
        textParams.rightMargin = 10;
        badgeView.setLayoutParams(textParams);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTypeface(null, Typeface.BOLD);
        wrapper.addView(badgeView);
        // The notifications may have loaded before the menu existed, and that earlier updateBadge
        // call did nothing.
        updateBadge();

        notificationsItem.setActionView(wrapper);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The list screen gets the current notifications. Entry 0's updatedAt is then stored as
        // the read marker, and hasUnreadNotifications compares against that same entry.
        if (item.getItemId() == R.id.action_notifications) {
            boolean hasNew = hasUnreadNotifications();
            if (hasNew) {
                MobclickAgent.onEvent(this, "Click_Notification");
            }
            Intent intent = new Intent(this, NotificationListActivity.class);
            intent.putExtra("extras_key_class", classRecord);
            intent.putExtra("extras_key_notifications", notifications);
            startActivityForResult(intent, REQUEST_NOTIFICATIONS);

            if (notifications.size() > 0) {
                AppPreferences.setNotificationsReadAt(this, notifications.get(0).updatedAt);
            }

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Loads the next older page when scrolling stops on the last row. Once an empty page has come
     * back, reachedEnd stops any further requests.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!reachedEnd) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadOlderPosts();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Fetches posts newer than the first one shown and puts them at the top of the list. With an
     * empty list there is no anchor post, so the first page is loaded instead.
     */
    protected synchronized void loadNewerPosts() {
        if (isLoading) {
            return;
        }
        resetState();

        if (posts.size() > 0) {
            // isLoading is shared with loadOlderPosts, so only one request of either kind runs at
            // a time. Both callbacks clear it.
            isLoading = true;
            DDPost post = posts.get(0);
            Map<String, String> params = new HashMap<>();
            params.put("from_id", String.valueOf(post.remoteId));
            params.put("as_role", DDUserProfile.currentRole(this));

            DDApiClient.getService(this).getPostsByClassRecord(classRecord.remoteId, params,
                    new Callback<DDPosts>() {
                        @Override
                        public void success(DDPosts posts, retrofit.client.Response response) {
                            onPostsReceived(posts, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            onLoadFinished(false);
                            isLoading = false;
                        }

                        public void onPostsReceived(DDPosts posts, retrofit.client.Response response) {
                            SocialStreamActivity.this.posts.addAll(0, posts.posts);
                            adapter.notifyDataSetChanged();
                            onLoadFinished(true);
                            isLoading = false;
                        }
                    });
        } else {
            loadOlderPosts();
        }
    }

    /**
     * Fetches the page older than the last post shown and appends it. With no posts yet, to_id is
     * left out and the request asks for the first page.
     */
    @Override
    protected synchronized void loadOlderPosts() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        DDPost post = null;

        resetState();
        if (posts.size() > 0) {
            post = posts.get(posts.size() - 1);
        }

        Map<String, String> params = new HashMap<>();
        if (post != null) {
            params.put("to_id", String.valueOf(post.remoteId));
        }
        params.put("as_role", DDUserProfile.currentRole(this));

        DDApiClient.getService(this).getPostsByClassRecord(classRecord.remoteId, params,
                new Callback<DDPosts>() {
                    @Override
                    public void success(DDPosts posts, retrofit.client.Response response) {
                        onPostsReceived(posts, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        onLoadFinished(false);
                        isLoading = false;
                    }

                    public void onPostsReceived(DDPosts posts, retrofit.client.Response response) {
                        SocialStreamActivity.this.posts.addAll(posts.posts);
                        adapter.notifyDataSetChanged();
                        onLoadFinished(true);
                        // An empty page means there is nothing older, and the scroll listener
                        // stops asking.
                        if (posts.posts.size() == 0) {
                            reachedEnd = true;
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * Repeated pulls are ignored while a refresh is pending. The spinner runs for 3000 ms, then
     * the newer posts are requested.
     */
    @Override
    public void onRefresh() {
        if (isRefreshing) {
            return;
        }

        isRefreshing = true;

        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                loadNewerPosts();
                isRefreshing = false;
            }
        };
        handler.postDelayed(r, 3000);
    }

    private class ResyncReceiver extends BroadcastReceiver {
        /**
         * Receives stream refresh broadcast intents.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNewerPosts();
        }
    }

    private class JobStatusReceiver extends BroadcastReceiver {
        /**
         * Receives uploadService status broadcast intents.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The status is read from the service's static state rather than from the broadcast.
            // The banner is only updated while the service is bound.
            if (isServiceBound) {
                Log.i(TAG, "bound");
                Status status = PostJobUploadService.getStatus();
                UploadJobInfo info = PostJobUploadService.getCurrentJobInfo();
                updateUploadStatus(status, info);
            }
            // A finished upload is followed by a fetch of newer posts, so the new post shows up in
            // the stream.
            if (action.equals("com.aldato.dududiary.action_post_job_succeed")) {
                loadNewerPosts();
            }
        }
    }

    /**
     * Once connected, the banner is drawn from the current job state right away instead of waiting
     * for the next broadcast.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {

            PostJobUploadService.LocalBinder service = (PostJobUploadService.LocalBinder) binder;
            uploadService = service.getService();
            isServiceBound = true;
            Status status = PostJobUploadService.getStatus();
            UploadJobInfo info = PostJobUploadService.getCurrentJobInfo();
            updateUploadStatus(status, info);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isServiceBound = false;
        }
    };

    /**
     * Only entry 0 is compared with the stored read time. A missing date on either side counts as
     * unread.
     */
    private boolean hasUnreadNotifications() {
        boolean result = false;

        if (notifications.size() > 0) {
            Date postTime = notifications.get(0).updatedAt;
            Date lastRead = AppPreferences.getNotificationsReadAt(this);
            if (postTime == null || lastRead == null) {
                // Dirty data: if missing data, show notifications by default
                result = true;
            } else {
                result = postTime.after(lastRead);
            }
        }

        return result;
    }

    private void loadNotifications() {
        addSubscription(DDApiClient.getService(this).getClassNotifications(classRecord.remoteId).observeOn(AndroidSchedulers.mainThread()).subscribe(
                SocialStreamLoadAction.create(this)));
    }

    /**
     * Replaces the shared static list rather than filling it, so anything holding the old list
     * from getNotifications no longer sees updates.
     */
    private void setNotifications(ArrayList notifications) {
        SocialStreamActivity.notifications = notifications;
        updateBadge();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(jobStatusReceiver);
        unregisterReceiver(resyncReceiver);
        super.onDestroy();
    }

    @Override
    public void removePost(DDPost post) {
        posts.remove(post);
        adapter.notifyDataSetChanged();
        onLoadFinished(true);
    }

    public static ArrayList<DDNotification> getNotifications() {
        return notifications;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_NOTIFICATIONS:
                if (data != null) {
                    // The notifications screen may return the ids of posts to drop from this
                    // stream.
                    HashSet<Integer> postIds = (HashSet<Integer>) data.getSerializableExtra("extras_key_post_ids");
                    if (postIds != null) {
                        removePosts(postIds);
                    }
                }
                break;
        }
    }

    private void removePosts(HashSet<Integer> postIds) {
        resetState();
        
        // Removal goes through the iterator so the list can shrink while it is being walked.
        Iterator<DDPost> it = posts.iterator();
        while (it.hasNext()) {
            DDPost post = it.next();
            if (postIds.contains(post.remoteId)) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
        onLoadFinished(true);
    }

    // Called from SocialStreamLoadAction when the notifications have been loaded.
    static void access$5800(SocialStreamActivity activity, ArrayList list) {
        activity.setNotifications(list);
    }
}
