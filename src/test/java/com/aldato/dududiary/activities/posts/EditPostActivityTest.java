package com.aldato.dududiary.activities.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import server.PostArea;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    private PostArea.Post stored;

    /**
     * A teacher's post in a new class, opened with the intent that the feed's "modify" builds
     * from the post it holds.
     */
    private EditPostActivity edit(String phone, String text) {
        SignedIn teacher = SignedIn.teacherWithClass(server, phone, "小一班");
        stored = server.area(PostArea.class)
                .addPost(server.store(), teacher.teacher.user, teacher.schoolClass.id, text);
        DDPost post = DDApiClient.getService(RuntimeEnvironment.getApplication())
                .getPostsByClassRecord(teacher.classRecord.remoteId, new HashMap<>())
                .toBlocking().first().posts.get(0);
        assertEquals(stored.id, post.remoteId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class);
        intent.putExtra("extras_key_post", post);
        return Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
    }

    @Test
    public void savedTextIsStoredAndHandedBack() {
        EditPostActivity activity = edit("13915000001", "今天去公园");
        EditText body = (EditText) activity.findViewById(R.id.post_body);
        assertEquals("今天去公园", body.getText().toString());

        body.setText("今天去公园放风筝");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_publish));

        assertTrue(Wait.until(activity::isFinishing, 10000));
        assertEquals("今天去公园放风筝", stored.text);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DDPost back = (DDPost) shadowOf(activity).getResultIntent().getSerializableExtra("extras_key_post");
        assertEquals("今天去公园放风筝", back.text);
    }

    @Test
    public void aPostGoneMeanwhileIsNotSavedAndTheScreenStays() {
        EditPostActivity activity = edit("13915000002", "旧的");
        AtomicBoolean deleted = new AtomicBoolean();
        DDApiClient.getService(activity).deletePost(stored.id, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject json, Response response) {
                deleted.set(true);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        assertTrue(Wait.until(deleted::get, 10000));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_publish));

        assertTrue(Wait.until(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals(activity.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
