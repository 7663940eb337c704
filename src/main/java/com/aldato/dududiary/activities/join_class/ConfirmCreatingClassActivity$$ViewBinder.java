/*
 * Binds ConfirmCreatingClassActivity's five text fields from the layout source through
 * ButterKnife's Finder, and attaches a debouncing click listener to done_btn that calls
 * onDoneBtnClick. findRequiredView throws if an id is absent, and castView converts each view to
 * its field's type. unbind nulls those five fields.
 */
package com.aldato.dududiary.activities.join_class;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class ConfirmCreatingClassActivity$$ViewBinder<T extends com.aldato.dududiary.activities.join_class.ConfirmCreatingClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_name, "field 'mClassName'");
    target.mClassName = finder.castView(view, R.id.class_name, "field 'mClassName'");
    view = finder.findRequiredView(source, R.id.region, "field 'mRegion'");
    target.mRegion = finder.castView(view, R.id.region, "field 'mRegion'");
    view = finder.findRequiredView(source, R.id.school_name, "field 'mSchoolName'");
    target.mSchoolName = finder.castView(view, R.id.school_name, "field 'mSchoolName'");
    view = finder.findRequiredView(source, R.id.class_grade, "field 'mClassGrade'");
    target.mClassGrade = finder.castView(view, R.id.class_grade, "field 'mClassGrade'");
    view = finder.findRequiredView(source, R.id.school_year, "field 'mSchoolYear'");
    target.mSchoolYear = finder.castView(view, R.id.school_year, "field 'mSchoolYear'");
    // done_btn has no field. It is looked up only so the listener can be attached.
    view = finder.findRequiredView(source, R.id.done_btn, "method 'onDoneBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        // castParam casts the clicked view to Button, because onDoneBtnClick takes a Button
        // parameter.
        target.onDoneBtnClick(
          finder.<Button>castParam(clickedView, "doClick", 0, "onDoneBtnClick", 0)
        );
      }
    });
  }

  /**
   * The button is not listed here, because it was never stored in a field.
   */
  @Override public void unbind(T target) {
    target.mClassName = null;
    target.mRegion = null;
    target.mSchoolName = null;
    target.mClassGrade = null;
    target.mSchoolYear = null;
  }
}
