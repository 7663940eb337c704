/*
 * Fills the text-quiz fragment's four view fields by resource id and clears them again. bind looks
 * up each required view, casts it into its field and hooks the voice button to onVoiceBtnClick,
 * while unbind sets every field to null so that the fragment holds no views after its layout is
 * gone.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class TextQuizFragment$$ViewBinder<T extends TextQuizFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.post_body, "field 'mPostBody'");
    target.mPostBody = finder.castView(view, R.id.post_body, "field 'mPostBody'");
    view = finder.findRequiredView(source, R.id.voice_btn, "field 'mVoiceBtn' and method 'onVoiceBtnClick'");
    target.mVoiceBtn = finder.castView(view, R.id.voice_btn, "field 'mVoiceBtn'");
    // The debouncing listener ignores taps that come too close together, so a quick double tap
    // starts listening only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVoiceBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_photos_area, "field 'mPhotosContainer'");
    target.mPhotosContainer = finder.castView(view, R.id.add_photos_area, "field 'mPhotosContainer'");
    view = finder.findRequiredView(source, R.id.question_index, "field 'mQuestionIdx'");
    target.mQuestionIdx = finder.castView(view, R.id.question_index, "field 'mQuestionIdx'");
  }

  @Override public void unbind(T target) {
    // Nulls each field that bind set; the click listener stays on the view and goes away with it.
    target.mPostBody = null;
    target.mVoiceBtn = null;
    target.mPhotosContainer = null;
    target.mQuestionIdx = null;
  }
}
