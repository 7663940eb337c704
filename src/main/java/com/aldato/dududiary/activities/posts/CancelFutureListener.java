/*
 * Forwards a dialog's cancel event to PostActivity.handlePostCancel, passing the View and Future
 * captured when the listener was built along with the cancelled dialog. Each instance keeps one
 * fixed pair, so every dialog needs its own listener.
 */
package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;
import android.view.View;

import java.util.concurrent.Future;

final class CancelFutureListener implements DialogInterface.OnCancelListener {

  private final View view;
  private final Future f;

  private CancelFutureListener(View view, final Future f) {
    this.view = view;
    this.f = f;
  }

  public static DialogInterface.OnCancelListener create(
      final View view, final Future f) {
    return new CancelFutureListener(view, f);
  }

  private static DialogInterface.OnCancelListener createCopy(
      final View view, final Future f) {
    return new CancelFutureListener(view, f);
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
    PostActivity.handlePostCancel(view, f, dialog);
  }
}
