package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.SocialPostListAdapter;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.ShareHelper;

import java.util.ArrayList;
import java.util.concurrent.Future;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the class feed screens: the posts of the class in extras_key_class with pull to
 * refresh, an empty text, and a status line with its progress for the upload queue. Subclasses
 * load the pages and report each load to onLoadFinished. The post actions that its listeners hand
 * in (delete, share, unlike) are here.
 */
public abstract class PostActivity extends DDActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected DDClassRecord classRecord;
    protected ArrayList<DDPost> posts = new ArrayList<>();
    protected SocialPostListAdapter adapter;
    protected ListView listView;
    protected TextView statusView;
    protected View progressView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected boolean isRefreshing;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_stream);
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        listView = (ListView) findViewById(android.R.id.list);
        statusView = (TextView) findViewById(R.id.status_msg);
        progressView = findViewById(R.id.status_loading);
        emptyView = findViewById(R.id.empty);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new SocialPostListAdapter(this, posts, classRecord, false);
        listView.setAdapter(adapter);
    }

    protected abstract void loadOlderPosts();

    public abstract void onPostUpdated(int position);

    public abstract void onPostsCountChanged(int count);

    public abstract void onPostIndexChanged(int index);

    public abstract void removePost(DDPost post);

    /**
     * Hides the empty text while a load runs.
     */
    protected void resetState() {
        emptyView.setVisibility(View.GONE);
    }

    protected void onLoadFinished(boolean success) {
        if (!success) {
            showToast(R.string.error_network_error);
        }
        emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The OK of a post's delete dialog deletes it on the server, then from the list.
     */
    void handlePostDialogClick(DDPost post, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DDApiClient.getService(this).deletePost(post.remoteId, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject json, Response response) {
                    removePost(post);
                }

                @Override
                public void failure(RetrofitError error) {
                    showToast("删除失败");
                }
            });
        }
    }

    /**
     * The post's share link came back: it goes to the share sheet with the title, text and image.
     */
    void handleUploadResult(View view, String title, String content, String imageUrl, Exception e, JsonObject result) {
        view.setEnabled(true);
        dismissProgress();
        if (e == null && result != null && result.has("shared_url")) {
            new ShareHelper(this).share(title, content, imageUrl, result.get("shared_url").getAsString());
        } else {
            showToast("发送失败,请重试!");
        }
    }

    /**
     * Cancelling the share's progress dialog cancels the request for the link.
     */
    static void handlePostCancel(View view, Future future, DialogInterface dialog) {
        future.cancel(true);
        view.setEnabled(true);
    }

    /**
     * Takes the user's like off the post.
     */
    void unlikePost(DDPost post, View view) {
        DDApiClient.getService(this).deleteLike(post.likeId, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject json, Response response) {
                post.liked = false;
                view.setEnabled(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                view.setEnabled(true);
                showToast("删除失败");
            }
        });
    }
}
