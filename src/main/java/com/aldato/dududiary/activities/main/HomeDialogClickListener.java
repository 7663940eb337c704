/*
 * Dialog button listener that forwards each press, with the dialog and button code, to the owner's
 * deletePostWithToast along with an index fixed when create is called.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

final class HomeDialogClickListener implements DialogInterface.OnClickListener {
  private final HomeFragment.PostActionListener owner;

  /**
   * Final and set once at creation, so every later press reports the same index.
   */
  private final int index;

  private HomeDialogClickListener(HomeFragment.PostActionListener owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    owner.deletePostWithToast(index,dialog,which);
  }

  public static DialogInterface.OnClickListener create(HomeFragment.PostActionListener owner,
      int index) {
    return new HomeDialogClickListener(owner,index);
  }

  private static DialogInterface.OnClickListener newListener(HomeFragment.PostActionListener owner,
      int index) {
    return new HomeDialogClickListener(owner,index);
  }
}
