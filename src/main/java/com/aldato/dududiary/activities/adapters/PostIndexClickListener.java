/*
 * Click listener that ties a post and its list position to the adapter. On a tap it passes the
 * post, the position and the clicked view to the adapter's showMoreMenu.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import com.aldato.dududiary.models.DDPost;

final class PostIndexClickListener implements View.OnClickListener {
  private final SocialPostListAdapter adapter;
  private final DDPost post;
  /**
   * Position recorded when the listener was created; later inserts or removals in the list do not
   * update it.
   */
  private final int position;
  private PostIndexClickListener(SocialPostListAdapter adapter,DDPost post,int position) {
    this.adapter = adapter;
    this.post = post;
    this.position = position;
  }

  @Override public void onClick(View view) {
    adapter.showMoreMenu(post, position, view);
  }

  public static View.OnClickListener create(SocialPostListAdapter adapter,DDPost post,int position) {
    return new PostIndexClickListener(adapter,post,position);
  }

  private static View.OnClickListener newListener(SocialPostListAdapter adapter,DDPost post,int position) {
    return new PostIndexClickListener(adapter,post,position);
  }
}
