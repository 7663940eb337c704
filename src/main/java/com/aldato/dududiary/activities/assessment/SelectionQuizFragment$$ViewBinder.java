/*
 * Connects the selection quiz fragment's question text, option container and question-number label
 * to its fields. bind runs from onCreateView against the inflated root view. unbind sets the same
 * three fields back to null and is called from onDestroyView, so the fragment drops them once its
 * view is gone.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class SelectionQuizFragment$$ViewBinder<T extends com.aldato.dududiary.activities.assessment.SelectionQuizFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_desc, "field 'mQuestionDesc'");
    target.mQuestionDesc = finder.castView(view, R.id.question_desc, "field 'mQuestionDesc'");
    view = finder.findRequiredView(source, R.id.options_container, "field 'mOptionsContainer'");
    target.mOptionsContainer = finder.castView(view, R.id.options_container, "field 'mOptionsContainer'");
    // The layout id question_index fills the field mQuestionIdx. Renaming either one must keep the
    // pairing here.
    view = finder.findRequiredView(source, R.id.question_index, "field 'mQuestionIdx'");
    target.mQuestionIdx = finder.castView(view, R.id.question_index, "field 'mQuestionIdx'");
  }

  @Override
  public void unbind(T target) {
    target.mQuestionDesc = null;
    target.mOptionsContainer = null;
    target.mQuestionIdx = null;
  }
}
