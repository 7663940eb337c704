/*
 * Covers joining and creating classes through the join screens, using a test server shared by all
 * tests. Each test uses its own phones, schools and class names so stored data doesn't collide.
 * Helpers create schools and admin-owned classes directly in the server store, start activities
 * with Robolectric, and chain screens by taking the intent each picker starts and feeding its
 * result back with receiveResult. The cases are joining with a passcode, a wrong passcode,
 * creating a class for a teacher with none, creating one that already exists, adding a missing
 * school twice, search order, and promoted schools that need an authorised phone. The located city
 * is set through a system property and cleared once the join screen shows it.
 */
package com.aldato.dududiary.activities.join_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDSchool;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.testing.Screens;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;
import com.aldato.dududiary.views.DDPreferenceItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.ClassArea;
import server.SchoolArea;
import server.Server;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class JoinClassTest {
    private static Server server;
    /**
     * Kept so helpers and tests can create schools and classes and authorise phones without
     * looking the area up each time.
     */
    private static SchoolArea schools;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.start();
        schools = server.area(SchoolArea.class);
    }

    private static SchoolArea.School school(String name, String city) {
        // The school is written straight into the server store, not through the app's screens.
        return schools.createSchool(server.store(), name, city);
    }

    /** A class of the school, taught by an admin with the phone. */
    private static ClassArea.SchoolClass classOfAdmin(String adminPhone, SchoolArea.School school, String name) {
        // Each call creates a new teacher account, which is why every test passes its own admin
        // phone.
        Store.Profile admin = server.store().createTeacher(adminPhone, "secret", "陈老师");
        return schools.createClass(server.store(), school, admin.user, name);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through creation to resumed and visible, so its views exist
        // when the call returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Waits until the adapter has more than position rows, since the lists fill from the
        // server asynchronously.
        assertTrue(Wait.until(() -> list.getAdapter().getCount() > position, 10000));
        // A fresh row view from the adapter is passed as the clicked view, so the click does not
        // depend on the list having laid out its rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The class picker as JoinOrCreateClassActivity starts it, its class tapped: the next screen's intent. */
    private static Intent pickClass(Intent selectClass, String className) {
        SelectClassActivity picker = start(SelectClassActivity.class, selectClass);
        ((SearchView) picker.findViewById(R.id.class_searchview)).setQuery(className, false);
        // Filtering by the class name first makes the wanted class row 0.
        clickRow(picker, R.id.class_listview, 0);
        // Returns whatever the picker started next, which is null if the tap started nothing.
        return shadowOf(picker).getNextStartedActivity();
    }

    /** Clicks the view; idling lets ButterKnife take the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void teacherJoinsAClassOfASchoolInTheLocatedCityWithThePasscode() {
        ClassArea.SchoolClass c = classOfAdmin("13908000011", school("星星幼儿园", "杭州市"), "星星大一班");
        SignedIn me = SignedIn.teacherWithClass(server, "13908000001", "苗苗班");
        // The property must be set before the join screen starts, and it is cleared once the city
        // shows so later tests don't see it.
        System.setProperty("baidu.location.city", "杭州市");

        JoinOrCreateClassActivity join = start(JoinOrCreateClassActivity.class,
                new Intent().putExtra("extras_current_is_parent", false));
        DDPreferenceItem city = (DDPreferenceItem) join.findViewById(R.id.class_city);
        assertTrue(Wait.until(() -> "杭州市".equals(city.getInformation()), 10000));
        System.clearProperty("baidu.location.city");
        click(join, R.id.class_city);
        Intent selectCity = shadowOf(join).getNextStartedActivity();
        SelectAddressV3Activity cityPicker = start(SelectAddressV3Activity.class, selectCity);
        // The city list is the first child of the index list container.
        ListView cities = (ListView) ((ViewGroup) cityPicker.findViewById(R.id.index_listView)).getChildAt(0);
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1); // the located city
        // The picker's result intent, returned under the join screen's request intent, applies the
        // chosen city.
        shadowOf(join).receiveResult(selectCity, Activity.RESULT_OK, shadowOf(cityPicker).getResultIntent());
        click(join, R.id.class_scholl);
        Intent selectSchool = shadowOf(join).getNextStartedActivity();
        // The school picker receives the chosen city under the key "city".
        assertEquals("杭州市", selectSchool.getStringExtra("city"));
        SelectSchoolActivity schoolPicker = start(SelectSchoolActivity.class, selectSchool);
        ((SearchView) schoolPicker.findViewById(R.id.school_searchview)).setQuery("星星", false);
        clickRow(schoolPicker, R.id.school_listview, 0);
        // Picking a row finishes the school picker at once, leaving a result intent for the join
        // screen.
        assertTrue(schoolPicker.isFinishing());
        shadowOf(join).receiveResult(selectSchool, Activity.RESULT_OK, shadowOf(schoolPicker).getResultIntent());

        click(join, R.id.class_name);
        Intent selectClass = shadowOf(join).getNextStartedActivity();
        // The class picker gets the chosen city as its region extra.
        assertEquals("杭州市", selectClass.getStringExtra("extras_key_region"));
        Intent confirm = pickClass(selectClass, "星星大一班");
        ClassInfoConfirmationActivity confirmation = start(ClassInfoConfirmationActivity.class, confirm);
        type(confirmation, R.id.passcode_et, "0011");
        click(confirmation, R.id.done);

        assertTrue(Wait.until(confirmation::isFinishing, 10000));
        assertEquals("加入班级成功!", ShadowToast.getTextOfLatestToast());
        // Every active class is scanned for the joined one instead of assuming its position in the
        // list.
        boolean listed = false;
        for (DDClassRecord r : DDApiClient.getService(join).getActiveClasses().toBlocking().first().classes) {
            listed |= r.remoteId == c.id;
        }
        assertTrue(listed);
        // the current class stays the one the teacher had
        assertEquals(me.schoolClass.id, AppSession.getCurrentClass(join).remoteId);
        // opened from the drawer, MainActivity under it
        shadowOf(join).setIsTaskRoot(false);
        // A RESULT_OK from the class picker finishes the join screen. Because it is not the task
        // root here, it starts nothing, while in the creation test it starts MainActivity.
        shadowOf(join).receiveResult(selectClass, Activity.RESULT_OK, null);
        assertTrue(join.isFinishing());
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    @Test
    public void wrongPasscodeIsRefusedOnTheScreen() {
        ClassArea.SchoolClass c = classOfAdmin("13908000012", school("月亮幼儿园", "嘉兴市"), "月亮中班");
        SignedIn.teacherWithClass(server, "13908000002", "苗苗班");

        // The class picker is started with the school id and name directly, skipping the city and
        // school screens.
        ClassInfoConfirmationActivity confirmation = start(ClassInfoConfirmationActivity.class,
                pickClass(new Intent().putExtra("schoolId", c.schoolId).putExtra("extras_key_school_name", "月亮幼儿园"),
                        "月亮中班"));
        type(confirmation, R.id.passcode_et, "9999");
        click(confirmation, R.id.done);

        View error = confirmation.findViewById(R.id.error_tv);
        // The error text appears asynchronously after the server refuses the passcode.
        assertTrue(Wait.until(() -> error.getVisibility() == View.VISIBLE, 10000));
        // On refusal the passcode field is emptied and the screen stays open for another try.
        assertEquals("", ((TextView) confirmation.findViewById(R.id.passcode_et)).getText().toString());
        assertFalse(confirmation.isFinishing());
        // One active class means the teacher kept only the class they already had.
        assertEquals(1, DDApiClient.getService(confirmation).getActiveClasses().toBlocking().first().classes.size());
    }

    private static void chooseInLatestDialog(int position) {
        // The latest dialog is the one the preceding click opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // A single-choice dialog may stay open after the item click, so the positive button is
        // pressed only if the dialog is still showing; this covers dialogs that close on selection
        // and dialogs that need confirming.
        if (dialog.isShowing()) {
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
    }

    /** The new-class form as SelectClassActivity starts it, filled in and done: the confirmation's intent. */
    private static Intent newClassForm(int schoolId, String schoolName, String name) {
        // The form gets the school id, region, school name and class name as SelectClassActivity
        // passes them.
        CreateNewClassActivity form = start(CreateNewClassActivity.class, new Intent()
                .putExtra("extras_key_school_id", schoolId)
                .putExtra("extras_key_region", "绍兴市")
                .putExtra("extras_key_school_name", schoolName)
                .putExtra("extras_key_class_name", name));
        // Done stays disabled until both grade and school year are chosen.
        assertFalse(form.findViewById(R.id.done_btn).isEnabled());
        click(form, R.id.class_grade_container);
        // Grade item 2; the creation test checks the grade name this choice maps to.
        chooseInLatestDialog(2);
        click(form, R.id.school_year_container);
        // School year item 1; the creation test only checks that the end year is one after the
        // start year.
        chooseInLatestDialog(1);
        click(form, R.id.done_btn);
        // With both chosen, done starts the confirmation screen, whose intent is returned.
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void teacherWithoutAClassCreatesOneThatBecomesTheCurrentOneAndMainOpensAgain() throws Exception {
        SchoolArea.School school = school("太阳幼儿园", "绍兴市");
        SignedIn me = SignedIn.teacherWithClass(server, "13908000003", "苗苗班");
        // Removing the teacher's only class leaves them with none, which makes MainActivity send
        // them to the join screen.
        server.area(ClassArea.class).removeClass(me.schoolClass);
        System.setProperty("baidu.location.city", "绍兴市");
        // MainActivity as the login starts it: its classes synced, none found, it opens the join screen and finishes
        Screens.bindable(PostJobUploadService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.runServices();
        // MainActivity finishes asynchronously once the synced class list comes back empty.
        assertTrue(Wait.until(main::isFinishing, 10000));
        // The join screen is built from the next activity MainActivity started.
        JoinOrCreateClassActivity join = Screens.next(JoinOrCreateClassActivity.class);
        assertTrue(Wait.until(() -> "绍兴市".equals(((DDPreferenceItem) join.findViewById(R.id.class_city)).getInformation()), 10000));
        System.clearProperty("baidu.location.city");
        click(join, R.id.class_scholl);
        // The school picker is skipped: its result is given directly, with the "school" and
        // "schoolId" extras the join screen reads.
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("school", school.name).putExtra("schoolId", school.id));
        click(join, R.id.class_name);
        // Kept so the join screen can later be finished with this request's result.
        Intent selectClass = shadowOf(join).getNextStartedActivity();

        ConfirmCreatingClassActivity confirm = start(ConfirmCreatingClassActivity.class,
                newClassForm(school.id, school.name, "太阳中班"));
        click(confirm, R.id.done_btn);

        assertTrue(Wait.until(confirm::isFinishing, 10000));
        // Once the confirmation finishes, the session's current class is the new class.
        DDClassRecord created = AppSession.getCurrentClass(confirm);
        assertEquals("太阳中班", created.name);
        assertEquals("中班", created.getGradeName());
        // A school year spans one year, so the end year is the start year plus one.
        assertEquals(created.startYear + 1, created.endYear);
        // Index 0 is the teacher's only active class; it must be the created class, in the chosen
        // school.
        DDClassRecord listed = DDApiClient.getService(confirm).getActiveClasses().toBlocking().first().classes.get(0);
        assertEquals(created.remoteId, listed.remoteId);
        assertEquals(school.id, listed.schoolId);
        shadowOf(join).receiveResult(selectClass, Activity.RESULT_OK, null);
        assertTrue(join.isFinishing());
        // Without the setIsTaskRoot(false) used in the join test, finishing the join screen starts
        // MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creatingAClassThatExistsOpensItsJoinScreen() {
        // A class with the same school and name as the one the form will submit.
        ClassArea.SchoolClass c = classOfAdmin("13908000014", school("彩虹幼儿园", "绍兴市"), "彩虹大班");
        SignedIn.teacherWithClass(server, "13908000004", "苗苗班");

        ConfirmCreatingClassActivity confirm = start(ConfirmCreatingClassActivity.class,
                newClassForm(c.schoolId, "彩虹幼儿园", "彩虹大班"));
        click(confirm, R.id.done_btn);

        // Instead of finishing, the confirmation starts another screen, which the test waits for.
        assertTrue(Wait.until(() -> shadowOf(confirm).peekNextStartedActivity() != null, 10000));
        Intent join = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ClassInfoConfirmationActivity.class.getName(), join.getComponent().getClassName());
        // The join screen carries the existing class, so no duplicate was made.
        assertEquals(c.id, ((DDClassRecord) join.getSerializableExtra("extras_key_class")).remoteId);
        // One active class shows the teacher neither created nor joined anything.
        assertEquals(1, DDApiClient.getService(confirm).getActiveClasses().toBlocking().first().classes.size());
    }

    @Test
    public void schoolMissingFromTheSearchIsCreatedOnceInTheCity() {
        SignedIn.teacherWithClass(server, "13908000005", "苗苗班");
        // Both pickers share one intent for the same city and search for a school the server
        // doesn't have yet.
        Intent selectSchool = new Intent().putExtra("city", "衢州市");
        SelectSchoolActivity first = start(SelectSchoolActivity.class, selectSchool);
        SelectSchoolActivity second = start(SelectSchoolActivity.class, selectSchool);

        for (SelectSchoolActivity picker : new SelectSchoolActivity[]{first, second}) {
            View add = picker.findViewById(R.id.add_School);
            ((SearchView) picker.findViewById(R.id.school_searchview)).setQuery("花朵幼儿园", false);
            // The add button shows only after the search finds no match.
            assertTrue(Wait.until(() -> add.getVisibility() == View.VISIBLE, 10000));
            click(picker, R.id.add_School);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }

        // The second add is refused with a toast saying the school exists, and its picker stays
        // open, while the first picker finished with the new school as its result.
        assertTrue(Wait.until(() -> "幼儿园/机构已存在!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(second.isFinishing());
        assertTrue(first.isFinishing());
        Intent created = shadowOf(first).getResultIntent();
        assertEquals("花朵幼儿园", created.getStringExtra("school"));
        // A third picker lists the school once, and its row 0 returns the same id, so only one
        // school was created.
        SelectSchoolActivity again = start(SelectSchoolActivity.class, selectSchool);
        clickRow(again, R.id.school_listview, 0);
        // Different defaults, 0 and -1, make a missing extra fail the comparison.
        assertEquals(created.getIntExtra("schoolId", 0), shadowOf(again).getResultIntent().getIntExtra("schoolId", -1));
    }

    @Test
    public void searchListsTheSchoolWhoseNameStartsWithTheQueryFirst() {
        // Both this school and the next contain the query; only the next one starts with it, and
        // the third contains it nowhere.
        school("丽水市莲都区第一实验幼儿园分园", "丽水市");
        school("实验幼儿园", "丽水市");
        school("红星幼儿园", "丽水市");
        SignedIn.teacherWithClass(server, "13908000007", "苗苗班");
        SelectSchoolActivity picker = start(SelectSchoolActivity.class, new Intent().putExtra("city", "丽水市"));
        ListView list = (ListView) picker.findViewById(R.id.school_listview);
        // All three schools of the city are listed before any search.
        assertTrue(Wait.until(() -> list.getAdapter().getCount() == 3, 10000));

        ((SearchView) picker.findViewById(R.id.school_searchview)).setQuery("实验", false);
        // The search keeps the two matching schools and lists the one whose name starts with the
        // query first.
        assertTrue(Wait.until(() -> list.getAdapter().getCount() == 2, 10000));
        assertEquals("实验幼儿园", ((DDSchool) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void promotedSchoolNeedsAnAuthorisedPhoneAndItsClassIsJoinedWithoutPasscode() {
        SchoolArea.School school = school("金色幼儿园", "湖州市");
        // Set before the class is created and before the picker loads the school list.
        school.isPromoted = true;
        ClassArea.SchoolClass c = classOfAdmin("13908000016", school, "金色小班");
        SignedIn.teacherWithClass(server, "13908000006", "苗苗班");
        SelectSchoolActivity picker = start(SelectSchoolActivity.class, new Intent().putExtra("city", "湖州市"));

        // The first tap is refused with an alert because the teacher's phone is not authorised for
        // the school.
        clickRow(picker, R.id.school_listview, 0);
        String refused = "该学校是推广学校,您的手机号没有通过验证!";
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000));
        assertFalse(picker.isFinishing());
        // Authorising the teacher's phone on the server lets the same row be picked again.
        schools.authorize(school, "13908000006");
        clickRow(picker, R.id.school_listview, 0);
        assertTrue(Wait.until(picker::isFinishing, 10000));
        // The picker's result marks the school as promoted.
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("is_promoted", false));

        ClassInfoConfirmationActivity confirmation = start(ClassInfoConfirmationActivity.class,
                pickClass(new Intent().putExtra("schoolId", school.id).putExtra("is_promoted", true), "金色小班"));
        // The passcode block is hidden, so done is pressed without typing one.
        assertEquals(View.GONE, confirmation.findViewById(R.id.ll_verify).getVisibility());
        click(confirmation, R.id.done);
        assertTrue(Wait.until(confirmation::isFinishing, 10000));
        // Two active classes: the teacher's own and the one just joined.
        assertEquals(2, DDApiClient.getService(confirmation).getActiveClasses().toBlocking().first().classes.size());
    }
}
