/*
 * Checks the single-post screen that a notification or a timeline opens with only a post id and a
 * class record. The test stores a post on the test server, waits until the list shows that post's
 * text, then deletes it through the row's more button, its popup menu and the confirmation dialog.
 * It then checks three things: the class feed on the server is empty, the activity is finishing,
 * and its result is RESULT_OK with the same post id and extras_key_is_deleted set to true.
 */
package com.aldato.dududiary.activities.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import server.PostArea;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class SinglePostActivityTest {
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void showsThePostOfTheIdAndHandsBackItsDeletion() {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13915000011", "小一班");
        PostArea.Post stored = server.area(PostArea.class)
                .addPost(server.store(), teacher.teacher.user, teacher.schoolClass.id, "运动会");
        // as a notification or a timeline opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePostActivity.class);
        intent.putExtra("extras_key_post_id", stored.id);
        intent.putExtra("extras_key_class", teacher.classRecord);
        SinglePostActivity activity = Robolectric.buildActivity(SinglePostActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The post is fetched asynchronously after setup, so the test waits up to 10000 ms for
        // exactly one row.
        assertTrue(Wait.until(() -> list.getChildCount() == 1, 10000));
        assertEquals("运动会", ((TextView) list.getChildAt(0).findViewById(R.id.post_text)).getText().toString());

        list.getChildAt(0).findViewById(R.id.more_btn).performClick();
        // Running queued main-looper work for 100 ms lets the popup window appear after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The title at index 2 is asserted before that item is clicked, so a reordered menu fails
        // here instead of clicking the wrong action.
        assertEquals("删除", ((MenuItem) menu.getAdapter().getItem(2)).getTitle().toString());
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen finishes only after the delete reply arrives, so finishing is polled.
        assertTrue(Wait.until(activity::isFinishing, 10000));
        assertTrue(DDApiClient.getService(activity).getPostsByClassRecord(teacher.schoolClass.id,
                new HashMap<>()).toBlocking().first().posts.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The default of 0 makes a missing id extra fail the comparison with the stored id.
        assertEquals(stored.id, result.getIntExtra("extras_key_post_id", 0));
        assertTrue(result.getBooleanExtra("extras_key_is_deleted", false));
    }
}
