package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.adapters.SocialPostListAdapter;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDComment;
import com.aldato.dududiary.models.DDLike;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.InputDialog;
import com.aldato.dududiary.views.LoadDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One post on its own, as a notification or a timeline opens it: extras_key_post_id, the class
 * under extras_key_class, and extras_key_hide_delete to leave Delete out of its menu. It is liked,
 * commented, edited and deleted as in the class feed; a deleted post goes back to the caller as
 * extras_key_post_id with extras_key_is_deleted.
 */
public class SinglePostActivity extends DDActionBarActivity
        implements SocialPostListAdapter.PostActionListener {

    @Bind(R.id.list) ListView mListView;
    @Bind(R.id.view_load_data) LoadDataView mViewLoadData;

    private static final int REQUEST_EDIT_POST = 10;

    private ArrayList<DDPost> posts = new ArrayList<DDPost>();
    private SocialPostListAdapter adapter;
    private int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_post);
        postId = getIntent().getIntExtra("extras_key_post_id", 0);
        DDClassRecord classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        adapter = new SocialPostListAdapter(this, posts, classRecord,
                getIntent().getBooleanExtra("extras_key_hide_delete", false));
        adapter.setListener(this);
        mListView.setAdapter(adapter);
        mViewLoadData.setOnRetryListener(v -> loadPost());
        loadPost();
    }

    private void loadPost() {
        mViewLoadData.showLoading();
        DDApiClient.getService(this).getPost(postId, new Callback<DDPost>() {
            @Override
            public void success(DDPost post, Response response) {
                posts.clear();
                posts.add(post);
                adapter.notifyDataSetChanged();
                mViewLoadData.showContent();
            }

            @Override
            public void failure(RetrofitError error) {
                mViewLoadData.showErrorFor(error);
            }
        });
    }

    @Override
    public void onReply(int postIndex, DDUser replyToUser) {
        InputDialog input = InputDialog.create(this);
        input.setHint(replyToUser != null ? "回复" + replyToUser.getDisplayName() + ":" : "评论")
                .setPositiveButton(R.string.send, (dialog, which) -> sendComment(posts.get(postIndex), replyToUser, input.getText()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> handleNoOpClick(dialog, which))
                .show();
    }

    private void sendComment(DDPost post, DDUser replyToUser, String text) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("text", text);
        if (replyToUser != null) {
            params.put("reply_to_user_id", replyToUser.remoteId + "");
            params.put("reply_to_user_role", replyToUser.role);
        }
        params.put("as_role", DDUserProfile.currentRole(this));
        DDApiClient.getService(this).createComment(post.remoteId, params, new Callback<DDComment>() {
            @Override
            public void success(DDComment comment, Response response) {
                post.comments.add(comment);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                showToast("添加评论失败");
            }
        });
    }

    /**
     * The view stays disabled until the server answers, as in the feed.
     */
    @Override
    public void onLikeClick(boolean liked, View view, DDPost post) {
        view.setEnabled(false);
        if (liked) {
            DDApiClient.getService(this).deleteLike(post.likeId, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject json, Response response) {
                    for (DDLike like : post.likes) {
                        if (like.remoteId == post.likeId) {
                            post.likes.remove(like);
                            break;
                        }
                    }
                    post.liked = false;
                    onLikeDone(view);
                }

                @Override
                public void failure(RetrofitError error) {
                    onLikeDone(view);
                }
            });
        } else {
            DDApiClient.getService(this).likePost(post.remoteId, DDUserProfile.currentRole(this), new Callback<DDLike>() {
                @Override
                public void success(DDLike like, Response response) {
                    post.likes.add(like);
                    post.liked = true;
                    post.likeId = like.remoteId;
                    onLikeDone(view);
                }

                @Override
                public void failure(RetrofitError error) {
                    onLikeDone(view);
                }
            });
        }
    }

    private void onLikeDone(View view) {
        view.setEnabled(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * One's own post, withdrawn as the feed withdraws it.
     */
    @Override
    public void onDelete(int postIndex) {
        new AlertDialog.Builder(this).setMessage("确认删除新鲜事？")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deletePostAt(postIndex, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> handleNoOpClick(dialog, which))
                .show();
    }

    final void deletePostAt(int index, DialogInterface dialog, int which) {
        DDApiClient.getService(this).unpublishPost(posts.get(index).remoteId, new PostRemovedCallback());
    }

    /**
     * A parent's post that the teacher takes out of the class.
     */
    @Override
    public void onSetPrivate(int postIndex) {
        new AlertDialog.Builder(this).setTitle("删除新鲜事")
                .setMessage("老师和其他家长都将看不到此条新鲜事，确定删除吗？")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handleConfirmClick(postIndex, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> handleNoOpClick(dialog, which))
                .show();
    }

    final void handleConfirmClick(int index, DialogInterface dialog, int which) {
        DDApiClient.getService(this).deletePost(posts.get(index).remoteId, new PostRemovedCallback());
    }

    static void handleNoOpClick(DialogInterface dialog, int which) {
    }

    /**
     * Hands the removed post's id back to the caller and closes the screen.
     */
    private class PostRemovedCallback implements Callback<JsonObject> {
        @Override
        public void success(JsonObject json, Response response) {
            Intent data = new Intent();
            data.putExtra("extras_key_post_id", postId);
            data.putExtra("extras_key_is_deleted", true);
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public void failure(RetrofitError error) {
            showToast("删除失败");
        }
    }

    @Override
    public void onModify(int index) {
        Intent intent = new Intent(this, EditPostActivity.class);
        intent.putExtra("extras_key_post", posts.get(index));
        startActivityForResult(intent, REQUEST_EDIT_POST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_POST && resultCode == RESULT_OK && data != null) {
            posts.set(0, (DDPost) data.getSerializableExtra("extras_key_post"));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Timelines, sharing and copying are the feed's; this screen leaves them out.
     */
    @Override
    public void onAuthorClick(DDUser author, DDStudent student) {
    }

    @Override
    public void onShare(int postIndex) {
    }

    @Override
    public void onTextLongPress(int position) {
    }
}
