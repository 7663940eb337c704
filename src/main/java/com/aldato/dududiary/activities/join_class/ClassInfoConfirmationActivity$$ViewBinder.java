/*
 * Binds ClassInfoConfirmationActivity's views to its fields through ButterKnife's Finder, and
 * wires the done button to doValidation. Each view is fetched with findRequiredView, which throws
 * if the id is absent from the source, and castView converts it to the field's type. The field
 * descriptions passed along are used only in those error messages. unbind clears the same fields
 * afterwards.
 */
package com.aldato.dududiary.activities.join_class;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.DigitsInputEditText;

public class ClassInfoConfirmationActivity$$ViewBinder<T extends com.aldato.dududiary.activities.join_class.ClassInfoConfirmationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_name, "field 'mClassName'");
    target.mClassName = finder.castView(view, R.id.class_name, "field 'mClassName'");
    view = finder.findRequiredView(source, R.id.school_name, "field 'mSchoolName'");
    target.mSchoolName = finder.castView(view, R.id.school_name, "field 'mSchoolName'");
    view = finder.findRequiredView(source, R.id.class_grade, "field 'mClassGrade'");
    target.mClassGrade = finder.castView(view, R.id.class_grade, "field 'mClassGrade'");
    view = finder.findRequiredView(source, R.id.school_year, "field 'mSchoolYear'");
    target.mSchoolYear = finder.castView(view, R.id.school_year, "field 'mSchoolYear'");
    view = finder.findRequiredView(source, R.id.class_member_cnt, "field 'mClassMemberCnt'");
    target.mClassMemberCnt = finder.castView(view, R.id.class_member_cnt, "field 'mClassMemberCnt'");
    view = finder.findRequiredView(source, R.id.created_at, "field 'mCreatedAt'");
    target.mCreatedAt = finder.castView(view, R.id.created_at, "field 'mCreatedAt'");
    view = finder.findRequiredView(source, R.id.passcode_et, "field 'mPasscodeEt'");
    target.mPasscodeEt = finder.castView(view, R.id.passcode_et, "field 'mPasscodeEt'");
    view = finder.findRequiredView(source, R.id.error_tv, "field 'mErrorTv'");
    target.mErrorTv = finder.castView(view, R.id.error_tv, "field 'mErrorTv'");
    // The done view is fetched once and used twice: it is stored as mDoneBtn and given the click
    // listener, so its description names both uses.
    view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn' and method 'doValidation'");
    target.mDoneBtn = finder.castView(view, R.id.done, "field 'mDoneBtn'");
    // DebouncingOnClickListener ignores extra taps that arrive before the first tap has been
    // handled, so quick double taps on done do not start two validations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.doValidation(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_verify, "field 'mLlVerify'");
    target.mLlVerify = finder.castView(view, R.id.ll_verify, "field 'mLlVerify'");
  }

  /**
   * Only the fields are nulled. The click listener stays attached to the done view.
   */
  @Override public void unbind(T target) {
    target.mClassName = null;
    target.mSchoolName = null;
    target.mClassGrade = null;
    target.mSchoolYear = null;
    target.mClassMemberCnt = null;
    target.mCreatedAt = null;
    target.mPasscodeEt = null;
    target.mErrorTv = null;
    target.mDoneBtn = null;
    target.mLlVerify = null;
  }
}
