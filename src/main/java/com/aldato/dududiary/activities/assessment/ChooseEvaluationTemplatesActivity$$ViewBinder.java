/*
 * Wires the activity's list view for ButterKnife: bind finds the view with id list_view in the
 * given source, requires it to exist, casts it and stores it in mListView, and unbind clears that
 * field again.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class ChooseEvaluationTemplatesActivity$$ViewBinder<T extends ChooseEvaluationTemplatesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
