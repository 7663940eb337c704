/*
 * Keeps the current class and student in static fields backed by CurrentClassStorage. Each getter
 * returns its field and reads the stored JSON only while the field is null. Each setter updates
 * the field and the storage together, so the two agree. Every alias method calls the one getter or
 * setter of its value.
 */
package com.aldato.dududiary.app;

import android.content.Context;

import com.aldato.dududiary.app.PreferenceStore.CurrentClassStorage;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDMonthlyNote;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;

/**
 * The session's current class and student. Each is held in memory and stored; when memory holds
 * none (a new process), the stored copy is read. The several names of each are one value.
 */
public class AppSession {
    /**
     * Keys in CurrentClassStorage's file, not in AppPreferences' file, so a sign-out through
     * clearPreferences leaves them.
     */
    private static final String KEY_CURRENT_CLASS = "extras_key_current_class";
    private static final String KEY_CURRENT_STUDENT = "extras_key_current_student";
    private static final String KEY_LATEST_NOTE = "extras_key_latest_note";

    /**
     * Shared by the whole process; null means not read yet or nothing stored.
     */
    private static DDClassRecord sCurrentClass;
    private static DDStudent sCurrentStudent;

    public static DDClassRecord getCurrentClass(Context context) {
        // When nothing is stored, loadObject returns null, so the field stays null and storage is
        // read again on the next call.
        if (sCurrentClass == null) {
            sCurrentClass = CurrentClassStorage.loadObject(context, KEY_CURRENT_CLASS, DDClassRecord.class);
        }
        return sCurrentClass;
    }

    /**
     * A null class clears the current class.
     */
    public static void setCurrentClass(Context context, DDClassRecord classRecord) {
        sCurrentClass = classRecord;
        // This goes through saveObject, so a null class removes the stored key, and a later
        // process also reads null.
        CurrentClassStorage.saveCurrentClass(context, KEY_CURRENT_CLASS, classRecord);
    }

    public static DDClassRecord getCurrentClassRecord(Context context) {
        return getCurrentClass(context);
    }

    public static DDClassRecord getClassRecord(Context context) {
        return getCurrentClass(context);
    }

    public static DDClassRecord getLastClassRecord(Context context) {
        return getCurrentClass(context);
    }

    public static void setCurrentClassRecord(Context context, DDClassRecord classRecord) {
        setCurrentClass(context, classRecord);
    }

    public static void saveClassRecord(Context context, DDClassRecord classRecord) {
        setCurrentClass(context, classRecord);
    }

    public static DDStudent getCurrentStudent(Context context) {
        if (sCurrentStudent == null) {
            sCurrentStudent = CurrentClassStorage.loadObject(context, KEY_CURRENT_STUDENT, DDStudent.class);
        }
        return sCurrentStudent;
    }

    public static void setCurrentStudent(Context context, DDStudent student) {
        sCurrentStudent = student;
        // As with the class, a null student removes the stored key.
        CurrentClassStorage.saveObject(context, KEY_CURRENT_STUDENT, student);
    }

    public static DDStudent getStudent(Context context) {
        return getCurrentStudent(context);
    }

    public static DDStudent getCurrentChild(Context context) {
        return getCurrentStudent(context);
    }

    public static DDStudent getLastStudent(Context context) {
        return getCurrentStudent(context);
    }

    public static void saveCurrentStudent(Context context, DDStudent student) {
        setCurrentStudent(context, student);
    }

    public static void saveStudent(Context context, DDStudent student) {
        setCurrentStudent(context, student);
    }

    /**
     * The signed-in user, or null when no profile is stored.
     */
    public static DDUser getCurrentUser(Context context) {
        DDUserProfile profile = DDUserProfile.getCurrentUserProfile(context);
        return profile == null ? null : profile.user;
    }

    public static DDMonthlyNote getLatestNote(Context context) {
        // Not cached: each call reads and parses the stored JSON again, and returns null when
        // nothing is stored under the key.
        return CurrentClassStorage.loadObject(context, KEY_LATEST_NOTE, DDMonthlyNote.class);
    }
}
