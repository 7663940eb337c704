/*
 * Receives a loaded list of posts from an Rx stream and hands it to
 * SocialStreamActivity.access$5800, together with the activity captured at creation.
 */
package com.aldato.dududiary.activities.posts;

import java.util.ArrayList;

import rx.functions.Action1;

final class SocialStreamLoadAction implements Action1 {

  private final SocialStreamActivity activity;

  private SocialStreamLoadAction(SocialStreamActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SocialStreamActivity activity) {
    return new SocialStreamLoadAction(activity);
  }

  private static Action1 createCopy(SocialStreamActivity activity) {
    return new SocialStreamLoadAction(activity);
  }

  @Override
  public void call(final Object o) {
    // The emitted item is cast to ArrayList, so any other type throws ClassCastException.
    ArrayList posts = (ArrayList) o;
    SocialStreamActivity.access$5800(activity, posts);
  }
}
