/*
 * Binds the health step screen to EvaluationHealthStep: the step index and title, the pager and
 * its container, and the previous and next buttons. Each button's click goes through a debouncing
 * listener to the activity's handler, with the clicked view cast to Button. unbind nulls the six
 * fields, and the listeners stay on the buttons.
 */
package com.aldato.dududiary.activities.evaluation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/** ButterKnife's view binder of EvaluationHealthStep (the generated code that the first commit lacks). */
public class EvaluationHealthStep$$ViewBinder<T extends EvaluationHealthStep> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.step_index, "field 'mStepIndex'");
    target.mStepIndex = finder.castView(view, R.id.step_index, "field 'mStepIndex'");
    view = finder.findRequiredView(source, R.id.step_title, "field 'mStepTitle'");
    target.mStepTitle = finder.castView(view, R.id.step_title, "field 'mStepTitle'");
    // The pager and its container are kept as two fields under separate ids.
    view = finder.findRequiredView(source, R.id.viewpager_container, "field 'mViewPagerContainer'");
    target.mViewPagerContainer = finder.castView(view, R.id.viewpager_container, "field 'mViewPagerContainer'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.prev_btn, "field 'mPrevBtn' and method 'onPrevBtnClick'");
    target.mPrevBtn = finder.castView(view, R.id.prev_btn, "field 'mPrevBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam passes the clicked view on as a Button; the indices name the argument and the
        // parameter in the error if that cast fails.
        target.onPrevBtnClick(finder.<android.widget.Button>castParam(p0, "doClick", 0, "onPrevBtnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextBtnClick'");
    target.mNextBtn = finder.castView(view, R.id.next_btn, "field 'mNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Same as the previous button, routed to onNextBtnClick.
        target.onNextBtnClick(finder.<android.widget.Button>castParam(p0, "doClick", 0, "onNextBtnClick", 0));
      }
    });
  }

  /**
   * The two button listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mStepIndex = null;
    target.mStepTitle = null;
    target.mViewPagerContainer = null;
    target.mPager = null;
    target.mPrevBtn = null;
    target.mNextBtn = null;
  }
}
