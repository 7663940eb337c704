/*
 * Wraps an adapter and a post in a click listener. A tap on the view calls the adapter's
 * onPostLikeClick with that post and the tapped view.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import com.aldato.dududiary.models.DDPost;

/**
 * Binds a post so a click goes to the adapter's like handler.
 */
final class PostLikeClickListener implements View.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDPost post;
  private PostLikeClickListener(SocialPostListAdapter adapter,DDPost post) {
    this.adapter = adapter;
    this.post = post;
  }

  @Override public void onClick(View view) {
    adapter.onPostLikeClick(post, view);
  }

  /**
   * Each call makes a new listener, so every row's like button carries its own post.
   */
  public static View.OnClickListener create(SocialPostListAdapter adapter,DDPost post) {
    return new PostLikeClickListener(adapter,post);
  }

  private static View.OnClickListener newListener(SocialPostListAdapter adapter,DDPost post) {
    return new PostLikeClickListener(adapter,post);
  }
}
