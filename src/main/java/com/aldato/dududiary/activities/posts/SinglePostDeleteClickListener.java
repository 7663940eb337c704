/*
 * Carries an item index into a dialog click and calls SinglePostActivity.deletePostAt with it, the
 * dialog and the button code. The index is captured at creation, so the dialog must be built for
 * the entry it will delete.
 */
package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;

final class SinglePostDeleteClickListener implements DialogInterface.OnClickListener {

  private final SinglePostActivity activity;
  private final int index;

  private SinglePostDeleteClickListener(SinglePostActivity activity, final int i) {
    this.activity = activity;
    index = i;
  }

  public static DialogInterface.OnClickListener create(
      SinglePostActivity activity, final int i) {
    return new SinglePostDeleteClickListener(activity, i);
  }

  private static DialogInterface.OnClickListener createCopy(
      SinglePostActivity activity, final int i) {
    return new SinglePostDeleteClickListener(activity, i);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.deletePostAt(index, dialog, which);
  }
}
