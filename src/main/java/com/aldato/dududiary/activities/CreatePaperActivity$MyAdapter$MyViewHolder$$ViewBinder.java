/*
 * Binds the single image field of a CreatePaperActivity adapter row to the view with id img, and
 * nulls it on unbind. A row layout without that id fails to bind.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class CreatePaperActivity$MyAdapter$MyViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.CreatePaperActivity.MyAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.img = null;
  }
}
