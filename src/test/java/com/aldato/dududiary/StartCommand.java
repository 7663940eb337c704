package com.aldato.dududiary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.aldato.dududiary.activities.SplashActivity;
import com.aldato.dududiary.activities.account.LoginActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.activities.main.WelcomePageActivity;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.testing.Screens;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ClassArea;
import server.Server;
import server.Store;

/**
 * The start command (README): runs the program under Robolectric against the stand-in server,
 * from SplashActivity to the screen that it lands on, and prints each screen on the way (activity
 * and visible texts). Given -Dphone and -Dpassword, a teacher with that login and the class of
 * -Dclass (NAME:STUDENT,STUDENT...) is on the server and logs in through the login screen;
 * without them it shows the first launch. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Server server = TestServer.start();
        Screens.bindable(PostJobUploadService.class);
        String phone = System.getProperty("phone");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WelcomePageActivity welcome = print(Screens.next(WelcomePageActivity.class));
        if (phone == null) {
            return;
        }

        Store.Profile teacher = server.store().createTeacher(phone, System.getProperty("password"), "王老师");
        String[] spec = System.getProperty("class", "大一班:小明,小红").split(":", 2);
        ClassArea classes = server.area(ClassArea.class);
        ClassArea.SchoolClass schoolClass = classes.createClass(server.store(), teacher.user, spec[0], "阳光幼儿园");
        for (String student : spec.length > 1 ? spec[1].split(",") : new String[0]) {
            classes.addStudent(server.store(), schoolClass, student);
        }

        ((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.clickText(welcome.getWindow().getDecorView(), "点击进入嘟嘟");
        LoginActivity login = print(Screens.next(LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_moblie)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(System.getProperty("password"));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        MainActivity main = Screens.next(MainActivity.class);
        Screens.runServices();
        Wait.until(() -> false, 2000);
        print(main, "");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(main, ", its drawer open");
    }

    private static <T extends Activity> T print(T activity) {
        return print(activity, "");
    }

    private static <T extends Activity> T print(T activity, String how) {
        System.out.println("== " + activity.getClass().getSimpleName() + how);
        for (String text : Screens.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        return activity;
    }
}
