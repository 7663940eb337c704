/*
 * Wires ShowClassInfoActivity to its layout. bind looks up the class name, grade and year text
 * views and stores them in the activity's fields. It then attaches click listeners to the three
 * container views, and each listener calls the matching edit method. findRequiredView fails when
 * an id is absent from the source, and the quoted string names the field or method in that error.
 * unbind clears only the three view fields, so the listeners stay on their views.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class ShowClassInfoActivity$$ViewBinder<T extends com.aldato.dududiary.activities.ShowClassInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_name, "field 'mClassNameView'");
    target.mClassNameView = finder.castView(view, R.id.class_name, "field 'mClassNameView'");
    view = finder.findRequiredView(source, R.id.class_grade, "field 'mClassGradeView'");
    target.mClassGradeView = finder.castView(view, R.id.class_grade, "field 'mClassGradeView'");
    view = finder.findRequiredView(source, R.id.class_year, "field 'mClassYearView'");
    target.mClassYearView = finder.castView(view, R.id.class_year, "field 'mClassYearView'");
    view = finder.findRequiredView(source, R.id.class_name_container, "method 'editClassName'");
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.editClassName();
      }
    });
    view = finder.findRequiredView(source, R.id.class_grade_container, "method 'editClassGrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.editClassGrade();
      }
    });
    view = finder.findRequiredView(source, R.id.class_year_container, "method 'editClassYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.editClassYear();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mClassNameView = null;
    target.mClassGradeView = null;
    target.mClassYearView = null;
  }
}
