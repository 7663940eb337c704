/*
 * Links a dialog's cancel event to a Future given at creation; a plain dismiss without cancel does
 * not reach this listener.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

import java.util.concurrent.Future;

/**
 * Keeps the running task so that cancelling the dialog cancels it.
 */
final class HomeFutureCancelListener implements DialogInterface.OnCancelListener {
  private final Future task;

  private HomeFutureCancelListener(Future task) {
    this.task = task;
  }

  @Override public void onCancel(DialogInterface dialog) {
    // Passing true lets the task's thread be interrupted if it is already running; a task that has
    // already finished is left as it is.
    task.cancel(true);
  }

  public static DialogInterface.OnCancelListener create(Future task) {
    return new HomeFutureCancelListener(task);
  }

  private static DialogInterface.OnCancelListener newListener(Future task) {
    return new HomeFutureCancelListener(task);
  }
}
