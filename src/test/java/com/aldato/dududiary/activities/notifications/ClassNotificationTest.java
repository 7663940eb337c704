/*
 * Covers class notifications end to end against one shared test server. Publishing from
 * ClassNotificationActivity is tested with photos picked in the gallery and one removed in the
 * photo editor. Writing from the notification hub is tested with a chosen set of students. The
 * other two tests cover reading a colleague's notice, which clears the unread count, and refusing
 * a blank title. Activities are chained by hand: the test reads each started intent from the
 * Robolectric shadow and builds the next activity from it, sometimes after a parcel round trip.
 * Results go back through receiveResult, and outcomes are checked both in the UI and in the
 * server's NotificationArea.
 */
package com.aldato.dududiary.activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.EditPhotoActivity;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.activities.fragments.PhotoPreviewFragment;
import com.aldato.dududiary.activities.posts.VisibilityStudentsActivity;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDClassNotification;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import javax.imageio.ImageIO;

import server.NotificationArea;
import server.PostArea;
import server.Server;
import server.Store;

/**
 * Publishing a class notification from the tools tab, and reading one from the notification hub.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNotificationTest {
    /**
     * Started once; each test signs in with its own phone number so its class, and the notices
     * filtered by that class, stay separate.
     */
    private static Server server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by classNotifications so tests can read its started activities and pass results back to
     * it.
     */
    private UserNotificationActivity hub;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /** The gallery's pick of an image file. */
    private ImageItem photo(String name) throws Exception {
        // A real 40 by 30 PNG is written to the app's cache, because the upload reads the file at
        // item.path.
        File file = new File(context.getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageItem item = new ImageItem(Uri.fromFile(file));
        item.path = file.getPath();
        item.name = name;
        return item;
    }

    /** The intent as the system hands it to the activity it starts: a copy, through a parcel. */
    private static Intent delivered(Intent intent) {
        // Writing and reading the intent through a parcel gives the receiving activity its own
        // copy, as a real start would, instead of the very objects the sender still holds.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** ToolsFragment's "notice". */
    private ClassNotificationActivity openNotice() {
        ClassNotificationActivity activity = Robolectric.buildActivity(ClassNotificationActivity.class,
                new Intent(context, ClassNotificationActivity.class)).setup().get();
        // Runs the work the activity posted while starting up, so its photo container is ready to
        // be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void publish(Activity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_publish, 0);
    }

    private static ArrayList<NotificationArea.Notice> noticesOf(SignedIn teacher) {
        ArrayList<NotificationArea.Notice> result = new ArrayList<>();
        // Notices of every test share the one server, so they are filtered by this teacher's class
        // id.
        for (NotificationArea.Notice notice : server.area(NotificationArea.class).notices) {
            if (notice.classId == teacher.schoolClass.id) {
                result.add(notice);
            }
        }
        return result;
    }

    /** HomeFragment's bell, then the hub's class notifications: their list, once loaded. */
    private ListView classNotifications(SignedIn teacher, int unread) {
        Intent intent = new Intent(context, UserNotificationActivity.class);
        intent.putExtra("extras_key_class", teacher.classRecord);
        // The counts are the badges the bell would hand over; the class badge is then checked to
        // show the unread number given.
        intent.putExtra("ex_message_count", 0);
        intent.putExtra("ex_class_notification_count", unread);
        intent.putExtra("ex_task_notification_count", 0);
        hub = Robolectric.buildActivity(UserNotificationActivity.class, intent).setup().get();
        assertEquals(String.valueOf(unread), ((TextView) hub.findViewById(R.id.count_class_notifications)).getText());
        hub.findViewById(R.id.type_class_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) hub.findViewById(android.R.id.list);
        // The list is read only after the loading spinner hides, that is, after the first load
        // returns.
        assertTrue(Wait.until(() -> hub.findViewById(R.id.loading_spinner).getVisibility() == View.GONE, 10000));
        return list;
    }

    private int unreadCount(SignedIn teacher) {
        // Asks the server through the app's client for the class's unread count, blocking on the
        // first response.
        return DDApiClient.getService(context).getDuduNotificationUnreadCount(teacher.classRecord.remoteId, 0,
                new HashMap<String, String>()).toBlocking().first().get("unread_count").getAsInt();
    }

    @Test
    public void noticeWithTwoPhotosIsPublishedToTheClass() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13913000001", "大二班");
        ClassNotificationActivity activity = openNotice();
        ViewGroup photos = (ViewGroup) activity.findViewById(R.id.container_post_imgs);

        // the add tile opens the gallery, which hands back three photos
        photos.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), pick.getComponent().getClassName());
        // The gallery is asked for at most 4 photos.
        assertEquals(4, pick.getIntExtra("max_photo_limit", 0));
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(photo("a.png"));
        picked.add(photo("b.png"));
        picked.add(photo("c.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extras_key_photos", picked));
        // Three picked photos plus the add tile make 4 children.
        assertEquals(4, photos.getChildCount());

        // the first one is tapped and removed in the photo editor
        photos.getChildAt(0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, delivered(edit)).setup().get();
        // The title is the position over the total, so the first of three reads "1/3".
        assertEquals("1/3", editor.getTitle().toString());
        shadowOf(editor).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmed delete one of two photos remains shown as first, so the title reads
        // "1/2".
        assertEquals("1/2", editor.getTitle().toString());
        // the pages are built again from the shortened list, so no photo shows twice
        ArrayList<String> pages = new ArrayList<>();
        for (Fragment page : editor.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoPreviewFragment) {
                pages.add(((PhotoPreviewFragment) page).getImageItem().name);
            }
        }
        Collections.sort(pages);
        assertEquals(Arrays.asList("b.png", "c.png"), pages);
        editor.finish();
        // The editor's result carries the shortened list back, leaving two photos plus the add
        // tile, 3 children.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(3, photos.getChildCount());

        publish(activity, "家长会", "周五下午三点开家长会");
        // A longer wait, since the two photo uploads come before the notice itself is posted.
        assertTrue(Wait.until(activity::isFinishing, 20000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        ArrayList<NotificationArea.Notice> notices = noticesOf(teacher);
        assertEquals(1, notices.size());
        assertEquals("家长会", notices.get(0).title);
        assertEquals("周五下午三点开家长会", notices.get(0).content);
        assertEquals(2, notices.get(0).photos.size());
        for (PostArea.Photo photo : notices.get(0).photos) {
            // Each stored photo's large URL must be served with a non-empty body, proving the
            // files reached the server.
            assertTrue(IOUtils.toByteArray(new URL(photo.largeUrl)).length > 0);
        }
        DDClassNotification listed = (DDClassNotification) classNotifications(teacher, 0).getAdapter().getItem(0);
        assertEquals("家长会", listed.title);
        assertEquals(2, listed.photos.size());
        // The teacher's own notice is listed as already read.
        assertFalse(listed.unread);
    }

    @Test
    public void noticeWrittenFromTheClassListGoesToTheChosenStudents() {
        // The class is created with two students, so the picker lists two rows.
        SignedIn teacher = SignedIn.teacherWithClass(server, "13913000005", "大五班", "小明", "小红");
        ListView list = classNotifications(teacher, 0);
        shadowOf(hub).clickMenuItem(R.id.action_write);
        Intent write = shadowOf(hub).getNextStartedActivity();
        TeacherWriteNotificationActivity writer = Robolectric.buildActivity(TeacherWriteNotificationActivity.class,
                write).setup().get();
        ((EditText) writer.findViewById(R.id.et_notification_theme)).setText("体检");
        ((EditText) writer.findViewById(R.id.et_notification_content)).setText("周三上午体检");

        writer.findViewById(R.id.ll_choose_send_range).performClick();
        Intent range = shadowOf(writer).getNextStartedActivity();
        VisibilityStudentsActivity picker = Robolectric.buildActivity(VisibilityStudentsActivity.class, range).setup().get();
        ListView students = (ListView) picker.findViewById(android.R.id.list);
        assertTrue(Wait.until(() -> students.getVisibility() == View.VISIBLE, 10000));
        // Choosing row 0 and confirming makes the first student the only recipient, which the
        // range label then names.
        students.performItemClick(null, 0, 0);
        shadowOf(picker).clickMenuItem(R.id.action_okay);
        shadowOf(writer).receiveResult(range, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("可见通知人数\n小明", ((TextView) writer.findViewById(R.id.tv_students_range)).getText().toString());

        writer.findViewById(R.id.bt_send).performClick();
        assertTrue(Wait.until(writer::isFinishing, 10000));
        // Handing the writer's result to the hub puts the new notice at the top of the hub's list.
        shadowOf(hub).receiveResult(write, Activity.RESULT_OK, shadowOf(writer).getResultIntent());
        assertEquals("体检", ((DDClassNotification) list.getAdapter().getItem(0)).title);
        // The picker's result holds the chosen DDStudent list, and the server must store exactly
        // that student's remote id for the notice.
        ArrayList<DDStudent> chosen = (ArrayList<DDStudent>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("extras_key_is_visible_to");
        assertEquals(Collections.singletonList(chosen.get(0).remoteId), noticesOf(teacher).get(0).studentIds);
    }

    @Test
    public void readingANoticeClearsItsUnreadCount() {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13913000003", "大四班");
        // A notice from another teacher of the class is unread for this teacher, so the count
        // starts at 1.
        Store.Profile colleague = server.store().createTeacher("13913000004", "secret", "李老师");
        server.area(NotificationArea.class).addNotice(server.store(), colleague.user, teacher.schoolClass.id,
                "春游", "明天春游，请带水壶");
        assertEquals(1, unreadCount(teacher));

        // The badge is given as 1 and the only notice sits at row 0.
        classNotifications(teacher, 1).performItemClick(null, 0, 0);
        Intent show = shadowOf(hub).getNextStartedActivity();
        ShowClassNotificationActivity shown = Robolectric.buildActivity(ShowClassNotificationActivity.class,
                delivered(show)).setup().get();
        assertEquals("明天春游，请带水壶", ((TextView) shown.findViewById(R.id.notification_content)).getText().toString());
        // Opening the notice marks it read on the server, which is awaited because the request
        // runs off the main thread.
        assertTrue(Wait.until(() -> unreadCount(teacher) == 0, 10000));
    }

    @Test
    public void noticeWithoutTitleIsNotSent() {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13913000002", "大三班");
        ClassNotificationActivity activity = openNotice();
        // A title of spaces counts as empty: a toast appears, nothing is stored, and the activity
        // stays open.
        publish(activity, "  ", "周五下午三点开家长会");
        assertEquals("通知主题不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(noticesOf(teacher).isEmpty());
        assertFalse(activity.isFinishing());
    }
}
