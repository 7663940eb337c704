/*
 * Hub screen for a user's notifications. It first shows a type list seeded with the message,
 * class-notification and task counts from the launching intent. Choosing a type swaps the content
 * area for the matching list. Picks made inside those lists come back through the implemented
 * callbacks and open a post, a class notification or a web page. A one-time guide dialog appears
 * on the first visit, tracked by a stored preference.
 */
package com.aldato.dududiary.activities.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.assessment.TeacherAssessmentListFragment;
import com.aldato.dududiary.activities.posts.SinglePostActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDClassNotification;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDNotification;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.ConfirmDialog;

public class UserNotificationActivity extends DDActionBarActivity
        implements UserNotificationTypeListFragment.OnNotificationTypeListener,
        NotificationNavigator.NotificationNavigatorCallback,
        UnreadNotificationFragment.OnFragmentInteractionListener {


  /**
   * Intent keys through which callers pass the badge counts; each count defaults to 0 when its key
   * is absent.
   */
  public final static String EXTRA_MESSAGE_COUNT = "ex_message_count";
  public final static String EXTRA_CLASS_NOTIFICATION_COUNT = "ex_class_notification_count";
  public final static String EXTRA_TASK_NOTIFICATION_COUNT = "ex_task_notification_count";

  private DDClassRecord mClassRecord;
  private boolean mIsTeacher;
  private int mMessageCount;
  private int mClassNotificationCount;
  private int mTaskNotificationCount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_notification);

    // The class and the teacher flag are read once here, while the message and class-notification
    // handlers read the current class from AppSession again at click time.
    mClassRecord = AppSession.getCurrentClass(this);
    mIsTeacher = DududiaryApp.isTeacher();
    mMessageCount = getIntent().getIntExtra(EXTRA_MESSAGE_COUNT, 0);
    mClassNotificationCount = getIntent().getIntExtra(EXTRA_CLASS_NOTIFICATION_COUNT, 0);
    mTaskNotificationCount = getIntent().getIntExtra(EXTRA_TASK_NOTIFICATION_COUNT, 0);

    // The fragment is added only on a fresh start, because after recreation the fragment manager
    // restores the existing one and adding again would stack a second type list.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.content, UserNotificationTypeListFragment.newInstance(
              mMessageCount,
              mClassNotificationCount,
              mTaskNotificationCount))
          .commit();
    }

    showGuideDialogIfNeeded();
  }

  @Override
  public void onMessagesClicked() {
    // push unread notifications fragment
    replaceFragmentInto(UnreadNotificationFragment.newInstance(
            AppSession.getCurrentClass(this), AppSession.getCurrentUser(this)),
        R.id.content);
  }

  @Override
  public void onClassNotificationsClicked() {
    // push class notifications fragment
    replaceFragmentInto(NotificationNavigator.newInstance(
        AppSession.getCurrentClass(this)), R.id.content);
  }

  @Override
  public void onTasksClicked() {
    // Tasks need a class, so without one the user gets a toast and no fragment is shown.
    if (AppSession.getCurrentClass(this) == null) {
      ToastUtils.showToast(this, "请先加入班级");
      return;
    }
    // push tasklist fragment
    replaceFragmentInto(TeacherAssessmentListFragment.newInstance("parent_TASKS"),
        R.id.content);
  }

  @Override
  public void onNotificationSelected(DDNotification notification) {
    // Only notifications that target a post open anything here; other target types are ignored.
    if (notification.isTargetTypePost()) {
      Intent intent = new Intent(this, SinglePostActivity.class);
      intent.putExtra("extras_key_post_id", notification.targetId);
      intent.putExtra("extras_key_class", mClassRecord);
      startActivity(intent);
    }
  }

  // 首次进入展示通知引导层
  private void showGuideDialogIfNeeded() {
    boolean hasShownGuideDialog = AppPreferences.hasShownNotificationsGuide(this);
    if (!hasShownGuideDialog) {
      // The guide is marked as shown before the dialog appears, so it will not come back even if
      // this visit ends without the button being pressed.
      AppPreferences.setShownNotificationsGuide(this, true);

      View guideView = getLayoutInflater().inflate(R.layout.notifications_guide_dialog, null);
      ConfirmDialog guideDialog = new ConfirmDialog(this);
      guideDialog.setCustomView(guideView);
      // The button's only action is to dismiss the dialog.
      guideDialog.setPositiveButton("我知道了", v -> dismissGuideDialog(guideDialog, v));
      guideDialog.show();
    }
  }

  static void dismissGuideDialog(ConfirmDialog guideDialog, View v) {
    guideDialog.dismiss();
  }

  @Override
  public void onClassNotificationClicked(DDClassNotification notification) {
    // Teachers always get the in-app detail screen, and others get it only for the view action
    // type. Everything else opens the URL in actionContent, or shows a toast when there is none.
    if (notification.actionType.equals("DuduNotificationActions::ViewClassNotification") || mIsTeacher) {
      Intent intent = new Intent(this, ShowClassNotificationActivity.class);
      intent.putExtra("extras_key_notification", notification);
      intent.putExtra("extras_key_is_teacher", mIsTeacher);
      startActivity(intent);
    } else {
      if (notification.actionContent != null) {
        // 如果有URL，就直接HTML落地
        Intent intent = new Intent();
        intent.putExtra("extras_key_web_url", notification.actionContent);
        intent.setClass(this, DDWebViewActivity.class);
        startActivity(intent);
      } else {
        Toast.makeText(this, "获取网址失败", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
