/*
 * Binds the result screen's author view, creation-time view and recycler view to
 * EvaluationRecordResultActivity, finding each by id and casting it to the field's type. unbind
 * nulls the same three fields.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of EvaluationRecordResultActivity (the generated code that the first commit lacks). */
public class EvaluationRecordResultActivity$$ViewBinder<T extends EvaluationRecordResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.evaluation_author, "field 'mEvaluationAuthor'");
    target.mEvaluationAuthor = finder.castView(view, R.id.evaluation_author, "field 'mEvaluationAuthor'");
    view = finder.findRequiredView(source, R.id.evaluation_created_at, "field 'mEvaluationCreatedAt'");
    target.mEvaluationCreatedAt = finder.castView(view, R.id.evaluation_created_at, "field 'mEvaluationCreatedAt'");
    // The view is cast to the type the activity declares for mRecyclerView, so a layout view of
    // another type makes the bind fail here.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mEvaluationAuthor = null;
    target.mEvaluationCreatedAt = null;
    target.mRecyclerView = null;
  }
}
