/*
 * Drives the class information screen under Robolectric against one test server shared by every
 * test in the class. Each test signs in a teacher who owns a class on that server, then opens the
 * screen through open. open stores the class record, starts the activity with it as an extra, runs
 * the sync service the screen asks for, and waits for the lists to fill. Tests then act on the
 * screen and check both the views and what the server returns through the app's own API client.
 * The texts, studentNames and positionOf helpers read grids through their adapters, and
 * latestConfirmDialog and pressPositive step through confirmation dialogs. Each test signs in with
 * a different phone number, since accounts created on the shared server stay there for later
 * tests.
 */
package com.aldato.dududiary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.AppState;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.services.DataSyncController;
import com.aldato.dududiary.services.DataSyncService;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;
import com.aldato.dududiary.views.ConfirmDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import server.ClassArea;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MyClassInfoActivityTest {
    /**
     * Static so that every test talks to the same running server, which is started once before any
     * test runs.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.start();
    }

    @Test
    public void listsTheClassTeachersAndStudentsFromTheServer() {
        // The final 1 makes open wait until exactly one teacher row is shown, so the assertions
        // below see fully loaded lists.
        MyClassInfoActivity activity = open(SignedIn.teacherWithClass(server, "13990000001", "大一班", "张小明", "李小红"), 1);
        assertEquals(Arrays.asList("王老师"), texts(activity.findViewById(R.id.teacher_list), R.id.teacher_name));
        assertEquals(Arrays.asList("张小明", "李小红"), studentNames(activity));
        assertEquals("阳光幼儿园", ((TextView) activity.findViewById(R.id.school_name)).getText().toString());
    }

    @Test
    public void removingAStudentDropsItOnTheServerAndOnScreen() {
        MyClassInfoActivity activity = open(SignedIn.teacherWithClass(server, "13990000002", "大一班", "张小明", "李小红"), 1);
        // The student grid uses android.R.id.list. Its adapter can hold null header items, so a
        // student's position must be looked up rather than assumed.
        AbsListView grid = (AbsListView) activity.findViewById(android.R.id.list);
        // Clicks through the grid's item listener with no cell view and id 0. This opens the
        // dialog for the student found at that adapter position.
        grid.performItemClick(null, positionOf(grid, "李小红"), 0);
        // The student's dialog (with the parents from the server), then the confirmation.
        pressPositive(latestConfirmDialog("李小红"));
        // A null text accepts whichever confirm dialog is on top, which at this point is the
        // removal confirmation.
        pressPositive(latestConfirmDialog(null));

        // The removal completes asynchronously, so the grid is polled for up to ten seconds until
        // only the remaining student is listed.
        assertTrue(Wait.until(() -> studentNames(activity).equals(Arrays.asList("张小明")), 10000));
        List<String> onServer = new ArrayList<>();
        int classId = AppState.getCurrentClass(activity).remoteId;
        // Blocks on the first emission of the students request. The result checks the server's own
        // data, not just the screen.
        for (DDStudent student : DDApiClient.getService(activity).getClassStudents(classId).toBlocking().first().students) {
            onServer.add(student.fullName);
        }
        assertEquals(Arrays.asList("张小明"), onServer);
    }

    @Test
    public void aClassWithNoStudentsStoredShowsTheEmptyHintWhenTheSyncFails() {
        // No student names are given, so the class has zero students, and open's wait for the
        // student count passes with an empty grid.
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13990000007", "大一班");
        server.area(ClassArea.class).removeClass(signedIn.schoolClass); // its students' request now fails
        // Passing 0 makes open wait until the teacher list shows no rows, which it does once the
        // sync has failed.
        MyClassInfoActivity activity = open(signedIn, 0);

        TextView empty = (TextView) activity.findViewById(R.id.empty);
        // The empty hint appears only after the failed sync is handled, so it is polled rather
        // than checked at once.
        assertTrue(Wait.until(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals("赶快邀请同学和老师加入你的班级吧！", empty.getText().toString());
    }

    @Test
    public void closingTheClassScreenLeavesNoListenerOnTheSyncController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The record is saved directly rather than through open, because this test builds the
        // activity itself and needs none of open's waits.
        SignedIn.teacherWithClass(server, "13990000008", "大一班", "张小明").classRecord.save(app);
        // Reads the controller's private listeners set by reflection. The same Set object is kept
        // so its size can be compared after the screen is destroyed.
        Field field = DataSyncController.class.getDeclaredField("listeners");
        field.setAccessible(true);
        Set<?> listeners = (Set<?>) field.get(DataSyncController.getInstance(app));
        // Counted before the screen exists, so any listener the screen registers and leaves behind
        // shows up as a difference.
        int before = listeners.size();
        Intent intent = new Intent(app, MyClassInfoActivity.class);
        intent.putExtra("extras_key_class", AppState.getCurrentClass(app));
        // Runs the whole lifecycle, from create through destroy, in one chain. Afterwards the
        // listener count must be back to its starting value.
        Robolectric.buildActivity(MyClassInfoActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void theOnlyTeacherCantQuitTheClass() {
        MyClassInfoActivity activity = open(SignedIn.teacherWithClass(server, "13990000003", "大一班", "张小明"), 1);
        // The quit menu item first asks for confirmation. With a single teacher, confirming must
        // be refused.
        shadowOf(activity).clickMenuItem(R.id.action_quit_class);
        pressPositive(latestConfirmDialog(null));

        // The expected toast is read from resources, so the check follows the string resource
        // rather than a literal.
        String message = activity.getString(R.string.error_quit_class_only_teacher);
        assertTrue(Wait.until(() -> message.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The screen stays open and the server still lists exactly one teacher, showing the quit
        // was refused and not applied.
        assertFalse(activity.isFinishing());
        assertEquals(1, DDApiClient.getService(activity).getClassTeachers(AppState.getCurrentClass(activity).remoteId)
                .toBlocking().first().size());
    }

    @Test
    public void anAdminQuittingHandsTheClassToAnotherTeacher() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13990000006", "大一班", "张小明");
        // A second teacher is created and added on the server directly. That gives the signed-in
        // admin someone to hand the class to, so open waits for two teacher rows.
        Store.Profile other = server.store().createTeacher("13990000016", "secret", "李老师");
        server.area(ClassArea.class).addTeacher(signedIn.schoolClass, other.user);
        MyClassInfoActivity activity = open(signedIn, 2);
        shadowOf(activity).clickMenuItem(R.id.action_quit_class);
        // For an admin with other teachers, the quit item starts the transfer screen. Its intent
        // is captured both to build that screen and later to return its result.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TransferClassAdminActivity transfer = Robolectric.buildActivity(TransferClassAdminActivity.class, intent)
                .setup().get();
        AbsListView teachers = (AbsListView) transfer.findViewById(R.id.teacher_gv);
        assertEquals(Arrays.asList("李老师"), texts(teachers, R.id.teacher_name));
        // Selects the only listed teacher at position 0 before pressing quit.
        teachers.performItemClick(null, 0, 0);
        transfer.findViewById(R.id.quit_btn).performClick();

        assertTrue(Wait.until(transfer::isFinishing, 10000));
        // The server's class now has only the other teacher as admin.
        assertEquals(Arrays.asList(other.user), signedIn.schoolClass.classAdmins);
        // nameOnServer returns null because the class no longer appears among the active classes
        // the API returns for the signed-in teacher.
        assertNull(nameOnServer(signedIn.schoolClass.id));
        // Hands the transfer result back to the class screen as RESULT_OK for the same intent.
        // With that result, the class screen finishes.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingTheClassNameSavesIt() {
        MyClassInfoActivity activity = open(SignedIn.teacherWithClass(server, "13990000004", "大一班", "张小明"), 1);
        shadowOf(activity).clickMenuItem(R.id.action_edit_class_info);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The editor is built from the intent the edit menu item started, so it receives the class
        // extra the class screen passed on.
        ShowClassInfoActivity editor = Robolectric.buildActivity(ShowClassInfoActivity.class, edit).setup().get();

        // Tapping the name row opens an AlertDialog with a text field. Pressing its positive
        // button applies the typed name.
        editor.findViewById(R.id.class_name_container).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("向日葵班");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click work run on the main looper before the done item saves the name.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).clickMenuItem(R.id.action_done);

        String saved = editor.getString(R.string.save_succeed);
        assertTrue(Wait.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The new name must be on the server and in the editor's name view, not only in the local
        // dialog.
        assertEquals("向日葵班", nameOnServer(AppState.getCurrentClass(activity).remoteId));
        assertEquals("向日葵班", ((TextView) editor.findViewById(R.id.class_name)).getText().toString());
    }

    @Test
    public void invitingSharesTheClassCodeExceptForADemoClass() {
        MyClassInfoActivity activity = open(SignedIn.teacherWithClass(server, "13990000005", "大一班", "张小明"), 1);
        shadowOf(activity).clickMenuItem(R.id.action_invite_parent);
        // Inviting shows a confirm dialog first. Only after it is accepted does the invite screen
        // start.
        pressPositive(latestConfirmDialog(null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        ClassInviteActivity invite = Robolectric.buildActivity(ClassInviteActivity.class, next).setup().get();
        // open saved this class as the current one, so the code shown on the invite screen must
        // match the stored record.
        String code = AppState.getCurrentClass(activity).classCode;
        assertEquals(code, ((TextView) invite.findViewById(R.id.class_code)).getText().toString());

        invite.findViewById(R.id.wechat_share_code_btn).performClick();
        // The share button starts a chooser. The actual share intent is the one wrapped under
        // EXTRA_INTENT, and its text ends with the invite link built from the class code.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.class-invite.example/invites/" + code));

        ((DDClassRecord) next.getSerializableExtra("extras_key_class")).isDemo = true;
        ClassInviteActivity demo = Robolectric.buildActivity(ClassInviteActivity.class, next).setup().get();
        demo.findViewById(R.id.sms_share_code_btn).performClick();
        assertNull(shadowOf(demo).getNextStartedActivity());
    }

    /**
     * A signed-in teacher's class screen as ToolsFragment opens it, its class stored as the class
     * sync stores it, once the students' sync it starts has run and the teachers have come.
     */
    private static MyClassInfoActivity open(SignedIn signedIn, int teachers) {
        Application app = RuntimeEnvironment.getApplication();
        // Saving the record is what lets AppState.getCurrentClass return it for the intent extra
        // below.
        signedIn.classRecord.save(app);
        Intent intent = new Intent(app, MyClassInfoActivity.class);
        intent.putExtra("extras_key_class", AppState.getCurrentClass(app));
        MyClassInfoActivity activity = Robolectric.buildActivity(MyClassInfoActivity.class, intent).setup().get();
        // The screen asks for a data sync by starting DataSyncService. Robolectric only records
        // that request, so the service is built from the recorded intent and its command is run by
        // hand with flags 0 and start id 1.
        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DataSyncService.class, sync).create().startCommand(0, 1);
        // Waits until the grid shows as many students as the server's class holds and the teacher
        // list exists with the given number of rows. The null check keeps texts from casting a
        // missing view.
        assertTrue(Wait.until(() -> studentNames(activity).size() == signedIn.schoolClass.studentsCount
                && activity.findViewById(R.id.teacher_list) != null
                && texts(activity.findViewById(R.id.teacher_list), R.id.teacher_name).size() == teachers, 10000));
        return activity;
    }

    private static List<String> studentNames(MyClassInfoActivity activity) {
        // Only the cells' student name views are read, so header cells are left out by texts.
        return texts(activity.findViewById(android.R.id.list), R.id.tv_student_name);
    }

    /** The texts of a grid's item cells (header cells left out), as its adapter shows them. */
    private static List<String> texts(android.view.View grid, int textId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = ((AbsListView) grid).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null item marks a header cell. With one header and two students, getCount is 3 and
            // the returned list holds two names.
            if (adapter.getItem(i) != null) {
                // Each cell is built fresh, with no recycled view, so rows not laid out on screen
                // are read too.
                android.view.View cell = adapter.getView(i, null, (AbsListView) grid);
                texts.add(((TextView) cell.findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the adapter position with headers counted, which is the position performItemClick
     * expects. An unknown name fails the test with that name as the message.
     */
    private static int positionOf(AbsListView grid, String studentName) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && studentName.equals(((DDStudent) item).fullName)) {
                return i;
            }
        }
        throw new AssertionError(studentName);
    }

    /** Waits for a confirm dialog on top (showing the text if one is given). */
    private static ConfirmDialog latestConfirmDialog(String text) {
        assertTrue(Wait.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog must also be showing, so an earlier ConfirmDialog that was dismissed but
            // is still the latest is not taken.
            return dialog instanceof ConfirmDialog && dialog.isShowing()
                    && (text == null || containsText(dialog.getWindow().getDecorView(), text));
        }, 10000));
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given one.
     * Partial matches don't count.
     */
    private static boolean containsText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void pressPositive(ConfirmDialog dialog) {
        dialog.findViewById(R.id.confirm_positive).performClick();
        // Idles the main looper after the click, so anything the click posts, such as the next
        // dialog, has run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nameOnServer(int classId) {
        Application app = RuntimeEnvironment.getApplication();
        // Blocks on the first emission of the active classes and matches on remote id. Null means
        // the class is not among them.
        for (DDClassRecord c : DDApiClient.getService(app).getActiveClasses().toBlocking().first().classes) {
            if (c.remoteId == classId) {
                return c.name;
            }
        }
        return null;
    }
}
