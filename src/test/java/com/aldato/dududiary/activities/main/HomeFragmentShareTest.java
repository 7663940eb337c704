/*
 * Drives the share action of a feed row from start to end. A test server is seeded with a teacher,
 * a class and one post, and the upload service is made bindable. HomeFragment is hosted in a plain
 * AppCompatActivity and given the class record. The test then picks "share" in the row's popup
 * menu, waits for the platform list dialog and chooses its first entry. It ends by checking that
 * the started activity carries an ACTION_SEND intent whose text ends with the server's shared-post
 * URL.
 */
package com.aldato.dududiary.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import server.PostArea;
import server.Server;

/**
 * Sharing a post from the class feed (HomeFragment, given its class as MainActivity gives it).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentShareTest {

    @Test
    public void sharingAPostAsksTheServerForItsLinkAndHandsItToTheShareSheet() throws Exception {
        // Each test run gets a fresh server, which is the one source of posts and of the share
        // link.
        Server server = TestServer.start();
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13916000021", "大六班");
        // Stored straight into the server's store, so the feed's first load finds one row with a
        // more button.
        server.area(PostArea.class).addPost(server.store(), signedIn.teacher.user, signedIn.schoolClass.id, "春游");
        // the upload queue the feed binds to, as the system would bind it
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostJobUploadService.class),
                Robolectric.setupService(PostJobUploadService.class).onBind(new Intent()));
        // A bare activity is enough as host because the fragment is given its class record by hand
        // below, instead of through MainActivity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment home = HomeFragment.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The fragment loads its feed from the class records it is handed, so the row and its more
        // button appear only after this call and a network round trip.
        home.setClassRecords(new ArrayList<>(Collections.singletonList(signedIn.classRecord)));
        assertTrue(Wait.until(() -> activity.findViewById(R.id.more_btn) != null, 10000));

        // Opens the row's popup menu, which Robolectric records as the application's latest popup
        // window.
        activity.findViewById(R.id.more_btn).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The menu's position is looked up by item id instead of being fixed, so the test keeps
        // working if items are reordered; position doubles as row id in performItemClick.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_share) {
                menu.performItemClick(null, i, i);
            }
        }
        // the progress dialog of the link's request shows first; the platforms' list comes with the link
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 10000));
        // The waited-for dialog is the one with a list view, not the earlier progress dialog.
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Position 0 is the first platform in the list; any platform that sends a text intent
        // would pass the checks below.
        shadowOf(platforms).clickOnItem(0);

        // The share sheet starts through the link request and the dialog, so its start is waited
        // for rather than expected at once.
        assertTrue(Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        // The started intent is the outer one; the send intent the test checks travels inside it
        // under EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // "(?s)" lets the leading ".*" run across line breaks in the share text, and the pattern
        // requires a space, the server's base URL, the shared_posts path and a word-character id
        // at the end; the text itself is the assertion message, so a failure shows it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .matches("(?s).* " + server.url() + "/api/v2/shared_posts/\\w+"));
    }
}
