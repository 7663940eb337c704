package com.aldato.dududiary.activities.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.NotificationAdapter;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDNotification;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.ViewStateUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The user's messages in the class: likes, comments and stickers on their posts, newest first.
 * A tapped message is marked read and goes to the host, which opens its post.
 */
public class UnreadNotificationFragment extends Fragment implements AdapterView.OnItemClickListener {

  private static final String ARG_CLASS = "extras_key_class";

  public interface OnFragmentInteractionListener {
    void onNotificationSelected(DDNotification notification);
  }

  private OnFragmentInteractionListener listener;
  private final ArrayList<DDNotification> notifications = new ArrayList<>();
  private NotificationAdapter adapter;

  /**
   * The messages are those of the user signed in, so the user is not sent.
   */
  public static UnreadNotificationFragment newInstance(DDClassRecord classRecord, DDUser user) {
    Bundle args = new Bundle();
    args.putSerializable(ARG_CLASS, classRecord);
    UnreadNotificationFragment fragment = new UnreadNotificationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (OnFragmentInteractionListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    DDClassRecord classRecord = (DDClassRecord) getArguments().getSerializable(ARG_CLASS);
    adapter = new NotificationAdapter(getActivity(), notifications, classRecord);
    View view = inflateList(inflater, container, R.string.activity_notifications_empty, adapter, this);
    DDApiClient.getService(getActivity()).getNotifications(classRecord.remoteId,
        new Callback<ArrayList<DDNotification>>() {
          @Override
          public void success(ArrayList<DDNotification> list, Response response) {
            notifications.clear();
            notifications.addAll(list);
            adapter.notifyDataSetChanged();
            showLoaded(view, notifications.isEmpty(), false);
          }

          @Override
          public void failure(RetrofitError error) {
            showLoaded(view, true, true);
          }
        });
    return view;
  }

  /**
   * The list of the notification screens, empty and loading until showLoaded.
   */
  static View inflateList(LayoutInflater inflater, ViewGroup container, int emptyText,
      ListAdapter adapter, AdapterView.OnItemClickListener listener) {
    View view = inflater.inflate(R.layout.activity_notification_list, container, false);
    ((TextView) view.findViewById(R.id.empty)).setText(emptyText);
    ListView listView = (ListView) view.findViewById(android.R.id.list);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(listener);
    return view;
  }

  /**
   * The loading ends with the list, or with the empty text or the network error in its place.
   */
  static void showLoaded(View view, boolean empty, boolean failed) {
    TextView emptyView = (TextView) view.findViewById(R.id.empty);
    if (failed) {
      emptyView.setText(R.string.error_network_error);
    }
    ViewStateUtils.crossfade(empty ? emptyView : view.findViewById(android.R.id.list),
        view.findViewById(R.id.loading_spinner));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    DDNotification notification = notifications.get(position);
    DDApiClient.getService(getActivity()).updateNotificationUnread(notification.remoteId, false)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(json -> {
          notification.unread = false;
          adapter.notifyDataSetChanged();
        }, Throwable::printStackTrace);
    listener.onNotificationSelected(notification);
  }
}
