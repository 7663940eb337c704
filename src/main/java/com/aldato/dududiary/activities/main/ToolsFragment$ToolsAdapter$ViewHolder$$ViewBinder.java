/*
 * ButterKnife binder for a tools grid cell holder: bind finds the icon image and title text in the
 * cell view and stores them on the holder, and unbind nulls both.
 */
package com.aldato.dududiary.activities.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class ToolsFragment$ToolsAdapter$ViewHolder$$ViewBinder<T extends ToolsFragment.ToolsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    // castView checks the found view against the field type, so a mismatched layout fails at bind
    // time.
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.tvTitle = null;
  }
}
