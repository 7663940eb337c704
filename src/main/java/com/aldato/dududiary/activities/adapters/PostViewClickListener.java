/*
 * Click listener that keeps one post and forwards it, with the tapped view, to the adapter's
 * onPostAuthorClick.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import com.aldato.dududiary.models.DDPost;

final class PostViewClickListener implements View.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDPost post;
  private PostViewClickListener(SocialPostListAdapter adapter,DDPost post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override public void onClick(View view) {
    adapter.onPostAuthorClick(post, view);
  }

  /**
   * The capitalised parameter Post is simply the post to bind; it ends up in the post field.
   */
  public static View.OnClickListener create(SocialPostListAdapter adapter,DDPost Post) {
    return new PostViewClickListener(adapter,Post);
  }

  private static View.OnClickListener newListener(SocialPostListAdapter adapter,DDPost Post) {
    return new PostViewClickListener(adapter,Post);
  }
}
