/*
 * Checks that saving an edit fails when the server has dropped the post in the meantime. The test
 * starts a test server with a signed-in teacher and one stored post, then reads that post back
 * through the API client as the class feed returns it. It opens EditPostActivity with that post
 * and removes the stored post before pressing publish. It then waits for a toast, checks that the
 * toast carries failed_to_save, and checks that the activity is not finishing.
 */
package com.aldato.dududiary.activities.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.PostArea;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

    @Test
    public void aPostGoneMeanwhileIsNotSavedAndTheScreenStays() throws Exception {
        Server server = TestServer.start();
        SignedIn teacher = SignedIn.teacherWithClass(server, "13915000002", "小一班");
        PostArea.Post stored = server.area(PostArea.class)
                .addPost(server.store(), teacher.teacher.user, teacher.schoolClass.id, "旧的");
        // the post as the feed holds it, in the intent the feed's "modify" builds
        DDPost post = DDApiClient.getService(RuntimeEnvironment.getApplication())
                .getPostsByClassRecord(teacher.classRecord.remoteId, new HashMap<>())
                .toBlocking().first().posts.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class);
        intent.putExtra("extras_key_post", post);
        EditPostActivity activity = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
        // The removal comes after setup and before publish, so the editor has already loaded the
        // post and only the save request meets a post the server no longer holds.
        server.store().posts.remove(stored);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_publish));

        // The save reply arrives asynchronously, so the toast is polled for up to 10000 ms instead
        // of being read at once.
        assertTrue(Wait.until(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals(activity.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        // The activity must still be open, so a failed save leaves the user on the edit screen.
        assertFalse(activity.isFinishing());
    }
}
