package com.aldato.dududiary.activities.notifications;

import android.os.Bundle;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.assessment.TeacherAssessmentListFragment;

/**
 * The tasks that the class feed's task banner points to: the current class's task list, as the
 * notification hub shows it.
 */
public class MsgTaskActivity extends DDActionBarActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_notification);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.content, TeacherAssessmentListFragment.newInstance(
              TeacherAssessmentListFragment.PARENT_TASKS_TAB))
          .commit();
    }
  }
}
