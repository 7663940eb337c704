/*
 * Tests the model classes' storage through the content provider. ModelLoader delivers query
 * results to its listener and loads again when the table changes. Saving a roster twice keeps one
 * row per student with its class and parents restored. A student saved on its own keeps its
 * parents, and saveList drops classes the list does not name. Rows are written with save,
 * saveStudentsInClass and saveList, and read back by querying each CONTENT_URI and passing the
 * cursor to DDDAO.restoreList.
 */
package com.aldato.dududiary.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Loader;

import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DDContentProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved class record with only its remote id and name set.
     */
    private static DDClassRecord classRecord(int remoteId, String name) {
        DDClassRecord c = new DDClassRecord();
        c.remoteId = remoteId;
        c.name = name;
        return c;
    }

    @Test
    public void loaderHandsBackTheRowsAndLoadsAgainOnChange() {
        classRecord(1, "小一班").save(app);
        ModelLoader<DDClassRecord> loader = new ModelLoader<>(app, DDClassRecord.class);
        final ArrayList<ArrayList<DDClassRecord>> results = new ArrayList<>();
        // Each delivery is added to results, so the count of entries is the number of loads so
        // far.
        loader.registerListener(0, (Loader<ArrayList<DDClassRecord>> l, ArrayList<DDClassRecord> data) -> results.add(data));
        loader.startLoading();
        assertTrue(Wait.until(() -> results.size() == 1, 5000));
        assertEquals("小一班", results.get(0).get(0).name);

        // Saving a second class changes the table; the loader loads again and its second delivery
        // holds both rows.
        classRecord(2, "大一班").save(app);
        assertTrue(Wait.until(() -> results.size() == 2, 5000));
        assertEquals(2, results.get(1).size());
        // Resets the loader so it stops loading after the test ends.
        loader.reset();
    }

    /**
     * The sync stores a roster by inserting every student again: a stored student is updated in
     * place, and its class, main parent and parents come back once each.
     */
    @Test
    public void savingARosterTwiceKeepsOneRowPerStudentWithItsRelations() {
        DDStudent student = new DDStudent();
        student.remoteId = 7;
        student.fullName = "张小明";
        student.classRecord = classRecord(3, "中一班");
        DDUser mother = new DDUser();
        mother.remoteId = 8;
        mother.fullName = "张妈妈";
        student.mainParent = mother;
        student.parents = new ArrayList<>(Collections.singletonList(mother));

        // The same student, remoteId 7, is saved twice for class 3 with a changed name; the second
        // save must update the row, not add one.
        DDStudent.saveStudentsInClass(app, Collections.singletonList(student), DDStudent.CONTENT_URI, 3);
        student.fullName = "张晓明";
        DDStudent.saveStudentsInClass(app, Collections.singletonList(student), DDStudent.CONTENT_URI, 3);

        // A query with no projection, selection or order returns the whole student table.
        ArrayList<DDStudent> stored = DDDAO.restoreList(app,
                app.getContentResolver().query(DDStudent.CONTENT_URI, null, null, null, null), DDStudent.class);
        assertEquals(1, stored.size());
        DDStudent restored = stored.get(0);
        assertEquals("张晓明", restored.fullName);
        assertEquals("中一班", restored.classRecord.name);
        assertEquals("张妈妈", restored.mainParent.fullName);
        // The mother is both main parent and only parent and was saved twice, yet the parent list
        // comes back with a single entry.
        assertEquals(1, restored.parents.size());
    }

    /** A student saved on its own comes back with its parents, as one saved with its roster does. */
    @Test
    public void aStudentSavedAloneComesBackWithItsParents() {
        DDStudent student = new DDStudent();
        student.remoteId = 7;
        student.fullName = "张小明";
        DDUser mother = new DDUser();
        mother.remoteId = 8;
        mother.fullName = "张妈妈";
        student.parents = new ArrayList<>(Collections.singletonList(mother));
        // Saved with save alone rather than through saveStudentsInClass.
        student.save(app);

        DDStudent restored = DDDAO.restoreList(app,
                app.getContentResolver().query(DDStudent.CONTENT_URI, null, null, null, null), DDStudent.class).get(0);
        assertEquals(1, restored.parents.size());
        assertEquals("张妈妈", restored.parents.get(0).fullName);
    }

    /** The sync's list keeps each class it names, even when an id comes twice, and drops the rest. */
    @Test
    public void savingAListDropsOnlyTheClassesItDoesNotName() {
        // Class 35 exists before the list is saved and is not in it, so saveList must remove it.
        classRecord(35, "旧班").save(app);
        DDDAORemote.saveList(app, Arrays.asList(classRecord(3, "小一班"), classRecord(5, "小二班"), classRecord(3, "小一班")),
                DDClassRecord.CONTENT_URI);

        ArrayList<DDClassRecord> stored = DDDAO.restoreList(app,
                app.getContentResolver().query(DDClassRecord.CONTENT_URI, null, null, null, null), DDClassRecord.class);
        // A TreeSet of names makes the comparison ignore row order and repeated names.
        TreeSet<String> names = new TreeSet<>();
        for (DDClassRecord c : stored) {
            names.add(c.name);
        }
        assertEquals(new TreeSet<>(Arrays.asList("小一班", "小二班")), names);
    }
}
