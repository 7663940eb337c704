/*
 * Connects the parent evaluation detail screen's views to the activity's fields. bind looks up
 * each required view by id in the source, casts it to the field's type and stores it on the
 * target. It also gives the start button a debounced click handler that forwards to
 * onStartBtnClick. unbind sets the same eleven fields back to null, so the activity stops
 * referring to the views. bind has to run before the activity reads any of these fields, which is
 * why onCreate calls ButterKnife.bind right after setContentView.
 */
package com.aldato.dududiary.activities.assessment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class ParentEvaluationDetailActivity$$ViewBinder<T extends com.aldato.dududiary.activities.assessment.ParentEvaluationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted description
    // names the field in that error, so a layout change surfaces at bind time rather than later.
    view = finder.findRequiredView(source, R.id.task_title, "field 'mTaskTitle'");
    target.mTaskTitle = finder.castView(view, R.id.task_title, "field 'mTaskTitle'");
    view = finder.findRequiredView(source, R.id.task_creator, "field 'mTaskCreator'");
    target.mTaskCreator = finder.castView(view, R.id.task_creator, "field 'mTaskCreator'");
    view = finder.findRequiredView(source, R.id.task_deadline, "field 'mTaskDeadline'");
    target.mTaskDeadline = finder.castView(view, R.id.task_deadline, "field 'mTaskDeadline'");
    view = finder.findRequiredView(source, R.id.finished_list, "field 'mFinishedList'");
    target.mFinishedList = finder.castView(view, R.id.finished_list, "field 'mFinishedList'");
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'onStartBtnClick'");
    target.mStartBtn = finder.castView(view, R.id.start_btn, "field 'mStartBtn'");
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not start two loads or two quiz screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // castParam casts the clicked view to Button, the declared type of onStartBtnClick's
          // first parameter. The indices tie doClick's argument 0 to the handler's parameter 0.
          target.onStartBtnClick(
            finder.<Button>castParam(p0, "doClick", 0, "onStartBtnClick", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.baby_mutual_hint, "field 'mBabyMutualHint'");
    target.mBabyMutualHint = finder.castView(view, R.id.baby_mutual_hint, "field 'mBabyMutualHint'");
    view = finder.findRequiredView(source, R.id.unfinished_list, "field 'mUnfinishedList'");
    target.mUnfinishedList = finder.castView(view, R.id.unfinished_list, "field 'mUnfinishedList'");
    view = finder.findRequiredView(source, R.id.unfinished_list_container, "field 'mUnfinishedListContainer'");
    target.mUnfinishedListContainer = finder.castView(view, R.id.unfinished_list_container, "field 'mUnfinishedListContainer'");
    view = finder.findRequiredView(source, R.id.finished_list_container, "field 'mFinishedListContainer'");
    target.mFinishedListContainer = finder.castView(view, R.id.finished_list_container, "field 'mFinishedListContainer'");
    view = finder.findRequiredView(source, R.id.my_list, "field 'mMyList'");
    target.mMyList = finder.castView(view, R.id.my_list, "field 'mMyList'");
    view = finder.findRequiredView(source, R.id.my_list_container, "field 'mMyListContainer'");
    target.mMyListContainer = finder.castView(view, R.id.my_list_container, "field 'mMyListContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same set, so no view outlives the activity's layout
    // through these references.
    target.mTaskTitle = null;
    target.mTaskCreator = null;
    target.mTaskDeadline = null;
    target.mFinishedList = null;
    target.mStartBtn = null;
    target.mBabyMutualHint = null;
    target.mUnfinishedList = null;
    target.mUnfinishedListContainer = null;
    target.mFinishedListContainer = null;
    target.mMyList = null;
    target.mMyListContainer = null;
  }
}
