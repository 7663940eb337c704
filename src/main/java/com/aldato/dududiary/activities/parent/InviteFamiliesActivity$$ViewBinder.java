/*
 * ButterKnife binder for InviteFamiliesActivity: it looks up the required family_list view, casts
 * it to RecyclerView and stores it in mList, and unbind clears the field.
 */
package com.aldato.dududiary.activities.parent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class InviteFamiliesActivity$$ViewBinder<T extends com.aldato.dududiary.activities.parent.InviteFamiliesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout has no family_list
    // view.
    view = finder.findRequiredView(source, R.id.family_list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.family_list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
