/*
 * Runs the app's start and login flows under Robolectric against one test server shared by every
 * test, checking the screens reached, AppPreferences and the server's store. login builds the
 * login screen and waits briefly. top, type and click reach views inside whichever fragment fills
 * the container, idling the main looper first so pending fragment transactions have run. logIn and
 * enterCode chain these helpers into the password form and the code-based sign-up or reset forms.
 * started and Screens.next then detect and build the activity the app starts next. Each test uses
 * its own phone number, since users persist on the shared server.
 */
package com.aldato.dududiary.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDStartOAuthActivity;
import com.aldato.dududiary.activities.SplashActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.activities.main.WelcomePageActivity;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.testing.Screens;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Server;
import server.Store;

/**
 * The start: first launch, log in (password, third-party account, becoming a teacher), sign up,
 * reset the password, and the restart of a stored login, each through the screens that the
 * program starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static Server server;
    /**
     * Every screen, preference read and started-activity check in these tests goes through this
     * one application instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void bindUploadQueue() {
        // Applied before every test, so the screens reached here can bind PostJobUploadService.
        Screens.bindable(PostJobUploadService.class);
    }

    /** The login screen as the welcome page and the splash start it. */
    private static LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Wait.until with a condition that is never true serves as a fixed 200 ms pause, and its
        // result is ignored.
        Wait.until(() -> false, 200); // its wipe of the stored session runs on an io thread
        return login;
    }

    /** A view of the fragment on top of the login screen. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T top(LoginActivity login, int id) {
        // Idling first commits any pending fragment switch, so the lookup finds the fragment that
        // is currently shown. The cast to T is unchecked.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) login.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView().findViewById(id);
    }

    private static void type(LoginActivity login, int id, String text) {
        // An explicit type witness is needed, because setText gives the compiler nothing to infer
        // T from.
        LoginJobsTest.<TextView>top(login, id).setText(text);
    }

    private static void click(LoginActivity login, int id) {
        top(login, id).performClick();
    }

    private void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_moblie, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
    }

    /** Opens the page, has the server send the phone its code, enters it with the password. */
    private static void enterCode(LoginActivity login, int page, String phone, String password) {
        click(login, page);
        type(login, R.id.et_moblie, phone);
        click(login, R.id.tv_btn_get_code);
        // The code is read from the server's store once the request reaches it, so no SMS is
        // involved. A request that never arrives fails after ten seconds.
        assertTrue(Wait.until(() -> server.store().codeFor(phone) != null, 10000));
        type(login, R.id.et_verificatio_code, server.store().codeFor(phone));
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_next);
    }

    private boolean started() {
        // Peeks without consuming the started intent, so Screens.next can still take it
        // afterwards.
        return shadowOf(app).peekNextStartedActivity() != null;
    }

    @Test
    public void firstLaunchShowsTheWelcomePagesThenLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by two seconds, so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WelcomePageActivity welcome = Screens.next(WelcomePageActivity.class);
        // The first-launch flag is cleared once the welcome pages have been shown.
        assertFalse(AppPreferences.isFirstLaunch(app));

        ((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.clickText(welcome.getWindow().getDecorView(), "点击进入嘟嘟");
        LoginActivity login = Screens.next(LoginActivity.class);
        assertNotNull(top(login, R.id.btn_login));
    }

    @Test
    public void backOnTheSplashBeforeItsDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing is started at once. After back and destroy, three seconds of looper time must
        // still start nothing, and the get call consumes any intent that did start.
        assertNull(shadowOf(app).peekNextStartedActivity());
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loggingInStoresTheTokenAndARestartGoesStraightToMain() throws Exception {
        server.store().createTeacher("13917000001", "secret", "王老师");
        logIn(login(), "13917000001", "secret");
        // The login request runs off the main thread, so the test polls until some activity has
        // been started.
        assertTrue(Wait.until(this::started, 10000));
        Screens.next(MainActivity.class);
        assertNotNull(AppPreferences.getAuthToken(app));
        assertTrue(AppPreferences.hasLoggedIn(app));

        // A second splash launch with the stored token must go straight to main. The looper
        // advances 100 ms per poll so the splash's delayed start can fire while the wait keeps
        // checking.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return started();
        }, 10000));
        Screens.next(MainActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheMessageAndStays() {
        server.store().createTeacher("13917000002", "secret", "王老师");
        logIn(login(), "13917000002", "wrong");
        // A failed login must show the toast, start no activity and store no token.
        assertTrue(Wait.until(() -> "用户名或者密码错误,请重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppPreferences.getAuthToken(app));
    }

    @Test
    public void aUserWithoutTeacherProfileIsOfferedToBecomeOne() {
        // A user whose only profile is a parent profile. Logging in is expected to offer a teacher
        // profile through an AlertDialog.
        Store.Profile parent = server.store().createUser("13917000003", "secret", "李家长", "parent");
        logIn(login(), "13917000003", "secret");
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("您现在是家长用户,您需要自动注册为老师用户吗?"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Wait.until(this::started, 10000));
        Screens.next(MainActivity.class);
        // Accepting the offer adds a teacher profile on the server, so this user ends with two
        // profiles.
        assertEquals(2, server.store().profilesOf(parent.user).size());
    }

    @Test
    public void decliningToBecomeATeacherClosesTheLoginProgress() {
        server.store().createUser("13917000006", "secret", "孙家长", "parent");
        logIn(login(), "13917000006", "secret");
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog ever shown must now be closed, which covers the login progress as well as
        // the declined offer.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void profilesThatComeAfterTheLoginScreenIsLeftOfferNothing() {
        server.store().createUser("13917000007", "secret", "钱家长", "parent");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Wait.until(() -> false, 200);
        logIn(screen.get(), "13917000007", "secret");
        // The screen is destroyed right after the request. The token still gets stored, but the
        // two-second wait for an AlertDialog must time out, so no offer appears.
        screen.pause().stop().destroy();
        assertTrue(Wait.until(() -> AppPreferences.getAuthToken(app) != null, 10000));
        assertFalse(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 2000));
    }

    @Test
    public void signingUpWithThePhonesCodeLandsOnMain() {
        LoginActivity login = login();
        enterCode(login, R.id.tv_btn_register, "13917000004", "secret1");
        // The name step appears only after the code and password are accepted, so the test waits
        // for its finish button.
        assertTrue(Wait.until(() -> top(login, R.id.btn_finish) != null, 10000));
        type(login, R.id.et_name, "张老师");
        click(login, R.id.btn_finish);

        assertTrue(Wait.until(this::started, 10000));
        Screens.next(MainActivity.class);
        assertEquals("张老师", server.store().findUser("13917000004").fullName);
        // The stored username is the phone number used to sign up.
        assertEquals("13917000004", AppPreferences.getUsername(app));
    }

    @Test
    public void aThirdPartyAccountWithNoUserSignsUpWithIt() {
        // Set only for the QQ login and cleared in finally, so other tests in the same JVM do not
        // see it.
        System.setProperty("umeng.oauth.qq", "openid=q17&access_token=t17");
        try {
            LoginActivity login = login();
            click(login, R.id.img_btn_qq);
            Intent request = shadowOf(app).getNextStartedActivity();
            DDStartOAuthActivity oauth = Robolectric.buildActivity(DDStartOAuthActivity.class, request).setup().get();
            // Hands the OAuth screen's result code and intent back to the login screen for the
            // request it started.
            shadowOf(login).receiveResult(request, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
            assertTrue(Wait.until(() -> top(login, R.id.btn_finish) != null, 10000));
            type(login, R.id.et_name, "赵老师");
            click(login, R.id.btn_finish);

            assertTrue(Wait.until(this::started, 10000));
            Screens.next(MainActivity.class);
            // The new user is found by provider and openid, and carries the name typed on the name
            // step.
            assertEquals("赵老师", server.store().findUserByOauth("qq", "q17").fullName);
        } finally {
            System.clearProperty("umeng.oauth.qq");
        }
    }

    @Test
    public void aPasswordResetByTheCodeLogsInWithTheNewPassword() {
        server.store().createTeacher("13917000005", "secret", "王老师");
        LoginActivity login = login();
        enterCode(login, R.id.tv_btn_forget_pwd, "13917000005", "newpass1");
        // A reset does not log in by itself. The toast asks for a fresh login, which then succeeds
        // on the same screen with the new password.
        assertTrue(Wait.until(() -> "密码更改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));

        logIn(login, "13917000005", "newpass1");
        assertTrue(Wait.until(this::started, 10000));
        Screens.next(MainActivity.class);
    }
}
