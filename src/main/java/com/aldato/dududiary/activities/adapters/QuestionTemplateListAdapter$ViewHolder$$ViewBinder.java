/*
 * Fills a question template row holder's three views from its row, and clears them again. bind
 * finds each view by id and casts it to the field's type. unbind sets each field back to null.
 */
package com.aldato.dududiary.activities.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of ViewHolder (the generated code that the first commit lacks). */
public class QuestionTemplateListAdapter$ViewHolder$$ViewBinder<T extends QuestionTemplateListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required: a row without this id makes the bind fail, and the quoted field name
    // goes into that failure's message.
    view = finder.findRequiredView(source, R.id.sequence_txt, "field 'sequenceTxt'");
    target.sequenceTxt = finder.castView(view, R.id.sequence_txt, "field 'sequenceTxt'");
    view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.questionTitle = finder.castView(view, R.id.question_title, "field 'questionTitle'");
    view = finder.findRequiredView(source, R.id.question_options, "field 'questionOptions'");
    target.questionOptions = finder.castView(view, R.id.question_options, "field 'questionOptions'");
  }

  /**
   * Only drops the holder's references; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.sequenceTxt = null;
    target.questionTitle = null;
    target.questionOptions = null;
  }
}
