/*
 * Binds the six views of the class-selection screen into the matching fields of a
 * SelectClassActivity, and clears those fields again. bind looks each view up by its resource id
 * through the Finder and casts it to the field's type. unbind sets every one of those fields to
 * null, so the activity no longer holds the views after teardown.
 */
package com.aldato.dududiary.activities.join_class;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class SelectClassActivity$$ViewBinder<T extends SelectClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView raises when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.class_searchview, "field 'mSV'");
    target.mSV = (SearchView) finder.castView(view, R.id.class_searchview, "field 'mSV'");
    view = finder.findRequiredView(source, R.id.class_listview, "field 'mLV'");
    target.mLV = (ListView) finder.castView(view, R.id.class_listview, "field 'mLV'");
    view = finder.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingView'");
    target.mLoadingView = (ProgressBar) finder.castView(view, R.id.loading_spinner, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (TextView) finder.castView(view, R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.add_class, "field 'mAddClass'");
    target.mAddClass = (Button) finder.castView(view, R.id.add_class, "field 'mAddClass'");
    view = finder.findRequiredView(source, R.id.add_class_container, "field 'mAddClassContainer'");
    target.mAddClassContainer = (LinearLayout) finder.castView(view, R.id.add_class_container, "field 'mAddClassContainer'");
  }

  /**
   * Mirrors bind field for field, so any field added there needs clearing here as well.
   */
  @Override public void unbind(T target) {
    target.mSV = null;
    target.mLV = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mAddClass = null;
    target.mAddClassContainer = null;
  }
}
