/*
 * ButterKnife binder for one family grid cell: it looks up the required avatar and relation views
 * inside the cell, casts them to RoundedImageView and TextView, and stores them on the view
 * holder.
 */
package com.aldato.dududiary.activities.parent;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;

public class InviteFamiliesActivity$FamilyMemebersAdapter$FamilyMemberViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.parent.InviteFamiliesActivity.FamilyMemebersAdapter.FamilyMemberViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both lookups are required, so the item layout must contain both ids or binding fails with
    // the quoted field description.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (RoundedImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.relation, "field 'relation'");
    target.relation = (TextView) finder.castView(view, R.id.relation, "field 'relation'");
  }

  /**
   * Nulling both fields drops the holder's references to the cell's views.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.relation = null;
  }
}
