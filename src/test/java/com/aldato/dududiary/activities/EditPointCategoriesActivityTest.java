/*
 * Drives EditPointCategoriesActivity and the CreatePaperActivity it starts against a test server,
 * each test signing in its own teacher and class so categories do not cross between tests. open
 * waits for the first load; add goes from the add menu through CreatePaperActivity and back until
 * the list shows the new name; titles and positionOf read only the rows currently laid out. Each
 * Wait.until here is given 10000 and wrapped in assertTrue, so a wait that runs out fails the
 * test.
 */
package com.aldato.dududiary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * A class's sticker categories, as MyClassInfoActivity's menu opens them: add one through
 * CreatePaperActivity (a name the class has is refused), rename it and delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPointCategoriesActivityTest {
    /**
     * Started once for the class by startServer and shared; tests keep apart by login and class
     * name.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    private static EditPointCategoriesActivity open(SignedIn teacher) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPointCategoriesActivity.class);
        intent.putExtra("extras_key_class", teacher.classRecord);
        EditPointCategoriesActivity activity = Robolectric.buildActivity(EditPointCategoriesActivity.class, intent).setup().get();
        // The list is read only after mViewLoadData stops showing, which open takes as the end of
        // the first load.
        assertTrue(Wait.until(() -> !activity.mViewLoadData.isShowing(), 10000));
        return activity;
    }

    @Test
    public void addedCategoryIsListedAndTheSameNameIsRefused() {
        EditPointCategoriesActivity activity = open(SignedIn.teacherWithClass(server, "13910000011", "小二班"));
        // The returned intent is kept so a second CreatePaperActivity can be started with the same
        // class and main category.
        Intent create = add(activity, 1, "爱劳动");
        assertTrue(titles(activity.mRecy).contains("爱劳动"));

        CreatePaperActivity second = createPaper(create, "爱劳动");
        assertTrue(Wait.until(() -> ShadowToast.getLatestToast() != null
                && activity.getString(R.string.same_point_category_existed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Unlike the save in add, the refused save leaves the screen open, so the test checks it
        // is not finishing.
        assertFalse(second.isFinishing());
    }

    @Test
    public void categoryIsRenamedThenDeleted() {
        EditPointCategoriesActivity activity = open(SignedIn.teacherWithClass(server, "13910000012", "小三班"));
        add(activity, 0, "排队");
        tap(activity.mRecy, positionOf(activity.mRecy, "排队"));
        // Tapping a row opens the edit dialog; its input holds the new name and the positive
        // button saves it.
        android.support.v7.app.AlertDialog edit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.input_text)).setText("排好队");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> titles(activity.mRecy).contains("排好队"), 10000));

        tap(activity.mRecy, positionOf(activity.mRecy, "排好队"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // An empty list would also lack the old name, so the list must also show some other row
        // before the check passes.
        assertTrue(Wait.until(() -> !titles(activity.mRecy).contains("排好队") && !titles(activity.mRecy).isEmpty(), 10000));
    }

    /** Adds the category under the main category chosen from the add menu; the list reloads. */
    private static Intent add(EditPointCategoriesActivity activity, int mainCategory, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        // Picks row mainCategory of the add menu's list; position and id are both passed as that
        // index.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, mainCategory, mainCategory);
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        CreatePaperActivity created = createPaper(create, name);
        assertTrue(Wait.until(created::isFinishing, 10000));
        // The result is delivered by hand with RESULT_OK and no data; the list reload that follows
        // is what the next wait looks for.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, null);
        assertTrue(Wait.until(() -> titles(activity.mRecy).contains(name), 10000));
        return create;
    }

    private static CreatePaperActivity createPaper(Intent intent, String name) {
        ActivityController<CreatePaperActivity> controller = Robolectric.buildActivity(CreatePaperActivity.class, intent).setup();
        CreatePaperActivity activity = controller.get();
        assertTrue(Wait.until(() -> !activity.mViewLoadData.isShowing(), 10000));
        activity.mEtName.setText(name);
        // Selects the row at adapter position 2 of the screen's list before saving with
        // action_yes.
        tap(activity.mRecy, 2);
        shadowOf(activity).clickMenuItem(R.id.action_yes);
        return activity;
    }

    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The idle lets pending layout run; a row not laid out has no view holder, and a position
        // of -1 from positionOf also ends in a NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int positionOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(R.id.tv_title);
            if (view != null && title.equals(((TextView) view).getText().toString())) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        // Only attached children are searched, so a row scrolled off screen also gives -1.
        return -1;
    }

    /** The category names the list shows. */
    private static List<String> titles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Children without tv_title are skipped; names come in screen order.
            if (title != null) {
                titles.add(((TextView) title).getText().toString());
            }
        }
        return titles;
    }
}
