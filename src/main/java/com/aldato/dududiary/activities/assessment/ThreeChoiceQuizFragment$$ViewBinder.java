/*
 * Fills the three-choice fragment's eight view fields by resource id and clears them again. bind
 * looks up each required view, casts it into its field and, for the three option images, sets a
 * click listener that calls the matching choice method on the fragment. unbind sets every field to
 * null so that the fragment keeps no views once its layout is gone. All lookups throw when an id
 * is missing, so the layout must contain each of these ids.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class ThreeChoiceQuizFragment$$ViewBinder<T extends ThreeChoiceQuizFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_desc, "field '_questionDesc'");
    target._questionDesc = finder.castView(view, R.id.question_desc, "field '_questionDesc'");
    // The view found for the great option serves both as the field value and as the click source;
    // the label text is used only in error messages.
    view = finder.findRequiredView(source, R.id.great_option_iv, "field '_greatOptionIv' and method 'onGreatOptionClick'");
    target._greatOptionIv = finder.castView(view, R.id.great_option_iv, "field '_greatOptionIv'");
    // The debouncing listener ignores taps that come too close together, so a quick double tap
    // selects and reports the option once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGreatOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.great_option_tip, "field '_greatOptionTip'");
    target._greatOptionTip = finder.castView(view, R.id.great_option_tip, "field '_greatOptionTip'");
    // Same pattern for the middle option, calling onOKOptionClick.
    view = finder.findRequiredView(source, R.id.ok_option_iv, "field '_okOptionIv' and method 'onOKOptionClick'");
    target._okOptionIv = finder.castView(view, R.id.ok_option_iv, "field '_okOptionIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOKOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_option_tip, "field '_okOptionTip'");
    target._okOptionTip = finder.castView(view, R.id.ok_option_tip, "field '_okOptionTip'");
    // Same pattern for the last option, calling onBadOptionClick.
    view = finder.findRequiredView(source, R.id.bad_option_iv, "field '_badOptionIv' and method 'onBadOptionClick'");
    target._badOptionIv = finder.castView(view, R.id.bad_option_iv, "field '_badOptionIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBadOptionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bad_option_tip, "field '_badOptionTip'");
    target._badOptionTip = finder.castView(view, R.id.bad_option_tip, "field '_badOptionTip'");
    view = finder.findRequiredView(source, R.id.question_index, "field 'mQuestionIdx'");
    target.mQuestionIdx = finder.castView(view, R.id.question_index, "field 'mQuestionIdx'");
  }

  /**
   * Nulls each field that bind set; the three click listeners stay on their views and go away with
   * them.
   */
  @Override public void unbind(T target) {
    target._questionDesc = null;
    target._greatOptionIv = null;
    target._greatOptionTip = null;
    target._okOptionIv = null;
    target._okOptionTip = null;
    target._badOptionIv = null;
    target._badOptionTip = null;
    target.mQuestionIdx = null;
  }
}
