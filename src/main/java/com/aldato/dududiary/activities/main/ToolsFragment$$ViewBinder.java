/*
 * ButterKnife binder for ToolsFragment: bind finds the title text, toolbar and grid by id in the
 * source and writes them into the fragment's package-private fields, and unbind sets those fields
 * back to null.
 */
package com.aldato.dududiary.activities.main;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class ToolsFragment$$ViewBinder<T extends ToolsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.tv_bar_title, "field 'mTvBarTitle'");
    target.mTvBarTitle = finder.castView(view, R.id.tv_bar_title, "field 'mTvBarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mTvBarTitle = null;
    target.mToolbar = null;
    target.mGrid = null;
  }
}
