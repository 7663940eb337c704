/*
 * Finds the post body text field and the cover loading view in the source and assigns them to the
 * activity's fields, and both views must be present. unbind sets both fields to null so the
 * activity drops its view references.
 */
package com.aldato.dududiary.activities.posts;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class EditPostActivity$$ViewBinder<T extends com.aldato.dududiary.activities.posts.EditPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_body, "field 'mPostBody'");
    target.mPostBody = finder.castView(view, R.id.post_body, "field 'mPostBody'");
    view = finder.findRequiredView(source, R.id.cover_loading_view, "field 'mLoadingView'");
    // The loading view is kept as a plain View, so no cast is needed.
    target.mLoadingView = view;
  }

  @Override
  public void unbind(T target) {
    target.mPostBody = null;
    target.mLoadingView = null;
  }
}
