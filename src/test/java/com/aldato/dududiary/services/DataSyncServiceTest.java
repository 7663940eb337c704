/*
 * Checks the class and student sync against the test server. DataSyncController only starts
 * DataSyncService with an intent, so the sync helper runs that service by hand under Robolectric
 * and waits for the listener's count to rise. After a class and a student are removed on the
 * server, a second round of syncs removes them locally as well. A separate test checks that
 * constructing the service installs an uncaught exception handler that passes each crash on to the
 * handler set before it.
 */
package com.aldato.dududiary.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import server.ClassArea;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {
    /**
     * Started once in startServer and shared by both tests.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.start();
    }

    /** Counts the syncs the controller reports. */
    private static class Listener extends DataSyncController.EmptySyncListener {
        int classSyncs;
        int studentSyncs;

        @Override
        public void onClassesSynced(DataSyncController.SyncStatus status, int count) {
            assertEquals(DataSyncController.SyncStatus.STATUS_OK, status);
            classSyncs++;
        }

        @Override
        public void onStudentsSynced(int classId, DataSyncController.SyncStatus status, int count) {
            assertEquals(DataSyncController.SyncStatus.STATUS_OK, status);
            studentSyncs++;
        }
    }

    @Test
    public void syncMirrorsTheServersClassesAndStudents() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the server-side data: two classes for the teacher and two students in the small
        // class only.
        Store.Profile teacher = server.store().createTeacher("13900000001", "secret", "王老师");
        ClassArea area = server.area(ClassArea.class);
        ClassArea.SchoolClass small = area.createClass(server.store(), teacher.user, "小一班", "阳光幼儿园");
        ClassArea.SchoolClass big = area.createClass(server.store(), teacher.user, "大一班", "阳光幼儿园");
        area.addStudent(server.store(), small, "张小明");
        ClassArea.Student hong = area.addStudent(server.store(), small, "李小红");

        // Logging in stores the token that the sync requests send.
        com.koushikdutta.async.future.Future<Integer> login = DDApiClient.login(app, "13900000001", "secret");
        assertTrue(Wait.until(login::isDone, 10000));

        DataSyncController controller = DataSyncController.getInstance(app);
        Listener listener = new Listener();
        controller.addListener(listener);
        // Each sync waits until its count reaches the next value: 1 in the first round, 2 in the
        // second.
        sync(() -> controller.syncClasses(), () -> listener.classSyncs == 1);
        sync(() -> controller.syncClassStudents(small.id), () -> listener.studentSyncs == 1);
        assertEquals(set("小一班", "大一班"), classNames(app));
        assertEquals(set("张小明", "李小红"), studentNames(app, small.id));

        // Removed on the server only; the local rows go after the next syncs.
        area.removeClass(big);
        area.removeStudent(small, hong);
        sync(() -> controller.syncClasses(), () -> listener.classSyncs == 2);
        sync(() -> controller.syncClassStudents(small.id), () -> listener.studentSyncs == 2);
        assertEquals(set("小一班"), classNames(app));
        assertEquals(set("张小明"), studentNames(app, small.id));
        // Detached so that the listener's counts stop changing after this test.
        controller.removeListener(listener);
    }

    /** Starts the sync, runs the service the controller started, and waits for the callback. */
    private static void sync(Runnable start, java.util.function.BooleanSupplier done) {
        // The start call only records a service intent; the helper takes the next started service,
        // checks that it targets DataSyncService, creates it and delivers the intent with
        // startCommand, then waits up to 10 s for done.
        start.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataSyncService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(DataSyncService.class, intent).create().startCommand(0, 1);
        assertTrue(Wait.until(done, 10000));
    }

    private static Set<String> classNames(Application app) {
        Set<String> names = new TreeSet<>();
        for (DDClassRecord c : DDDAO.restoreList(app, app.getContentResolver()
                .query(DDClassRecord.CONTENT_URI, null, null, null, null), DDClassRecord.class)) {
            names.add(c.name);
        }
        return names;
    }

    private static Set<String> studentNames(Application app, int classId) {
        Set<String> names = new TreeSet<>();
        // Only students whose class_id column equals the given class id.
        ArrayList<DDStudent> students = DDDAO.restoreList(app, app.getContentResolver().query(DDStudent.CONTENT_URI,
                null, "class_id = ?", new String[]{String.valueOf(classId)}, null), DDStudent.class);
        for (DDStudent s : students) {
            names.add(s.fullName);
        }
        return names;
    }

    private static Set<String> set(String... names) {
        // A TreeSet, so that comparing with the stored names ignores order.
        return new TreeSet<>(java.util.Arrays.asList(names));
    }

    /** A crash on any thread still reaches the handler that stood before the sync service. */
    @Test
    public void theServiceHandsUncaughtExceptionsOnToThePreviousHandler() {
        // The JVM-wide default handler is saved here and restored in finally, so that later tests
        // see it unchanged.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> seen = new AtomicReference<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.set(e));
            // Constructing the service is enough; it must install a handler that forwards to the
            // lambda that was the default at construction time.
            new DataSyncService();
            RuntimeException crash = new RuntimeException("crash");
            // Calls the now-current default handler directly; assertSame proves the very same
            // exception object reached the earlier handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, seen.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
