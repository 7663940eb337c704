/*
 * Assigns an artwork cell's container, student avatar, student name and artwork image to the
 * holder's fields, and unbind nulls them. No listeners are set.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of ArtworkCollectionAdapter.ViewHolder (the generated code that the first commit lacks). */
public class ArtworkCollectionAdapter$ViewHolder$$ViewBinder<T extends ArtworkCollectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the field name in its message when an id is absent.
   * castView fails when the view's type differs from the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_container, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.student_avatar, "field 'studentAvatar'");
    target.studentAvatar = finder.castView(view, R.id.student_avatar, "field 'studentAvatar'");
    view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
    target.studentName = finder.castView(view, R.id.student_name, "field 'studentName'");
    view = finder.findRequiredView(source, R.id.artwork_image, "field 'artworkImage'");
    target.artworkImage = finder.castView(view, R.id.artwork_image, "field 'artworkImage'");
  }

  /**
   * After unbind all four fields are null, so code that uses them must run between bind and
   * unbind.
   */
  @Override public void unbind(T target) {
    target.itemContainer = null;
    target.studentAvatar = null;
    target.studentName = null;
    target.artworkImage = null;
  }
}
