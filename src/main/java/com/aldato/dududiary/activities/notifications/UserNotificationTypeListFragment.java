package com.aldato.dududiary.activities.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldato.dududiary.R;

/**
 * The kinds of notification, each with its unread count: messages about the user's posts, class
 * notifications and tasks. A tap on a kind goes to the host.
 */
public class UserNotificationTypeListFragment extends Fragment {

  private static final String ARG_MESSAGE_COUNT = "ex_message_count";
  private static final String ARG_CLASS_NOTIFICATION_COUNT = "ex_class_notification_count";
  private static final String ARG_TASK_NOTIFICATION_COUNT = "ex_task_notification_count";

  public interface OnNotificationTypeListener {
    void onMessagesClicked();

    void onClassNotificationsClicked();

    void onTasksClicked();
  }

  private OnNotificationTypeListener listener;

  public static UserNotificationTypeListFragment newInstance(int messageCount,
      int classNotificationCount, int taskNotificationCount) {
    Bundle args = new Bundle();
    args.putInt(ARG_MESSAGE_COUNT, messageCount);
    args.putInt(ARG_CLASS_NOTIFICATION_COUNT, classNotificationCount);
    args.putInt(ARG_TASK_NOTIFICATION_COUNT, taskNotificationCount);
    UserNotificationTypeListFragment fragment = new UserNotificationTypeListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (OnNotificationTypeListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notification_types, container, false);
    showCount(view, R.id.count_messages, ARG_MESSAGE_COUNT);
    showCount(view, R.id.count_class_notifications, ARG_CLASS_NOTIFICATION_COUNT);
    showCount(view, R.id.count_tasks, ARG_TASK_NOTIFICATION_COUNT);
    view.findViewById(R.id.type_messages).setOnClickListener(v -> listener.onMessagesClicked());
    view.findViewById(R.id.type_class_notifications)
        .setOnClickListener(v -> listener.onClassNotificationsClicked());
    view.findViewById(R.id.type_tasks).setOnClickListener(v -> listener.onTasksClicked());
    return view;
  }

  /**
   * A count of 0 hides its badge.
   */
  private void showCount(View view, int id, String key) {
    int count = getArguments().getInt(key);
    TextView countView = (TextView) view.findViewById(id);
    countView.setText(String.valueOf(count));
    countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
  }
}
