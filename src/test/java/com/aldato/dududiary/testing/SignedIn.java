package com.aldato.dududiary.testing;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.ClassArea;
import server.Server;
import server.Store;

/**
 * A teacher on the stand-in server with one class, signed in the way the app signs in
 * (DDApiClient.login, then the profiles from profiles/me saved), the class being the session's
 * current class. Start the server with TestServer first.
 */
public final class SignedIn {
    public final Store.Profile teacher;
    public final ClassArea.SchoolClass schoolClass;
    public final DDClassRecord classRecord;

    private SignedIn(Store.Profile teacher, ClassArea.SchoolClass schoolClass, DDClassRecord classRecord) {
        this.teacher = teacher;
        this.schoolClass = schoolClass;
        this.classRecord = classRecord;
    }

    /** The phone must be new on this server; the password is "secret". */
    public static SignedIn teacherWithClass(Server server, String phone, String className, String... students) {
        Context app = RuntimeEnvironment.getApplication();
        Store.Profile teacher = server.store().createTeacher(phone, "secret", "王老师");
        ClassArea area = server.area(ClassArea.class);
        ClassArea.SchoolClass schoolClass = area.createClass(server.store(), teacher.user, className, "阳光幼儿园");
        for (String student : students) {
            area.addStudent(server.store(), schoolClass, student);
        }
        com.koushikdutta.async.future.Future<Integer> login = DDApiClient.login(app, phone, "secret");
        assertTrue(Wait.until(login::isDone, 10000));
        ArrayList<DDUserProfile> profiles = DDApiClient.getService(app).getCurrentUserProfile().toBlocking().first();
        DDUserProfile.saveUserProfiles(app, profiles);
        DDClassRecord classRecord = null;
        for (DDClassRecord c : DDApiClient.getService(app).getActiveClasses().toBlocking().first().classes) {
            if (c.remoteId == schoolClass.id) {
                classRecord = c;
            }
        }
        AppSession.setCurrentClass(app, classRecord);
        return new SignedIn(teacher, schoolClass, classRecord);
    }
}
