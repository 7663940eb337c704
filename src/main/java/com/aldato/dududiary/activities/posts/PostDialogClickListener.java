/*
 * Sends a dialog button click to the owning PostActivity's handlePostDialogClick, together with
 * the DDPost bound at creation, the dialog and the pressed button code. One listener per post
 * keeps each click tied to the right post.
 */
package com.aldato.dududiary.activities.posts;

import android.content.DialogInterface;

import com.aldato.dududiary.models.DDPost;

final class PostDialogClickListener implements DialogInterface.OnClickListener {

  private final PostActivity activity;
  private final DDPost post;

  private PostDialogClickListener(PostActivity activity, final DDPost post) {
    this.activity = activity;
    this.post = post;
  }

  public static DialogInterface.OnClickListener create(
      PostActivity activity, final DDPost post) {
    return new PostDialogClickListener(activity, post);
  }

  private static DialogInterface.OnClickListener createCopy(
      PostActivity activity, final DDPost post) {
    return new PostDialogClickListener(activity, post);
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.handlePostDialogClick(this.post, dialog, which);
  }
}
