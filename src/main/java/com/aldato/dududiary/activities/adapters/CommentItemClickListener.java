/*
 * Click listener for a comment item. It captures the comment, its position, a user, the row's view
 * holder and a layout. On a tap it forwards them with the clicked view to the adapter's
 * showCommentOptions.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.aldato.dududiary.models.DDComment;
import com.aldato.dududiary.models.DDUser;

final class CommentItemClickListener implements View.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDComment comment;
  /**
   * The position is captured once at creation, so it reflects the list at bind time and not at
   * click time.
   */
  private final int position;
  private final DDUser user;
  private final SocialPostListAdapter.ViewHolder holder;
  private final LinearLayout layout;
  private CommentItemClickListener(SocialPostListAdapter adapter,DDComment comment,int position,DDUser user,SocialPostListAdapter.ViewHolder holder,LinearLayout layout) {
    this.adapter = adapter;
    this.comment = comment;
    this.position = position;
    this.user = user;
    this.holder = holder;
    this.layout = layout;
  }

  @Override public void onClick(View view) {
    // The argument order must match showCommentOptions exactly: comment, position, user, holder,
    // layout, then the tapped view.
    adapter.showCommentOptions(comment, position, user, holder, layout, view);
  }

  public static View.OnClickListener create(SocialPostListAdapter adapter,DDComment comment,int position,DDUser user,SocialPostListAdapter.ViewHolder holder,LinearLayout layout) {
    return new CommentItemClickListener(adapter,comment,position,user,holder,layout);
  }

  private static View.OnClickListener newListener(SocialPostListAdapter adapter,DDComment comment,int position,DDUser user,SocialPostListAdapter.ViewHolder holder,LinearLayout layout) {
    return new CommentItemClickListener(adapter,comment,position,user,holder,layout);
  }
}
