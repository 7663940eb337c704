/*
 * Exercises the Me tab and settings screens against one test server shared by every test, with
 * each test signing in its own phone number. Before each test, Screens.bindable is given the
 * upload service class. The helpers drive the screens: mainOnMeTab builds MainActivity, runs the
 * services it started and opens the Me tab; openSettings fires the settings action of the toolbar
 * that is shown; click and shows run the main looper so posted UI work settles before a click or a
 * text check. Outcomes are checked on the server through DDApiClient, in stored preferences, and
 * in on-screen text through Screens.texts.
 */
package com.aldato.dududiary.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.account.LoginActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.services.NetworkChangeListener;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.network.DDApiClient;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import server.Server;
import server.UpdateArea;

/**
 * The Me tab and the settings: completing an achievement, changing the name, the password, the
 * update that the main screen offers, and signing out, through the screens that the program starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static Server server;
    /**
     * The Robolectric application, used for preferences, connectivity, started services and the
     * login call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void bindUploadQueue() {
        Screens.bindable(PostJobUploadService.class);
    }

    /** The main screen as the login starts it, its classes synced, on the Me tab. */
    private static ActivityController<MainActivity> mainOnMeTab() throws Exception {
        // setup() takes MainActivity through create, start and resume; the services it started in
        // that time are then run before the Me tab is opened.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.runServices();
        main.get().findViewById(R.id.tab_me).performClick();
        return main;
    }

    /**
     * Runs the main looper first so pending UI updates land before the texts are read, which lets
     * Wait.until call it repeatedly until the screen catches up.
     */
    private static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The settings as the Me tab's menu opens them. */
    private static UserSettingActivity openSettings(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction returns true only when the menu handles the settings action, so
        // a toolbar without it fails here.
        assertTrue(shownToolbar(main.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.action_settings, 0));
        return Screens.next(UserSettingActivity.class);
    }

    /**
     * Depth-first search for the first Toolbar that is shown. A hidden Toolbar is not returned,
     * but its children are still searched, and the result is null when no shown Toolbar exists.
     */
    private static Toolbar shownToolbar(View view) {
        if (view instanceof Toolbar && view.isShown()) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar toolbar = shownToolbar(((ViewGroup) view).getChildAt(i));
            if (toolbar != null) {
                return toolbar;
            }
        }
        return null;
    }

    /**
     * Runs the main looper before the click so the target view exists and is current, and after it
     * so the work the click posts has run.
     */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the password change from the profile and confirms newpass1 with this current password. */
    private static void changePassword(Activity settings, String current) {
        click(settings, R.id.user_profile);
        click(settings, R.id.pwd);
        type(settings, R.id.current_password, current);
        type(settings, R.id.new_password, "newpass1");
        type(settings, R.id.new_password_confirm, "newpass1");
        click(settings, R.id.confirm_button);
    }

    /** A button of the dialog on top; it acts once the main looper runs. */
    private static Button dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be the platform or the support AlertDialog; any other dialog type throws
        // ClassCastException here.
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
    }

    @Test
    public void completingAnAchievementRaisesTheLevelOnTheServerAndOnScreen() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13918000001", "大一班");
        MainActivity main = mainOnMeTab().get();
        // A newly signed-in teacher is expected to show 0 coins and the pending achievement
        // 第一次登录嘟嘟.
        assertTrue(Wait.until(() -> shows(main, "金币数 0") && shows(main, "第一次登录嘟嘟"), 10000));

        // Clicks every enabled touchable button labelled 完成; the expected result is 5 coins both
        // on screen and in the level the server reports.
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals("完成") && view.isEnabled()) {
                view.performClick();
            }
        }
        assertTrue(Wait.until(() -> shows(main, "金币数 5") && !shows(main, "第一次登录嘟嘟"), 10000));
        assertEquals(5, DDApiClient.getService(main).getTeacherLevel(teacher.teacher.user.id).toBlocking().first().coins);
    }

    @Test
    public void aChangedNameIsSavedAndTheMeTabShowsIt() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13918000002", "大一班");
        ActivityController<MainActivity> main = mainOnMeTab();
        UserSettingActivity settings = openSettings(main.get());
        click(settings, R.id.user_profile);
        click(settings, R.id.fullname);
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_text);
        name.setText("李老师");
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the teacher record held by SignedIn carries the new name.
        assertTrue(Wait.until(() -> "李老师".equals(teacher.teacher.fullName), 10000));

        settings.finish();
        // Pausing and resuming main mimics returning from settings, and the Me tab is then
        // expected to show the new name.
        main.pause().resume();
        assertTrue(Wait.until(() -> shows(main.get(), "李老师"), 10000));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndTheNewOneLogsIn() throws Exception {
        SignedIn.teacherWithClass(server, "13918000003", "大一班");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        changePassword(settings, "wrong");
        // A wrong current password leaves settings open and shows this message in a dialog.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前密码不正确，请输入正确的密码。"));
        ShadowDialog.getLatestDialog().dismiss();

        // Only the current-password field changes, so the new password and its confirmation typed
        // earlier are sent again.
        type(settings, R.id.current_password, "secret");
        click(settings, R.id.confirm_button);
        assertTrue(Wait.until(settings::isFinishing, 10000));
        // The login future yields an HTTP status, so 200 shows the server accepts newpass1.
        com.koushikdutta.async.future.Future<Integer> login = DDApiClient.login(app, "13918000003", "newpass1");
        assertTrue(Wait.until(login::isDone, 10000));
        assertEquals(200, (int) login.get());
    }

    @Test
    public void leavingWhileTheNewPasswordLogsInClosesNothing() throws Exception {
        SignedIn.teacherWithClass(server, "13918000007", "大一班");
        ActivityController<UserSettingActivity> screen = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity settings = screen.get();
        changePassword(settings, "secret");
        // The change's reply waits on the main looper; running it starts the login with the new
        // password, and the user leaves before that login answers.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        // Even with the screen destroyed, the new password still ends up stored in preferences.
        assertTrue(Wait.until(() -> "newpass1".equals(AppPreferences.getPassword(app)), 10000));
    }

    private void onWifi() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network as active, the condition under which the tests below
        // expect the release to download.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aReleaseIsOfferedAtStartAndNotNowDownloadsItOnWifi() throws Exception {
        SignedIn.teacherWithClass(server, "13918000005", "大一班");
        onWifi();
        // Version code 2 is the number used in the expected file name Download/DUDU2.apk.
        server.area(UpdateArea.class).publish(2, "2.0", "新的班级圈", false);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null
                    && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("以后再说"), 10000));
            // The negative button is the 以后再说 choice the wait above looks for; running the looper
            // and the started services then lets the download proceed.
            dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Screens.runServices();
            File apk = new File(Environment.getExternalStorageDirectory(), "Download/DUDU2.apk");
            assertTrue(Wait.until(apk::exists, 10000));
        } finally {
            // Publishing version 0 with no name or notes withdraws the release, so later tests on
            // the shared server are not offered it.
            server.area(UpdateArea.class).publish(0, null, null, false);
        }
    }

    @Test
    public void joiningWifiDownloadsANewerReleaseNotYetDownloaded() throws Exception {
        SignedIn.teacherWithClass(server, "13918000006", "大一班");
        onWifi();
        server.area(UpdateArea.class).publish(3, "3.0", "新的班级圈", false);
        try {
            // Calls the receiver directly with a connectivity intent instead of sending a
            // broadcast.
            new NetworkChangeListener().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            File apk = new File(Environment.getExternalStorageDirectory(), "Download/DUDU3.apk");
            Screens.runServices(); // the upload queue it starts at once, and the download if the version came meanwhile
            // Either the download starts as a second service or the file has already arrived, so
            // both are accepted before services are run once more.
            assertTrue(Wait.until(() -> shadowOf(app).peekNextStartedService() != null || apk.exists(), 10000));
            Screens.runServices();
            assertTrue(Wait.until(apk::exists, 10000));
        } finally {
            // Withdraws version 3 so the shared server offers no release to later tests.
            server.area(UpdateArea.class).publish(0, null, null, false);
        }
    }

    @Test
    public void signingOutLandsOnLoginWithTheTokenGone() throws Exception {
        SignedIn.teacherWithClass(server, "13918000004", "大一班");
        ActivityController<MainActivity> main = mainOnMeTab();
        UserSettingActivity settings = openSettings(main.get());
        click(settings, R.id.user_profile);
        click(settings, R.id.exit);
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Sign-out starts MainActivity, and Robolectric only records that start, so it is
        // delivered to the existing controller with newIntent, after which LoginActivity must be
        // the next screen.
        Intent signOut = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), signOut.getComponent().getClassName());
        main.newIntent(signOut);
        Screens.next(LoginActivity.class);
        // The stored auth token must be gone after sign-out.
        assertNull(AppPreferences.getAuthToken(app));
    }
}
