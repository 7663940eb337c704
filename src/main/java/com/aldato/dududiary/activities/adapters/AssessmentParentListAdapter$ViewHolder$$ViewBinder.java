/*
 * Assigns a parent row's container, avatar and name to the holder's fields at bind and nulls them
 * at unbind. No listeners are set.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of ViewHolder (the generated code that the first commit lacks). */
public class AssessmentParentListAdapter$ViewHolder$$ViewBinder<T extends AssessmentParentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required id must exist in the source passed in; otherwise binding fails with the field
   * named in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_container, "field 'itemContainer'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.itemContainer = null;
    target.avatar = null;
    target.name = null;
  }
}
