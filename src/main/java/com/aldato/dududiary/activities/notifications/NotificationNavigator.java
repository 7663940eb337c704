package com.aldato.dududiary.activities.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseListAdapter;
import com.aldato.dududiary.activities.adapters.ViewHolder;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.models.DDClassNotification;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDClassNotifications;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The class's notifications, newest first, an unread one marked. A tapped one goes to the host,
 * which shows it. A teacher writes a new one in TeacherWriteNotificationActivity, and it is added
 * on top.
 */
public class NotificationNavigator extends Fragment implements AdapterView.OnItemClickListener {

  private static final String ARG_CLASS = "extras_key_class";
  private static final int REQUEST_WRITE = 1;

  public interface NotificationNavigatorCallback {
    void onClassNotificationClicked(DDClassNotification notification);
  }

  private NotificationNavigatorCallback callback;
  private final ArrayList<DDClassNotification> notifications = new ArrayList<>();
  private ClassNotificationAdapter adapter;

  public static NotificationNavigator newInstance(DDClassRecord classRecord) {
    Bundle args = new Bundle();
    args.putSerializable(ARG_CLASS, classRecord);
    NotificationNavigator fragment = new NotificationNavigator();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    callback = (NotificationNavigatorCallback) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(DududiaryApp.isTeacher());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    DDClassRecord classRecord = (DDClassRecord) getArguments().getSerializable(ARG_CLASS);
    adapter = new ClassNotificationAdapter(getActivity(), notifications);
    View view = UnreadNotificationFragment.inflateList(inflater, container,
        R.string.class_notifications_empty, adapter, this);
    DDApiClient.getService(getActivity()).getClassDuduNotifications(classRecord.remoteId,
        Collections.singletonMap("as_role", DududiaryApp.isTeacher() ? "teacher" : "parent"),
        new Callback<DDClassNotifications>() {
          @Override
          public void success(DDClassNotifications list, Response response) {
            notifications.clear();
            notifications.addAll(list.duduNotifications);
            adapter.notifyDataSetChanged();
            UnreadNotificationFragment.showLoaded(view, notifications.isEmpty(), false);
          }

          @Override
          public void failure(RetrofitError error) {
            UnreadNotificationFragment.showLoaded(view, true, true);
          }
        });
    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    DDClassNotification notification = notifications.get(position);
    callback.onClassNotificationClicked(notification);
    // The screen it opens marks it read on the server.
    notification.unread = false;
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_class_notifications, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_write) {
      Intent intent = new Intent(getActivity(), TeacherWriteNotificationActivity.class);
      intent.putExtra("extras_key_class", getArguments().getSerializable(ARG_CLASS));
      startActivityForResult(intent, REQUEST_WRITE);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_WRITE && resultCode == Activity.RESULT_OK) {
      notifications.add(0, (DDClassNotification) data.getSerializableExtra("extras_key_notification"));
      adapter.notifyDataSetChanged();
      UnreadNotificationFragment.showLoaded(getView(), false, false);
    }
  }

  private static class ClassNotificationAdapter extends BaseListAdapter<DDClassNotification> {

    ClassNotificationAdapter(Context context, ArrayList<DDClassNotification> notifications) {
      super(context, notifications, R.layout.item_notification);
    }

    @Override
    public void bindItemView(ViewHolder holder, int position) {
      DDClassNotification notification = getItem(position);
      holder.setText(R.id.notification_title, notification.title);
      holder.setText(R.id.notification_content, notification.content);
      holder.setText(R.id.notification_time, DateUtils.getRelativeTimeSpanString(
          notification.createdAt.getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
      holder.getView(R.id.notification_unread)
          .setVisibility(notification.unread ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
