package com.aldato.dududiary.activities.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.EvaluationArea;
import server.Server;

/**
 * The class evaluation job against the stand-in server: a task given from a template, a student
 * evaluated through every kind of question, the task deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTaskTest {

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
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private List<EvaluationArea.Task> tasks() {
        return server.area(EvaluationArea.class).tasks();
    }

    @Test
    public void aTaskIsGivenFromATemplateWithItsTitleAndDeadline() {
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13911000001", "大一班", "张小明");
        Activity category = start(ChooseAssessmentCategoryActivity.class, new Intent());
        category.findViewById(R.id.teacher_eval_container).performClick();
        ChooseEvaluationTemplatesActivity templates = next(category, ChooseEvaluationTemplatesActivity.class);
        ListView list = (ListView) templates.findViewById(R.id.list_view);
        assertTrue(Wait.until(() -> list.getAdapter().getCount() > 2, 10000));
        list.performItemClick(null, 1, 0);

        SetEvaluationDeadlineActivity deadline = next(templates, SetEvaluationDeadlineActivity.class);
        assertEquals("教师评价(月度)", ((TextView) deadline.findViewById(R.id.eval_title)).getText().toString());
        deadline.findViewById(R.id.title_container).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("五月评价");
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView title = (TextView) deadline.findViewById(R.id.eval_title);
        assertTrue(Wait.until(() -> title.getText().toString().equals("五月评价"), 1000));
        shadowOf(deadline).clickMenuItem(R.id.action_done);

        assertTrue(Wait.until(deadline::isFinishing, 10000));
        EvaluationArea.Task task = tasks().get(tasks().size() - 1);
        assertEquals("五月评价", task.title);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), task.remindDate);
        assertEquals("EvaluationTemplate::Teacher", task.evaluationType);
        assertEquals(signedIn.schoolClass, task.schoolClass);
        assertTrue(templates.isFinishing() && category.isFinishing());
    }
}
