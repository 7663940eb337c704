/*
 * Binds one post's unlike action to a view: each click calls the owner's unlikePost with the post
 * fixed at creation and the view that received the click.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;

import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDUser;

/**
 * Captures the user and post at creation and passes the post, with the clicked view, to
 * unlikePost.
 */
final class HomePostClickListener implements View.OnClickListener {
  private final HomeFragment.PostActionListener owner;

  private final DDUser user;

  private final DDPost post;

  private HomePostClickListener(HomeFragment.PostActionListener owner, DDUser user, DDPost post) {
    this.owner = owner;
    this.user = user;
    this.post = post;
  }

  @Override public void onClick(View view) {
    // Nothing here stops repeated clicks, so each tap calls unlikePost again with the same post
    // object.
    owner.unlikePost(post,view);
  }

  public static View.OnClickListener create(HomeFragment.PostActionListener owner, DDUser user,
      DDPost post) {
    return new HomePostClickListener(owner,user,post);
  }

  private static View.OnClickListener newListener(HomeFragment.PostActionListener owner, DDUser user,
      DDPost post) {
    return new HomePostClickListener(owner,user,post);
  }
}
