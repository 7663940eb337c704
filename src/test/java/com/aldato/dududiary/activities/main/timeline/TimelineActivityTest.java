/*
 * Opens TimelineActivity the way the class screen does, by passing a class record and either a
 * student or a teacher as intent extras. Posts are seeded in the test server, and the list is read
 * back through shownTexts. The child case checks that only posts mentioning that student appear,
 * newest first. The teacher case checks the level labels, and checks that picking a month in the
 * date filter dialog reloads the list with that month's posts only.
 */
package com.aldato.dududiary.activities.main.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ClassArea;
import server.PostArea;
import server.Server;

/**
 * A child's and a teacher's timeline, opened as the class screen opens them (MyClassInfoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {
    /**
     * Shared by both tests; each uses its own phone number and class.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /**
     * Waits until both the adapter count and the laid-out children equal count, since the adapter
     * can hold items before the RecyclerView has laid them out as child views; texts come in
     * on-screen order.
     */
    private static List<String> shownTexts(TimelineActivity activity, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recy);
        assertTrue(Wait.until(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count, 10000));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    /**
     * A post mentions a student by id and full name; this builds that link for a stored student.
     */
    private static PostArea.Mention mention(ClassArea.Student student) {
        PostArea.Mention mention = new PostArea.Mention();
        mention.targetId = student.id;
        mention.targetFullName = student.fullName;
        return mention;
    }

    @Test
    public void aChildsTimelineShowsOnlyThatChildsPosts() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13916000001", "大一班");
        ClassArea area = server.area(ClassArea.class);
        ClassArea.Student ming = area.addStudent(server.store(), signedIn.schoolClass, "张小明");
        ClassArea.Student hong = area.addStudent(server.store(), signedIn.schoolClass, "李小红");
        PostArea feed = server.area(PostArea.class);
        // Two of the three posts mention the first student, so the timeline should show exactly
        // those two.
        feed.addPost(server.store(), signedIn.teacher.user, signedIn.schoolClass.id, "小明的画").mentions.add(mention(ming));
        feed.addPost(server.store(), signedIn.teacher.user, signedIn.schoolClass.id, "小红的画").mentions.add(mention(hong));
        feed.addPost(server.store(), signedIn.teacher.user, signedIn.schoolClass.id, "表扬小明").mentions.add(mention(ming));
        // Fetched through the app's API client so the extra is the same DDStudent the app would
        // pass; index 0 is expected to be the first student added, which the name check below
        // confirms.
        DDStudent student = DDApiClient.getService(RuntimeEnvironment.getApplication())
                .getClassStudents(signedIn.schoolClass.id).toBlocking().first().students.get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra("extras_key_class", signedIn.classRecord);
        // The student is a Parceler model and travels wrapped; the class record is put in as it
        // is.
        intent.putExtra("extras_key_student", Parcels.wrap(student));
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();

        assertEquals("张小明", student.fullName);
        // The later post comes first, so the timeline is newest first.
        assertEquals(java.util.Arrays.asList("表扬小明", "小明的画"), shownTexts(activity, 2));
    }

    @Test
    public void aTeachersTimelineShowsTheLevelAndTheMonthFilterNarrowsIt() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13916000002", "大二班");
        PostArea feed = server.area(PostArea.class);
        // Set apart by a month each, so the month filter can split them.
        feed.addPost(server.store(), signedIn.teacher.user, signedIn.schoolClass.id, "三月的画")
                .createdAt = "2016-03-15T10:00:00.000+08:00";
        feed.addPost(server.store(), signedIn.teacher.user, signedIn.schoolClass.id, "四月的画")
                .createdAt = "2016-04-15T10:00:00.000+08:00";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        // The teacher extra is the signed-in user's profile turned into a DDUser, and
        // extras_key_is_teacher switches the screen to the teacher layout.
        intent.putExtra("extras_key_teacher",
                DDUserProfile.getCurrentUserProfile(RuntimeEnvironment.getApplication()).toDDUser());
        intent.putExtra("extras_key_is_teacher", true);
        intent.putExtra("extras_key_class", signedIn.classRecord);
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();

        assertEquals(2, shownTexts(activity, 2).size());
        // A teacher with no history is expected at the first level.
        assertEquals("LV1", ((TextView) activity.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("新手老师", ((TextView) activity.findViewById(R.id.tv_age)).getText().toString());

        activity.findViewById(R.id.date_filter_wrapper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2016, 2, 1);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list reloads with one item, and the filter label shows the year and the unpadded
        // month number.
        assertEquals(Collections.singletonList("三月的画"), shownTexts(activity, 1));
        assertEquals("2016-3", ((TextView) activity.findViewById(R.id.date_filter)).getText().toString());
    }
}
