/*
 * Click listener that binds one comment to its list adapter. When tapped, it hands the comment and
 * the clicked view to the adapter's onReplyUserClick.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import com.aldato.dududiary.models.DDComment;

/**
 * Comment click listener
 */
final class CommentClickListener implements View.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDComment comment;
  private CommentClickListener(SocialPostListAdapter adapter,DDComment comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override public void onClick(View view) {
    adapter.onReplyUserClick(comment, view);
  }

  /**
   * Returns a new listener on every call; the comment is fixed at creation and is not looked up
   * again at click time.
   */
  public static View.OnClickListener create(SocialPostListAdapter adapter,DDComment comment) {
    return new CommentClickListener(adapter,comment);
  }

  private static View.OnClickListener newListener(SocialPostListAdapter adapter,DDComment comment) {
    return new CommentClickListener(adapter,comment);
  }
}
