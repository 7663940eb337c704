/*
 * Dialog button listener that stores a comment, its list position, the row's view holder and a
 * layout when it is built. When a button is pressed, it passes all of them, plus the dialog and
 * the pressed button index, to the adapter's deleteComment. Which button does what is decided
 * there; this class only carries the values.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.aldato.dududiary.models.DDComment;

final class CommentDialogClickListener implements DialogInterface.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDComment comment;
  /**
   * This is the position as it was when the dialog was built; nothing refreshes it if the list
   * changes while the dialog is open.
   */
  private final int position;
  private final SocialPostListAdapter.ViewHolder holder;
  private final LinearLayout layout;
  private CommentDialogClickListener(SocialPostListAdapter adapter,DDComment comment,int position,SocialPostListAdapter.ViewHolder holder,LinearLayout layout) {
    this.adapter = adapter;
    this.comment = comment;
    this.position = position;
    this.holder = holder;
    this.layout = layout;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    adapter.deleteComment(comment, position, holder, layout , dialogInterface, i);
  }

  /**
   * Builds a new listener per call, with every argument captured as given.
   */
  public static DialogInterface.OnClickListener create(SocialPostListAdapter adapter,DDComment comment,int position,SocialPostListAdapter.ViewHolder holder,LinearLayout layout) {
    return new CommentDialogClickListener(adapter,comment,position,holder,layout);
  }

  private static DialogInterface.OnClickListener newListener(SocialPostListAdapter adapter,DDComment comment,int position,SocialPostListAdapter.ViewHolder holder,LinearLayout layout) {
    return new CommentDialogClickListener(adapter,comment,position,holder,layout);
  }
}
