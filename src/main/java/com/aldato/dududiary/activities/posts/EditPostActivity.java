/*
 * Edits the text of an existing post and publishes the change in the teacher role. The post
 * arrives as a serializable intent extra and fills the text field, with the cursor placed at the
 * end. The publish menu action sends the post's remote id and the new text through the API
 * client's update call. The loading cover is shown while that request runs and is hidden on either
 * outcome. On success the server's updated post goes back to the caller with RESULT_OK under the
 * same extra key and the screen closes. On failure the screen stays open.
 */
package com.aldato.dududiary.activities.posts;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditPostActivity extends DDActionBarActivity {

    private int mode;
    private DDPost post;
    @Bind(R.id.post_body) EditText mPostBody;
    @Bind(R.id.cover_loading_view)View mLoadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);

        // The result extra set after saving uses this same key, so the caller sends and reads back
        // the post under one name.
        post = (DDPost) getIntent().getSerializableExtra("extras_key_post");
        if (post != null) {
            mPostBody.setText(post.getEditableText());
            // Placing the cursor after the last character lets editing go on from the end of the
            // existing text.
            mPostBody.setSelection(post.getEditableText().length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_publish) {
            mLoadingView.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<String, String>();
            params.put("as_role", "teacher");
            params.put("text", mPostBody.getText().toString());
            // Reads remoteId from the post loaded in onCreate, so the screen has to be started
            // with that extra. The params carry the role and the full replacement text.
            DDApiClient.getService(this).updatePost(post.remoteId, params, new Callback<DDPost>() {
                @Override
                public void success(DDPost postBack, Response response) {
                    onSaved(postBack, response);
                }
                
                // Returns the post the server sent back rather than the local copy, so the caller
                // gets the saved version.
                public void onSaved(DDPost postBack, Response response) {
                    mLoadingView.setVisibility(View.INVISIBLE);
                    DDUtils.showSuccessMessage(EditPostActivity.this, R.string.save_succeed);
                    Intent data = new Intent();
                    data.putExtra("extras_key_post", postBack);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    // The edited text stays in the field, so publishing can be tried again.
                    mLoadingView.setVisibility(View.INVISIBLE);
                    DDUtils.showErrorMessage(EditPostActivity.this, R.string.failed_to_save);
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
