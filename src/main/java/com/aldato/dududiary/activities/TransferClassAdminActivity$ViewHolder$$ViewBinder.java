/*
 * Fills a teacher grid cell's holder with its four views, found in the source the caller passes,
 * and clears them in unbind. No listeners are attached.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * Binds a teacher cell's avatar, name, selection mark and container.
 */
public class TransferClassAdminActivity$ViewHolder$$ViewBinder<T extends com.aldato.dududiary.activities.TransferClassAdminActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup searches the given source, so a holder bound with its own cell view gets that
   * cell's avatar, name, mark and container.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teacher_avatar, "field 'teacherAvatar'");
    target.teacherAvatar = finder.castView(view, R.id.teacher_avatar, "field 'teacherAvatar'");
    view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.teacher_name, "field 'teacherName'");
    view = finder.findRequiredView(source, R.id.selected_mark, "field 'selectedMark'");
    target.selectedMark = finder.castView(view, R.id.selected_mark, "field 'selectedMark'");
    // The container is a required view like the others, so a cell layout without it fails at bind
    // rather than later.
    view = finder.findRequiredView(source, R.id.teacher_info_container, "field 'teacherInfoContainer'");
    target.teacherInfoContainer = finder.castView(view, R.id.teacher_info_container, "field 'teacherInfoContainer'");
  }

  /**
   * After this call, the holder's four fields are null until it is bound again.
   */
  @Override public void unbind(T target) {
    target.teacherAvatar = null;
    target.teacherName = null;
    target.selectedMark = null;
    target.teacherInfoContainer = null;
  }
}
