/*
 * Click listener that captures one comment and its list adapter when created. On a tap it passes
 * the comment and the tapped view to the adapter's onCommentAuthorClick.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import com.aldato.dududiary.models.DDComment;

final class CommentActionClickListener implements View.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDComment comment;
  private CommentActionClickListener(SocialPostListAdapter adapter,DDComment comment) {
    this.adapter = adapter;
    this.comment = comment;
  }

  @Override public void onClick(View view) {
    adapter.onCommentAuthorClick(comment, view);
  }

  /**
   * Each call builds a fresh listener tied to its arguments, so a row that is reused for another
   * comment needs a new one.
   */
  public static View.OnClickListener create(SocialPostListAdapter adapter,DDComment comment) {
    return new CommentActionClickListener(adapter,comment);
  }

  private static View.OnClickListener newListener(SocialPostListAdapter adapter,DDComment comment) {
    return new CommentActionClickListener(adapter,comment);
  }
}
