/*
 * Puts the view with id grid_photo from the source into the activity's mGridPhoto field when
 * binding, and clears that field when unbinding so the activity no longer holds the view.
 */
package com.aldato.dududiary.activities.posts;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class ClassCirclePhotosActivity$$ViewBinder<T extends com.aldato.dududiary.activities.posts.ClassCirclePhotosActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so ButterKnife throws if the layout lacks grid_photo.
    view = finder.findRequiredView(source, R.id.grid_photo, "field 'mGridPhoto'");
    target.mGridPhoto = finder.castView(view, R.id.grid_photo, "field 'mGridPhoto'");
  }

  @Override
  public void unbind(T target) {
    target.mGridPhoto = null;
  }
}
