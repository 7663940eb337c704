/*
 * Connects CreateNewClassActivity to its layout through ButterKnife. bind finds each view by ID
 * within source and casts four of them into the activity's fields. It also gives the done button
 * and the three container rows click listeners that call the matching activity handlers. Every
 * lookup is required, so the target must already have its content view set. unbind clears the four
 * fields again.
 */
package com.aldato.dududiary.activities.join_class;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class CreateNewClassActivity$$ViewBinder<T extends com.aldato.dududiary.activities.join_class.CreateNewClassActivity>
        implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the ID is absent; the quoted text names the field or method
        // so that failure says which binding broke.
        view = finder.findRequiredView(source, R.id.class_name, "field 'mClassName'");
        target.mClassName = finder.castView(view, R.id.class_name, "field 'mClassName'");
        view = finder.findRequiredView(source, R.id.class_grade, "field 'mClassGrade'");
        target.mClassGrade = finder.castView(view, R.id.class_grade, "field 'mClassGrade'");
        view = finder.findRequiredView(source, R.id.school_year, "field 'mSchoolYear'");
        target.mSchoolYear = finder.castView(view, R.id.school_year, "field 'mSchoolYear'");
        // The done button gets both a field and a click handler from one lookup, so its
        // description lists both.
        view = finder.findRequiredView(source, R.id.done_btn, "field 'mDoneBtn' and method 'onDoneBtnClick'");
        target.mDoneBtn = finder.castView(view, R.id.done_btn, "field 'mDoneBtn'");
        // A debouncing listener filters rapid repeat clicks, so a quick double tap runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {

                // castParam casts the clicked View to the Button that onDoneBtnClick declares as
                // its parameter.
                target.onDoneBtnClick(finder.castParam(p0, "doClick", 0, "onDoneBtnClick", 0));

            }

        });
        // Container rows have only click handlers and no field, so unbind has nothing of theirs to
        // clear.
        view = finder.findRequiredView(source, R.id.class_name_container, "method 'onClassNameClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {

                target.onClassNameClick();

            }

        });
        view = finder.findRequiredView(source, R.id.class_grade_container, "method 'onClassGradeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {

                target.onClassGradeClick();

            }

        });
        view = finder.findRequiredView(source, R.id.school_year_container, "method 'onSchoolYearClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {

                target.onSchoolYearClick();

            }

        });

    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.mClassName = null;
        target.mClassGrade = null;
        target.mSchoolYear = null;
        target.mDoneBtn = null;

    }
}
