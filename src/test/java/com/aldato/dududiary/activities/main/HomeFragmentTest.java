/*
 * Exercises the Home tab's class feed inside a real MainActivity against one test server shared by
 * all tests. openFeed seeds a teacher's class with numbered posts, builds MainActivity, runs the
 * pending services so the classes sync, and waits for the first page; it sets the host and list
 * fields the other helpers read. Those helpers find rows by their text, pick popup menu items by
 * id, advance the main looper and read posts back from the server's store. Each test then checks
 * one path: paging, the empty state, likes and comments, deleting, editing, and a refused like.
 */
package com.aldato.dududiary.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.posts.EditPostActivity;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.testing.Screens;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import server.PostArea;
import server.Server;

/**
 * The class feed, MainActivity's Home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Started once for the class; tests keep their data apart by signing in with different phone
     * numbers.
     */
    private static Server server;
    /**
     * Set by openFeed; row, more, postCount and shown all need openFeed to have run first.
     */
    private MainActivity host;
    private ListView list;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void bindUploadQueue() {
        // Runs before each test so the feed's bind to the upload queue reaches a service instead
        // of failing.
        Screens.bindable(PostJobUploadService.class);
    }

    /** A teacher's class with posts "post 1" ... "post N", its feed open. */
    private SignedIn openFeed(String phone, int posts) throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, phone, "小一班");
        // Posts are stored in the order 1 to N; the feed is expected to show them newest first, so
        // "post N" lands at index 0.
        for (int i = 1; i <= posts; i++) {
            server.area(PostArea.class).addPost(server.store(), teacher.teacher.user, teacher.schoolClass.id, "post " + i);
        }
        // MainActivity as the login starts it, its classes synced: the Home tab shows the feed
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the services MainActivity started, which sync the classes the Home tab needs before
        // it can load posts.
        Screens.runServices();
        list = (ListView) host.findViewById(R.id.list);
        // The first page holds at most 10 posts: with 12 posts it waits for 10, with 0 posts it
        // waits for an empty list.
        assertTrue(Wait.until(() -> postCount() == Math.min(posts, 10), 10000));
        return teacher;
    }

    private int postCount() {
        // The list's adapter wraps the post adapter with header and footer rows, so the wrapped
        // one is unwrapped to count and index posts only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private String shown(int index) {
        return ((DDPost) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index)).text;
    }

    private static void settle() {
        // Moves the paused main looper 100 ms ahead, running posted and delayed UI work that is
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown row of the post with the text, or null. */
    private View row(String text) {
        // Only rows currently laid out are children, so a post scrolled out of view yields null
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = (TextView) list.getChildAt(i).findViewById(R.id.post_text);
            if (body != null && body.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the item of the row's "more" menu. */
    private void more(String post, int itemId) {
        // Fails with a NullPointerException if the post's row is not on screen; settle lets the
        // popup appear before it is read.
        row(post).findViewById(R.id.more_btn).performClick();
        settle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    private static PostArea.Post stored(SignedIn teacher, String text) {
        // Reads the server's own record, bypassing the app, so assertions check what was really
        // stored.
        for (PostArea.Post post : server.area(PostArea.class).posts(server.store(), teacher.schoolClass.id)) {
            if (post.text.equals(text)) {
                return post;
            }
        }
        return null;
    }

    @Test
    public void showsTheServersPostsNewestFirstAndLoadsTheNextPage() throws Exception {
        // With 12 posts the first page shows post 12 down to post 3, which is 10 posts.
        openFeed("13915000021", 12);

        assertEquals(10, postCount());
        assertEquals("post 12", shown(0));
        assertEquals("post 3", shown(9));

        // getCount includes the header and footer rows, so selecting two from the end brings the
        // list's bottom into view, where the next page loads.
        list.setSelection(list.getCount() - 2);
        settle();
        assertTrue(Wait.until(() -> postCount() == 12, 10000));
        assertEquals("post 1", shown(11));
        // Scrolls again after the second page arrives so that post 1's row is laid out and row can
        // find it.
        list.setSelection(list.getCount() - 2);
        settle();
        assertEquals("post 1", text(row("post 1"), R.id.post_text));
    }

    @Test
    public void aFirstPostUploadedToAnEmptyClassShowsInPlaceOfTheEmptyMessage() throws Exception {
        SignedIn teacher = openFeed("13915000026", 0);
        View empty = host.findViewById(R.id.view_load_data);
        // The empty-feed message sits in the load-data view, which is hidden once posts arrive.
        assertTrue(Wait.until(() -> Screens.texts(empty).contains("班级圈还没有内容,\n稍等一会吧"), 10000));

        // Stored before the broadcast, so the refresh it triggers finds the post.
        server.area(PostArea.class).addPost(server.store(), teacher.teacher.user, teacher.schoolClass.id, "post 1");
        // the upload queue's word that the post is up; the feed refreshes 2 s later
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(PostJobUploadService.ACTION_SUCCEED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(Wait.until(() -> postCount() == 1, 10000));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aLikeAndACommentShowOnThePostAndAreStoredAndTakenBack() throws Exception {
        SignedIn teacher = openFeed("13915000022", 1);
        PostArea.Post post = stored(teacher, "post 1");

        // The label of the like button is the like count, and the likes list shows the liker's
        // name.
        row("post 1").findViewById(R.id.like_btn).performClick();
        assertTrue(Wait.until(() -> text(row("post 1"), R.id.like_btn).equals("1"), 10000));
        assertEquals("王老师", text(row("post 1"), R.id.likes_list));
        assertEquals(teacher.teacher.user, post.likes.get(0).author);

        row("post 1").findViewById(R.id.comment_btn).performClick();
        // the soft keyboard takes the bottom of the window
        host.findViewById(android.R.id.content).setPadding(0, 0, 0, 300);
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = (EditText) popup.getContentView().findViewById(R.id.editText_comments);
        View send = popup.getContentView().findViewById(R.id.button_comments_send);
        // Whitespace-only input must leave the send button disabled.
        input.setText(" \n ");
        assertFalse(send.isEnabled());
        input.setText("真棒");
        send.performClick();
        // The padding is taken off again so the feed's layout returns to full height before the
        // row is read.
        host.findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
        settle();
        assertTrue(Wait.until(() -> text(row("post 1"), R.id.comment_btn).equals("1"), 10000));
        // The first comment's text view is the first child of the first child of the row's
        // comments container.
        TextView comment = (TextView) ((ViewGroup) ((ViewGroup) row("post 1")
                .findViewById(R.id.comments_container)).getChildAt(0)).getChildAt(0);
        assertEquals("王老师: 真棒", comment.getText().toString());
        assertEquals("真棒", post.comments.get(0).text);

        // one's own comment, tapped, is offered for deletion
        ClickableSpan[] spans = ((Spanned) comment.getText()).getSpans(0, comment.length(), ClickableSpan.class);
        // The comment's text can carry more than one clickable span; the last one is the span this
        // test taps.
        spans[spans.length - 1].onClick(comment);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second tap on like withdraws it; the wait then checks that the comment delete and the
        // unlike both reached the server.
        row("post 1").findViewById(R.id.like_btn).performClick();
        assertTrue(Wait.until(() -> post.comments.isEmpty() && post.likes.isEmpty(), 10000));
        // A count of zero shows as an empty label, not "0".
        assertTrue(Wait.until(() -> text(row("post 1"), R.id.like_btn).isEmpty()
                && text(row("post 1"), R.id.comment_btn).isEmpty(), 10000));
    }

    @Test
    public void deletingOnesOwnPostRemovesIt() throws Exception {
        SignedIn teacher = openFeed("13915000023", 2);

        // post 2 is the newest, so it is the top row; the confirmation dialog must be accepted
        // before anything is deleted.
        more("post 2", R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.until(() -> postCount() == 1, 10000));
        assertNull(row("post 2"));
        // Asks the server through the app's own API client, blocking on the first response, to
        // prove the delete was stored and not only hidden.
        assertEquals(1, DDApiClient.getService(host).getPostsByClassRecord(teacher.schoolClass.id,
                new HashMap<>()).toBlocking().first().posts.size());
    }

    @Test
    public void editingItsTextSavesIt() throws Exception {
        SignedIn teacher = openFeed("13915000024", 1);

        more("post 1", R.id.menu_modify);
        // The menu item starts EditPostActivity for a result; the test builds that activity from
        // the recorded intent and later feeds its result back to the host.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EditPostActivity.class.getName(), started.intent.getComponent().getClassName());
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.post_body)).setText("post 1 改");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_publish));
        // Publishing saves to the server before the editor finishes, so waiting on isFinishing
        // waits for the save.
        assertTrue(Wait.until(edit::isFinishing, 10000));
        // Without handing the editor's result back, the host would never learn of the edit and the
        // row would keep the old text.
        shadowOf(host).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();

        assertEquals("post 1 改", stored(teacher, "post 1 改").text);
        assertEquals("post 1 改", text(row("post 1 改"), R.id.post_text));
    }

    @Test
    public void aLikeTheServerRefusesLeavesThePostUnlikedAndTheButtonUsable() throws Exception {
        SignedIn teacher = openFeed("13915000025", 1);
        // withdrawn meanwhile, elsewhere
        server.store().posts.remove(stored(teacher, "post 1"));

        View like = row("post 1").findViewById(R.id.like_btn);
        like.performClick();
        // The button is disabled while the like request is in flight, so a second tap cannot send
        // it twice.
        assertFalse(like.isEnabled());

        // It is enabled again once the request fails, with a toast and no change to the empty like
        // count.
        assertTrue(Wait.until(like::isEnabled, 10000));
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(row("post 1"), R.id.like_btn));
    }
}
