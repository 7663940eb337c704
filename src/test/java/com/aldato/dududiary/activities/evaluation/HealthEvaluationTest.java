/*
 * Walks a health record through the screens against a test server. The test opens a two-student
 * class list, goes to the second student's result screen, and uses the add menu to open
 * EvaluationHealthStep, where it fills in pages and presses next. A hemoglobin value that is not a
 * number is entered first, to check that a dialog shows and the server gets nothing. After the
 * value is corrected, the record is stored, and both the result list and a single-record view
 * opened from the class feed post show the same line. The helpers next and value press the step
 * button and reach an EditText inside a given fragment page.
 */
package com.aldato.dududiary.activities.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import server.HealthArea;
import server.Server;

/**
 * A health record, as ToolsFragment's health records open it: the class's students, a student's
 * records, then the five steps of a new record, stored on the stand-in and shown in the result.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthEvaluationTest {
    /**
     * Static so the BeforeClass hook can set it; all tests reuse the one server and its stored
     * records.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void recordEnteredThroughTheFiveStepsIsStoredAndShownInTheResult() {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13912000001", "小二班", "张小明", "李小红");
        Intent tools = new Intent(RuntimeEnvironment.getApplication(), HealthEvaluationStudentsListActivity.class);
        tools.putExtra("extras_key_is_health_records_student_list", true);
        Activity list = Robolectric.buildActivity(HealthEvaluationStudentsListActivity.class, tools).setup().get();
        ListView students = (ListView) list.findViewById(android.R.id.list);
        // Students load asynchronously; a count of 2 matches the two names the class was created
        // with.
        assertTrue(Wait.until(() -> students.getAdapter().getCount() == 2, 10000));
        // Position 1 picks the second student, whose name the result screen's title then carries.
        students.performItemClick(null, 1, 1);

        Activity result = Robolectric.buildActivity(HealthEvaluationResultActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("李小红的健康档案", result.getTitle().toString());
        shadowOf(result).clickMenuItem(R.id.action_add);
        EvaluationHealthStep step = Robolectric.buildActivity(EvaluationHealthStep.class,
                shadowOf(result).getNextStartedActivity()).setup().get();

        // The first press passes the height page without typing, so the stored height is whatever
        // that page already held, 110 by the final assertion.
        next(step);
        value(step, WeightEvaluationFragment.class, R.id.health_value).setText("18.5");
        next(step);
        value(step, VisionEvaluationFragment.class, R.id.left_vision).setText("5.0");
        value(step, VisionEvaluationFragment.class, R.id.right_vision).setText("4.9");
        next(step);
        // A letter in place of the last digit makes the value non-numeric.
        value(step, HbEvaluationFragment.class, R.id.health_value).setText("12o");
        next(step);
        // This is the fifth press, which submits; with the bad value a dialog appears and the step
        // stays open, so a single later press resubmits.
        next(step);
        // a hemoglobin that is no number is refused on the screen and nothing is sent
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty record list shows that the refusal happened before any request reached the
        // server.
        assertTrue(server.area(HealthArea.class).records.isEmpty());

        value(step, HbEvaluationFragment.class, R.id.health_value).setText("120");
        next(step);
        assertTrue(Wait.until(step::isFinishing, 10000));
        HealthArea.Record record = server.area(HealthArea.class).records.get(0);
        Calendar today = Calendar.getInstance();
        // The order is height, weight, left vision, right vision, hemoglobin, then date. Calendar
        // months are zero-based, hence the +1, and the parts are not zero-padded, so month index 2
        // and day 7 give year-3-7.
        assertEquals(Arrays.asList("110", "18.5", "5.0", "4.9", "120", today.get(Calendar.YEAR) + "-"
                        + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(record.height, record.weight, record.lVision, record.rVision, record.hb, record.recordDate));

        ListView records = (ListView) result.findViewById(android.R.id.list);
        // The result screen reloads once the step finishes; one row means the new record was added
        // to an empty history.
        assertTrue(Wait.until(() -> records.getAdapter().getCount() == 1, 10000));
        // The row joins the date and the values with fixed labels and units, in the same order as
        // the stored fields.
        String shown = record.recordDate + " 身高 110cm 体重 18.5kg 视力 5.0/4.9 血色素 120";
        assertEquals(shown, records.getAdapter().getItem(0));

        // the record's post in the class feed opens it as SocialPostListAdapter does
        DDPost post = DDApiClient.getService(result).getPostsByClassRecord(teacher.schoolClass.id,
                new HashMap<>()).toBlocking().first().posts.get(0);
        Intent feed = new Intent(RuntimeEnvironment.getApplication(), HealthEvaluationResultActivity.class);
        feed.putExtra("extras_key_student", post.student);
        // The record id from the post's meta goes in extra_single, and the result screen must then
        // list only that record.
        feed.putExtra("extra_single", post.meta.associated_target_id);
        ListView single = (ListView) Robolectric.buildActivity(HealthEvaluationResultActivity.class, feed).setup().get()
                .findViewById(android.R.id.list);
        assertTrue(Wait.until(() -> single.getAdapter().getCount() == 1, 10000));
        assertEquals(shown, single.getAdapter().getItem(0));
    }

    /** The next button; its clicks are held back until the main looper has run once. */
    private static void next(EvaluationHealthStep step) {
        step.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches every fragment the step's manager holds for the first instance of the page class
     * and returns that page's view with the id. If no such page is attached, it throws an
     * AssertionError naming the class, so a missing page fails the test rather than returning
     * null.
     */
    private static EditText value(EvaluationHealthStep step, Class<? extends Fragment> page, int id) {
        for (Fragment f : step.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (EditText) f.getView().findViewById(id);
            }
        }
        throw new AssertionError(page.getName());
    }
}
