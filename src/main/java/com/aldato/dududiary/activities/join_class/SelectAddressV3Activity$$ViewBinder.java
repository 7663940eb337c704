/*
 * Binds the search view and indexed city list of SelectAddressV3Activity into its fields, and
 * clears both on unbind.
 */
package com.aldato.dududiary.activities.join_class;

import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.yokeyword.indexablelistview.IndexableStickyListView;

public class SelectAddressV3Activity$$ViewBinder<T extends SelectAddressV3Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description, so a missing view can be reported by field name.
    view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.index_listView, "field 'mIndexListView'");
    target.mIndexListView = finder.castView(view, R.id.index_listView, "field 'mIndexListView'");
  }

  /**
   * Nulls both fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mSearchView = null;
    target.mIndexListView = null;
  }
}
