/*
 * Drives the sticker award screen under Robolectric against a test server started once for the
 * class. Each test builds PublishPaperActivity, clicks through its fragments with the shown and
 * clickItem helpers, sends from the toolbar menu and waits for the activity to finish. It then
 * checks the points and posts the server recorded. shown polls the main looper until the wanted
 * view sits on a visible fragment and, for a list, has rows, so each click waits for data that
 * arrives asynchronously. Server data is shared by both tests, so each signs in a teacher with its
 * own phone number and class.
 */
package com.aldato.dududiary.activities.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.posts.PostVisibilityActivity;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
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

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import server.PointArea;
import server.Server;

/**
 * Awarding a sticker, as MainActivity's publish menu starts it: children, praise, a category, a
 * note, then one point a child on the stand-in and one post in the class feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPaperActivityTest {
    /**
     * Started once in startServer and kept for both tests; nothing here resets it between them.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void praiseStickerForTwoChildrenMakesTwoPointsAndOnePost() {
        // Signs in a teacher whose class holds three children; adapter positions 0 and 2 below are
        // the first and third names, which is why the expected post body lists exactly those two.
        SignedIn teacher = SignedIn.teacherWithClass(server, "13910000001", "小一班", "张小明", "李小红", "王小刚");
        Activity activity = Robolectric.buildActivity(PublishPaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishPaperActivity.class)).setup().get();

        RecyclerView students = shown(activity, R.id.recy);
        clickItem(students, 0);
        clickItem(students, 2);
        // Choosing praise replaces the list under R.id.recy with the category list, so shown is
        // called again to get the new RecyclerView; item 1 is the category whose name closes the
        // first line of the post body.
        activity.findViewById(R.id.ll_btn_praise).performClick();
        clickItem(shown(activity, R.id.recy), 1);

        ((EditText) shown(activity, R.id.et_content)).setText("吃得干干净净");
        ((Toolbar) shown(activity, R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        // Sending is asynchronous, and the test takes the activity finishing as the sign that the
        // send has completed, waiting up to 10 s for it.
        assertTrue(Wait.until(activity::isFinishing, 10000));

        // The two points the award made, one for each chosen child; both must carry the teacher's
        // class, be positive, share the category and hold the note.
        PointArea.Point first = server.area(PointArea.class).points.get(0);
        PointArea.Point second = server.area(PointArea.class).points.get(1);
        assertEquals(Arrays.asList(teacher.schoolClass.id, teacher.schoolClass.id), Arrays.asList(first.classId, second.classId));
        assertTrue(first.positive && second.positive);
        assertEquals("吃得干干净净", first.comment);
        assertEquals(first.pointCategoryId, second.pointCategoryId);
        DDPost post = DDApiClient.getService(activity).getPostsByClassRecord(teacher.schoolClass.id,
                new HashMap<>()).toBlocking().first().posts.get(0);
        assertTrue(post.isPointRecordPost() && post.isPublic);
        // The expected body is the praise label, the chosen names joined by a full-width comma,
        // the category name, a blank line, then the typed note.
        assertEquals("表扬：张小明，王小刚，吃饭好\n\n吃得干干净净", post.getPostBody().toString());
    }

    @Test
    public void needsEffortStickerForTheJobsChildGoesOnlyToTheAuthorWhenPrivateIsChosen() {
        // This class has a single child, fetched back from the server so that createIntent can
        // open the screen on that student; no child list is clicked in this test.
        SignedIn teacher = SignedIn.teacherWithClass(server, "13910000002", "小四班", "赵小亮");
        Context app = RuntimeEnvironment.getApplication();
        DDStudent student = DDApiClient.getService(app).getClassStudents(teacher.schoolClass.id).toBlocking().first().students.get(0);
        PublishPaperActivity activity = Robolectric.buildActivity(PublishPaperActivity.class,
                PublishPaperActivity.createIntent(app, student)).setup().get();

        // Picks the needs-effort kind, then category item 1 from the list that replaces the child
        // list.
        shown(activity, R.id.tv_btn_comeon).performClick();
        clickItem(shown(activity, R.id.recy), 1);
        TextView visibility = shown(activity, R.id.tv_btn_choose_visiable);
        // Before any choice the visibility label reads teacher and family.
        assertEquals(app.getString(R.string.visibility_teacher_and_family), visibility.getText().toString());
        visibility.performClick();
        // Tapping the label starts PostVisibilityActivity for a result; the test builds that
        // chooser from the same intent, clicks row 1 and hands its result code and intent back
        // through receiveResult.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        PostVisibilityActivity chooser = Robolectric.buildActivity(PostVisibilityActivity.class, choose).setup().get();
        ListView scopes = (ListView) chooser.findViewById(android.R.id.list);
        scopes.performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // After the result comes back, the label shows the private choice.
        assertEquals(app.getString(R.string.visibility_private), visibility.getText().toString());

        ((Toolbar) shown(activity, R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        assertTrue(Wait.until(activity::isFinishing, 10000));
        // Takes the last stored post as the one this send created and casts it to the point post
        // type to read its mentions and visibility flags.
        PointArea.PointPost post = (PointArea.PointPost) server.store().posts.get(server.store().posts.size() - 1);
        assertEquals("Posts::NegativeRecordPost", post.type);
        assertEquals("赵小亮", post.mentions.get(0).targetFullName);
        assertTrue(post.privateForAuthor && !post.isPublic);
    }

    /** The view with the id on the top fragment, once it is laid out and its data has come. */
    private static <T extends View> T shown(Activity activity, int id) {
        // A one-element array lets the lambda below store the view it finds.
        View[] found = new View[1];
        assertTrue(Wait.until(() -> {
            // Runs 20 ms of main looper work on each poll so that fragment transactions, layout
            // and posted callbacks can complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Cleared on each poll so that a view found on an earlier poll is not returned once
            // its fragment is no longer visible.
            found[0] = null;
            for (android.support.v4.app.Fragment f : ((PublishPaperActivity) activity).getSupportFragmentManager().getFragments()) {
                // When several visible fragments hold the id, the last one in the manager's list
                // wins.
                if (f != null && f.isVisible() && f.getView().findViewById(id) != null) {
                    found[0] = f.getView().findViewById(id);
                }
            }
            // A RecyclerView counts only once it has child rows, i.e. its adapter data has arrived
            // and been bound.
            return found[0] != null && (!(found[0] instanceof RecyclerView)
                    || ((RecyclerView) found[0]).getChildCount() > 0);
        }, 10000));
        // Unchecked cast: the caller's declared type must match the view with that id.
        return (T) found[0];
    }

    private static void clickItem(RecyclerView list, int position) {
        // Idles 50 ms so that pending layout binds the holders; for a position not yet laid out
        // findViewHolderForAdapterPosition returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
