package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/**
 * Binds the quit button and the teacher grid, and wires the quit button and the invite text to
 * their click methods. findRequiredView fails if the layout lacks any of these ids.
 */
public class TransferClassAdminActivity$$ViewBinder<T extends com.aldato.dududiary.activities.TransferClassAdminActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quit_btn, "field 'quitBtn' and method 'onQuitBtnClick'");
    target.quitBtn = finder.castView(view, R.id.quit_btn, "field 'quitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onQuitBtnClick(finder.<android.widget.Button>castParam(p0, "doClick", 0, "onQuitBtnClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.teacher_gv, "field 'teacherGv'");
    target.teacherGv = finder.castView(view, R.id.teacher_gv, "field 'teacherGv'");
    view = finder.findRequiredView(source, R.id.invite_teacher_tv, "method 'onInviteTeacherTvClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onInviteTeacherTvClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.quitBtn = null;
    target.teacherGv = null;
  }
}
