/*
 * Binds RegisterInfoFragment's views from an inflated layout and wires its click handlers. bind
 * looks up each id through the Finder, whose findRequiredView fails when the view is absent, casts
 * it into the target's field, and for the avatar image and finish button installs a
 * DebouncingOnClickListener that calls changeAvatar or finishRegister. unbind only nulls the four
 * fields; the listeners stay attached to the views.
 */
package com.aldato.dududiary.activities.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;

public class RegisterInfoFragment$$ViewBinder<T extends RegisterInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar' and method 'changeAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.changeAvatar(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'finishRegister'");
    target.mBtnFinish = finder.castView(view, R.id.btn_finish, "field 'mBtnFinish'");
    // The debouncing listener is meant to keep rapid repeated taps from starting several
    // finishRegister calls at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.finishRegister(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mImgAvatar = null;
    target.mEtName = null;
    target.mBtnFinish = null;
  }
}
