/*
 * Links FiveOptionsQuizFragment to its inflated views. bind looks up the question text views and
 * attaches a click listener to each of the five option images that calls the matching handler. It
 * then gathers the same five images and the five tip labels into lists, ordered great, fine, ok,
 * not good, bad. unbind clears the view fields afterwards.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class FiveOptionsQuizFragment$$ViewBinder<T extends com.aldato.dududiary.activities.assessment.FiveOptionsQuizFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field or method for
    // that error.
    view = finder.findRequiredView(source, R.id.question_desc, "field 'mQuestionDesc'");
    target.mQuestionDesc = finder.castView(view, R.id.question_desc, "field 'mQuestionDesc'");
    view = finder.findRequiredView(source, R.id.question_index, "field 'mQuestionIdx'");
    target.mQuestionIdx = finder.castView(view, R.id.question_index, "field 'mQuestionIdx'");
    view = finder.findRequiredView(source, R.id.great_option_iv, "method 'onGreatOptionClick'");
    // The debouncing listener keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGreatOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fine_option_iv, "method 'onFineOptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFineOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_option_iv, "method 'onOkOptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.not_good_option_iv, "method 'onNotGoodOptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotGoodOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bad_option_iv, "method 'onBadOptionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBadOptionClick();
      }
    });
    // Lookup order fixes list positions 0–4, which must match the fragment's drawable arrays and
    // its selectOption indexes.
    target.optionImageViews = ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.great_option_iv, "field 'optionImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.fine_option_iv, "field 'optionImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.ok_option_iv, "field 'optionImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.not_good_option_iv, "field 'optionImageViews'"), 
        finder.<ImageView>findRequiredView(source, R.id.bad_option_iv, "field 'optionImageViews'")
    );
    target.optionTips = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.great_option_tip, "field 'optionTips'"), 
        finder.<TextView>findRequiredView(source, R.id.fine_option_tip, "field 'optionTips'"), 
        finder.<TextView>findRequiredView(source, R.id.ok_option_tip, "field 'optionTips'"), 
        finder.<TextView>findRequiredView(source, R.id.not_good_option_tip, "field 'optionTips'"), 
        finder.<TextView>findRequiredView(source, R.id.bad_option_tip, "field 'optionTips'")
    );
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mQuestionDesc = null;
    target.mQuestionIdx = null;
    target.optionImageViews = null;
    target.optionTips = null;
  }
}
