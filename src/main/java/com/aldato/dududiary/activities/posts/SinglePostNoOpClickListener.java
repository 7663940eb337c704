/*
 * Keeps one stateless listener that forwards every dialog click to the static
 * SinglePostActivity.handleNoOpClick. Because it holds no state, the same instance can be reused
 * across dialogs with no per-dialog setup.
 */
package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;

final class SinglePostNoOpClickListener implements DialogInterface.OnClickListener {

  private static final SinglePostNoOpClickListener INSTANCE = new SinglePostNoOpClickListener();

  private SinglePostNoOpClickListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    SinglePostActivity.handleNoOpClick(dialog, which);
  }
}
