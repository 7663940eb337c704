package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

/**
 * Same shape as HomeDialogClickListener, but routes the press to deletePostWithToast. The index
 * is fixed when the listener is created.
 */
final class HomeDialogAltClickListener implements DialogInterface.OnClickListener {
  private final HomeFragment.PostActionListener owner;

  private final int index;

  private HomeDialogAltClickListener(HomeFragment.PostActionListener owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    owner.deletePostWithToast(index,dialog,which);
  }

  public static DialogInterface.OnClickListener create(HomeFragment.PostActionListener owner,
      int index) {
    return new HomeDialogAltClickListener(owner,index);
  }

  private static DialogInterface.OnClickListener newListener(HomeFragment.PostActionListener owner,
      int index) {
    return new HomeDialogAltClickListener(owner,index);
  }
}
