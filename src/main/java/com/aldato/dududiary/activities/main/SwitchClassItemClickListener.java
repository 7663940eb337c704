/*
 * Item click listener for a list in a popup: create stores the activity, the adapter and the
 * PopupWindow, and each item click is forwarded with all four AdapterView arguments plus those two
 * objects to onSwitchItemClicked, so that handler knows which adapter and window the click came
 * from.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class SwitchClassItemClickListener implements AdapterView.OnItemClickListener {
  private final MainActivity activity;

  private final MainActivity.SwitchClassAdapter adapter;

  private final PopupWindow window;

  private SwitchClassItemClickListener(MainActivity activity,
      MainActivity.SwitchClassAdapter adapter, PopupWindow window) {
    this.activity = activity;
    this.adapter = adapter;
    this.window = window;
  }

  @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onSwitchItemClicked(adapter,window,parent,view,position,id);
  }

  public static AdapterView.OnItemClickListener create(MainActivity activity,
      MainActivity.SwitchClassAdapter adapter, PopupWindow window) {
    return new SwitchClassItemClickListener(activity,adapter,window);
  }

  private static AdapterView.OnItemClickListener newListener(MainActivity activity,
      MainActivity.SwitchClassAdapter adapter, PopupWindow window) {
    return new SwitchClassItemClickListener(activity,adapter,window);
  }
}
