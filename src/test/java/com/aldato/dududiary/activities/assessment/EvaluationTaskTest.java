/*
 * Exercises the teacher's class evaluation tasks under Robolectric against one shared test server,
 * reading the server's state through its EvaluationArea. Screens are chained the way a user
 * reaches them. start builds an activity from an intent, and next takes the intent the previous
 * activity recorded, checks its target class and builds it. taskList, shownTasks and firstTask
 * open the list on a tab and the detail of its first task, and quizOfFirstUnfinished opens the
 * quiz for the first unfinished student. tap idles the main looper around every click. Results are
 * checked on screen and in the area's tasks and evaluations.
 */
package com.aldato.dududiary.activities.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDEvaluationTemplate;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import server.EvaluationArea;
import server.Server;

/**
 * The class evaluation job against the stand-in server, from the tools' "class evaluate" entry:
 * a task given from a template, a student evaluated through every kind of question, the task
 * edited, reminded by SMS and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTaskTest {

    /**
     * Shared by every test. Tasks and evaluations from earlier tests stay in its area, so checks
     * filter by the test's own class or take the newest entry.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, built from the intent it started it with. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the component first makes a wrong screen fail here with its class name, rather
        // than later at a cast or a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static EvaluationArea area() {
        return server.area(EvaluationArea.class);
    }

    private static EvaluationArea.Task lastTask() {
        List<EvaluationArea.Task> tasks = area().tasks();
        // The newest task is the last one in the list. With no tasks, the index is -1 and get
        // throws.
        return tasks.get(tasks.size() - 1);
    }

    /** Clicks row i of the list once it shows at least i + 1 rows. */
    private static void clickRow(RecyclerView list, int i) {
        // RecyclerView children are only the rows laid out at the moment, so i counts from the
        // first row on screen.
        assertTrue(Wait.until(() -> list.getChildCount() > i, 10000));
        list.getChildAt(i).performClick();
    }

    /** The list of tasks as the tools' entry opens it, on the tab given. */
    private static TeacherAssessmentListActivity taskList(int tab) {
        // Built from an empty intent, as the tools' entry starts it, with no extras.
        TeacherAssessmentListActivity list = start(TeacherAssessmentListActivity.class, new Intent());
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(tab).select();
        return list;
    }

    private static RecyclerView shownTasks(Activity list) {
        for (Fragment f : ((TeacherAssessmentListActivity) list).getSupportFragmentManager().getFragments()) {
            // The tab's fragment is taken to be the first one whose user-visible hint is true. If
            // none has it, the test fails.
            if (f.getUserVisibleHint()) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The detail of the first task of the tab, opened from the list. */
    private static TeacherEvaluationDetailActivity firstTask(int tab) {
        TeacherAssessmentListActivity list = taskList(tab);
        clickRow(shownTasks(list), 0);
        TeacherEvaluationDetailActivity detail = next(list, TeacherEvaluationDetailActivity.class);
        TextView title = (TextView) detail.findViewById(R.id.task_title);
        // The task's title arrives from the server after the screen opens, so a non-empty title
        // means the detail has loaded.
        assertTrue(Wait.until(() -> title.getText().length() > 0, 10000));
        return detail;
    }

    /**
     * Clicks with the looper idled before and after: ButterKnife's click listeners take one click
     * until the main looper has run the re-enabling they post.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressDialogButton(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static <T extends Fragment> T page(EvaluationQuizActivity quiz, Class<T> type) {
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the given type among all attached ones, whether or not
            // it is the page in front.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static EvaluationQuizActivity quizOfFirstUnfinished(TeacherEvaluationDetailActivity detail) {
        clickRow((RecyclerView) detail.findViewById(R.id.unfinished_list), 0);
        EvaluationQuizActivity quiz = next(detail, EvaluationQuizActivity.class);
        // The quiz loads its questions asynchronously, so the test waits until the next button
        // shows and at least one page fragment exists.
        assertTrue(Wait.until(() -> quiz.findViewById(R.id.next_btn).isShown()
                && !quiz.getSupportFragmentManager().getFragments().isEmpty(), 10000));
        return quiz;
    }

    private static void nextPage(EvaluationQuizActivity quiz) {
        tap(quiz.findViewById(R.id.next_btn));
    }

    @Test
    public void aTaskIsGivenFromATemplateWithItsTitleAndDeadline() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000001", "大一班", "张小明");
        TeacherAssessmentListActivity list = taskList(0);
        shadowOf(list).clickMenuItem(R.id.add_task);
        Activity category = next(list, ChooseAssessmentCategoryActivity.class);
        // Choosing the teacher evaluation category leads to the template list.
        tap(category.findViewById(R.id.teacher_eval_container));
        ChooseEvaluationTemplatesActivity templates = next(category, ChooseEvaluationTemplatesActivity.class);
        ListView choices = (ListView) templates.findViewById(R.id.list_view);
        // Waiting for more than two items ensures the list has loaded before position 1, the
        // second template, is clicked.
        assertTrue(Wait.until(() -> choices.getAdapter().getCount() > 2, 10000));
        choices.performItemClick(null, 1, 0);

        SetEvaluationDeadlineActivity deadline = next(templates, SetEvaluationDeadlineActivity.class);
        TextView title = (TextView) deadline.findViewById(R.id.eval_title);
        // The title starts as the chosen template's title and can then be replaced through the
        // title row's dialog.
        assertEquals("教师评价(月度)", title.getText().toString());
        tap(deadline.findViewById(R.id.title_container));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("五月评价");
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Setting the title is handled within the dialog click, so a one-second wait is enough.
        assertTrue(Wait.until(() -> title.getText().toString().equals("五月评价"), 1000));
        shadowOf(deadline).clickMenuItem(R.id.action_done);

        assertTrue(Wait.until(deadline::isFinishing, 10000));
        EvaluationArea.Task task = lastTask();
        assertEquals("五月评价", task.title);
        // The remind date defaults to the current day in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), task.remindDate);
        assertEquals("EvaluationTemplate::Teacher", task.evaluationType);
        assertEquals(signedIn.schoolClass, task.schoolClass);
        // Finishing the deadline screen also closes the category and template screens behind it.
        assertTrue(templates.isFinishing() && category.isFinishing());
        RecyclerView shown = shownTasks(taskList(0));
        // A freshly opened list shows the one new task for this teacher on tab 0.
        assertTrue(Wait.until(() -> shown.getAdapter().getItemCount() == 1, 10000));
    }

    @Test
    public void aSecondParentTaskInAMonthIsRefused() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000002", "大二班", "李小红");
        // Seeds a task for template id 2 directly on the server. The screen then tries to create a
        // second task for the same template.
        area().addTask(server.store(), signedIn.teacher.user, signedIn.schoolClass, 2, "家长评价", "2030-01-01");
        DDEvaluationTemplate template = new DDEvaluationTemplate();
        // The template is built by hand with remote id 2, matching the seeded task, and passed as
        // the extra the deadline screen reads.
        template.remoteId = 2;
        template.title = "家长评价";
        SetEvaluationDeadlineActivity deadline = start(SetEvaluationDeadlineActivity.class,
                new Intent().putExtra("extras_key_evaluation_template", template));
        shadowOf(deadline).clickMenuItem(R.id.action_done);

        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title) != null, 10000));
        // The refusal appears as a confirm dialog's title, and the deadline screen stays open.
        assertEquals("创建失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title)).getText());
        assertFalse(deadline.isFinishing());
        // Only the seeded task exists for this class on the server.
        assertEquals(1, area().tasks().stream().filter(t -> t.schoolClass == signedIn.schoolClass).count());
    }

    @Test
    public void aStudentEvaluatedThroughEveryKindOfQuestionIsAmongTheFinished() throws Exception {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000003", "大三班", "王小刚", "赵小丽");
        // A task from template id 1, whose quiz has four pages: five options, three choices, a
        // selection list and a text answer.
        area().addTask(server.store(), signedIn.teacher.user, signedIn.schoolClass, 1, "六月评价", "2030-01-01");
        TeacherEvaluationDetailActivity detail = firstTask(0);
        EvaluationQuizActivity quiz = quizOfFirstUnfinished(detail);

        tap(page(quiz, FiveOptionsQuizFragment.class).getView().findViewById(R.id.fine_option_iv));
        nextPage(quiz);
        tap(page(quiz, ThreeChoiceQuizFragment.class).getView().findViewById(R.id.bad_option_iv));
        nextPage(quiz);
        LinearLayout options = (LinearLayout) page(quiz, SelectionQuizFragment.class).getView()
                .findViewById(R.id.options_container);
        // Picks the third option of the selection page.
        options.getChildAt(2).performClick();
        nextPage(quiz);
        View text = page(quiz, TextQuizFragment.class).getView();
        ((EditText) text.findViewById(R.id.post_body)).setText("很棒");
        ViewGroup photos = (ViewGroup) text.findViewById(R.id.add_photos_area);
        // The last child of the photos area is the add button. It starts a picker whose result is
        // supplied by hand below.
        tap(photos.getChildAt(photos.getChildCount() - 1));
        ImageItem photo = new ImageItem();
        photo.name = "a.png";
        photo.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), photo.name).getPath();
        // A real 40×30 PNG is written to the cache directory, so the upload has an actual file to
        // send.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(photo.path));
        Intent picked = new Intent().putExtra("extras_key_photos", new ArrayList<>(Arrays.asList(photo)));
        // Returns the picked photo to the quiz for the request the add button started.
        shadowOf(quiz).receiveResult(shadowOf(quiz).getNextStartedActivity(), Activity.RESULT_OK, picked);
        nextPage(quiz);
        // The next press on the last page raises a confirm dialog. Pressing its positive button
        // submits.
        pressDialogButton(R.id.confirm_positive);

        assertTrue(Wait.until(quiz::isFinishing, 10000));
        EvaluationArea.Evaluation evaluation = area().evaluations().get(area().evaluations().size() - 1);
        List<String> answers = new ArrayList<>();
        for (EvaluationArea.Question q : evaluation.evaluationQuestions) {
            answers.add(q.answer);
        }
        // One answer per page in page order, with the text answer last.
        assertEquals(Arrays.asList("2", "3", "3", "很棒"), answers);
        String url = evaluation.evaluationQuestions.get(3).photos.get(0).originalUrl;
        assertTrue(url.startsWith(server.url()));
        // The photo was uploaded. Its URL points at the test server, which serves it with status
        // 200.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        assertTrue(evaluation.published);

        // Passing the quiz's result to the detail makes it refresh its finished and unfinished
        // lists.
        shadowOf(detail).receiveResult(quiz.getIntent(), Activity.RESULT_OK, null);
        RecyclerView finished = (RecyclerView) detail.findViewById(R.id.finished_list);
        clickRow(finished, 0);
        // clickRow has already waited for the row, so the finished count is read after the list
        // has loaded.
        assertEquals(1, finished.getAdapter().getItemCount());
        assertEquals("王小刚", ((TextView) finished.getChildAt(0).findViewById(R.id.name)).getText().toString());
        EvaluationRecordResultActivity result = next(detail, EvaluationRecordResultActivity.class);
        RecyclerView shown = (RecyclerView) result.findViewById(R.id.recycler_view);
        // The result screen lists one row per question, four here.
        assertTrue(Wait.until(() -> shown.getAdapter().getItemCount() == 4, 10000));
        assertEquals("评价人: 王老师", ((TextView) result.findViewById(R.id.evaluation_author)).getText().toString());

        shadowOf(result).clickMenuItem(R.id.action_edit);
        EvaluationQuizActivity modify = next(result, EvaluationQuizActivity.class);
        tap(page(modify, FiveOptionsQuizFragment.class).getView().findViewById(R.id.bad_option_iv));
        // The four presses walk pages one to four and then past the last page, which raises the
        // submit confirmation.
        for (int i = 0; i < 4; i++) {
            nextPage(modify);
        }
        pressDialogButton(R.id.confirm_positive);
        assertTrue(Wait.until(modify::isFinishing, 10000));
        List<EvaluationArea.Question> modified = area().evaluations().get(area().evaluations().size() - 1)
                .evaluationQuestions;
        // Only the first answer changed. The text answer and the already uploaded photo URL are
        // kept.
        assertEquals("5", modified.get(0).answer);
        assertEquals("很棒", modified.get(3).answer);
        assertEquals(url, modified.get(3).photos.get(0).originalUrl);
    }

    @Test
    public void aRequiredQuestionLeftOpenStopsTheSubmit() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000004", "中一班", "孙小美");
        // A task from template id 5, whose first question is required.
        area().addTask(server.store(), signedIn.teacher.user, signedIn.schoolClass, 5, "主题评价", "2030-01-01");
        EvaluationQuizActivity quiz = quizOfFirstUnfinished(firstTask(0));
        // Pages through without answering. The fourth press on the last page shows the
        // required-question message instead of submitting.
        nextPage(quiz);
        nextPage(quiz);
        nextPage(quiz);
        nextPage(quiz);

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_title);
        assertTrue(message.getText().toString().startsWith("第1题是必答题"));
        pressDialogButton(R.id.confirm_positive);
        // A fixed 200 ms pause, after which the quiz must still be open.
        Wait.until(() -> false, 200);
        assertFalse(quiz.isFinishing());
        // Nothing was submitted, so the server holds no evaluation for this class.
        assertTrue(area().evaluations().stream().noneMatch(e -> e.task.schoolClass == signedIn.schoolClass));
    }

    @Test
    public void theTaskIsEditedThenDeleted() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000005", "中二班", "周小龙");
        area().addTask(server.store(), signedIn.teacher.user, signedIn.schoolClass, 1, "七月评价", "2030-01-01");
        TeacherEvaluationDetailActivity detail = firstTask(0);

        shadowOf(detail).clickMenuItem(R.id.edit_task);
        SetEvaluationDeadlineActivity edit = next(detail, SetEvaluationDeadlineActivity.class);
        // The edit screen opens filled with the task's current deadline and title.
        assertEquals("2030-01-01", ((TextView) edit.findViewById(R.id.eval_deadline)).getText().toString());
        assertEquals("七月评价", ((TextView) edit.findViewById(R.id.eval_title)).getText().toString());
        tap(edit.findViewById(R.id.title_container));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("七月评价(改)");
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A 50 ms pause lets the renamed title apply before done is pressed.
        Wait.until(() -> false, 50);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        assertTrue(Wait.until(edit::isFinishing, 10000));
        assertEquals("七月评价(改)", lastTask().title);

        shadowOf(detail).clickMenuItem(R.id.delete_task);
        // Deleting asks for confirmation. Once confirmed, the detail finishes and the class has no
        // tasks left on the server.
        pressDialogButton(R.id.confirm_positive);
        assertTrue(Wait.until(detail::isFinishing, 10000));
        assertTrue(area().tasks().stream().noneMatch(t -> t.schoolClass == signedIn.schoolClass));
    }

    @Test
    public void parentsAreRemindedBySmsOnceADay() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000006", "小一班", "吴小宝");
        area().addTask(server.store(), signedIn.teacher.user, signedIn.schoolClass, 2, "家长评价", "2030-01-01");
        // The parent task appears on tab 1, where the SMS reminder row is shown.
        TeacherEvaluationDetailActivity detail = firstTask(1);
        View sms = detail.findViewById(R.id.sms_alert);
        assertTrue(sms.isShown());
        tap(sms);

        // After sending, the reminder row hides and the alert text reports the SMS as sent.
        assertTrue(Wait.until(() -> !sms.isShown(), 10000));
        assertTrue(((TextView) detail.findViewById(R.id.alert_text)).getText().toString().startsWith("短信已发送"));
        assertTrue(lastTask().lastRemindDate != null);
        // A freshly opened detail also hides the reminder, since the server now holds the last
        // remind date.
        assertFalse(firstTask(1).findViewById(R.id.sms_alert).isShown());
    }
}
