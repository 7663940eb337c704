/*
 * Click listener that closes a ConfirmDialog: create stores the dialog, and each click on whatever
 * view the listener is attached to calls dismiss on that same dialog.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import com.aldato.dududiary.views.ConfirmDialog;

final class DiscoverClickListener implements View.OnClickListener {
  private final ConfirmDialog target;

  private DiscoverClickListener(ConfirmDialog target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.dismiss();
  }

  public static View.OnClickListener create(ConfirmDialog target) {
    return new DiscoverClickListener(target);
  }

  private static View.OnClickListener newListener(ConfirmDialog target) {
    return new DiscoverClickListener(target);
  }
}
