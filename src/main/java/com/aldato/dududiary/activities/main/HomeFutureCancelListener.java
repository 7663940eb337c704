package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

import java.util.concurrent.Future;

/**
 * Keeps the running task so that cancelling the dialog can hand it to onShareDialogCanceled.
 */
final class HomeFutureCancelListener implements DialogInterface.OnCancelListener {
  private final Future task;

  private HomeFutureCancelListener(Future task) {
    this.task = task;
  }

  @Override public void onCancel(DialogInterface dialog) {
    HomeFragment.PostActionListener.onShareDialogCanceled(task,dialog);
  }

  public static DialogInterface.OnCancelListener create(Future task) {
    return new HomeFutureCancelListener(task);
  }

  private static DialogInterface.OnCancelListener newListener(Future task) {
    return new HomeFutureCancelListener(task);
  }
}
