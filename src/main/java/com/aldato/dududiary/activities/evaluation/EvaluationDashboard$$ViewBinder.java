/*
 * Binds EvaluationDashboard's views and click handlers. Eight views become fields: the help
 * button, the note and health title and text views, the note container, the toolbar and the new
 * indicator. The help button and the note, health and artwork containers each call a no-argument
 * handler through a debouncing listener. The health and artwork containers are looked up only to
 * attach their handlers and get no field, so unbind nulls eight fields and leaves all four
 * listeners in place.
 */
package com.aldato.dududiary.activities.evaluation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of EvaluationDashboard (the generated code that the first commit lacks). */
public class EvaluationDashboard$$ViewBinder<T extends EvaluationDashboard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The help button is both a field and a click target, found with one lookup.
    view = finder.findRequiredView(source, R.id.ib_help, "field 'mIbHelp' and method 'onHelpButtonClick'");
    target.mIbHelp = finder.castView(view, R.id.ib_help, "field 'mIbHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHelpButtonClick();
      }
    });
    // The note and health titles and texts are plain fields with no handlers.
    view = finder.findRequiredView(source, R.id.evaluation_note_title, "field 'mNoteTitle'");
    target.mNoteTitle = finder.castView(view, R.id.evaluation_note_title, "field 'mNoteTitle'");
    view = finder.findRequiredView(source, R.id.evaluation_note_text, "field 'mNoteText'");
    target.mNoteText = finder.castView(view, R.id.evaluation_note_text, "field 'mNoteText'");
    view = finder.findRequiredView(source, R.id.evaluation_health_title, "field 'mHealthTitle'");
    target.mHealthTitle = finder.castView(view, R.id.evaluation_health_title, "field 'mHealthTitle'");
    view = finder.findRequiredView(source, R.id.evaluation_health_text, "field 'mHealthText'");
    target.mHealthText = finder.castView(view, R.id.evaluation_health_text, "field 'mHealthText'");
    view = finder.findRequiredView(source, R.id.evaluation_note_container, "field 'mEvaluationNoteContainer' and method 'onNoteContainerClick'");
    target.mEvaluationNoteContainer = finder.castView(view, R.id.evaluation_note_container, "field 'mEvaluationNoteContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoteContainerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_new_indicator, "field 'mIvNewIndicator'");
    target.mIvNewIndicator = finder.castView(view, R.id.iv_new_indicator, "field 'mIvNewIndicator'");
    // Looked up only to attach the handler; the quoted text names just the method, so a missing id
    // reports that method.
    view = finder.findRequiredView(source, R.id.evaluation_health_container, "method 'onHealthContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHealthContainerClick();
      }
    });
    // Like the health container, this gets a handler and no field.
    view = finder.findRequiredView(source, R.id.evaluation_artwork_container, "method 'onEvaluationArtworkContainerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEvaluationArtworkContainerClick();
      }
    });
  }

  /**
   * The health and artwork containers have no field to clear here.
   */
  @Override public void unbind(T target) {
    target.mIbHelp = null;
    target.mNoteTitle = null;
    target.mNoteText = null;
    target.mHealthTitle = null;
    target.mHealthText = null;
    target.mEvaluationNoteContainer = null;
    target.mToolbar = null;
    target.mIvNewIndicator = null;
  }
}
