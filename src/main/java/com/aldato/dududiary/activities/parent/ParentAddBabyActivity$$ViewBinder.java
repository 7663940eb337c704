/*
 * Wires ParentAddBabyActivity's ten view fields to views found by resource ID, and hooks five of
 * those views to the activity's click handlers through debounced listeners. bind fills fields and
 * listeners in one pass, and unbind clears every field again. The field and handler names must
 * match the activity's members exactly, since they are assigned and called directly.
 */
package com.aldato.dududiary.activities.parent;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class ParentAddBabyActivity$$ViewBinder<T extends ParentAddBabyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the finder against source. findRequiredView throws, quoting the
   * description string, when the ID is missing, so binding stops at the first absent view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar' and method 'changeAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    // The debouncing base class ignores clicks that arrive before the re-enable task it posts on
    // each click has run, so a quick double tap calls changeAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeAvatar(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_girl, "field 'mTvBtnGirl' and method 'onSelectGirl'");
    target.mTvBtnGirl = finder.castView(view, R.id.tv_btn_girl, "field 'mTvBtnGirl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectGirl(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_boy, "field 'mTvBtnBoy' and method 'onSelectBoy'");
    target.mTvBtnBoy = finder.castView(view, R.id.tv_btn_boy, "field 'mTvBtnBoy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectBoy(p0);
      }
    });
    // The name row is only bound and gets no listener, unlike the birthday and relation rows
    // below, which open pickers.
    view = finder.findRequiredView(source, R.id.ll_btn_name, "field 'mLlBtnName'");
    target.mLlBtnName = finder.castView(view, R.id.ll_btn_name, "field 'mLlBtnName'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.ll_btn_birthday, "field 'mLlBtnBirthday' and method 'chooseBirthday'");
    target.mLlBtnBirthday = finder.castView(view, R.id.ll_btn_birthday, "field 'mLlBtnBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseBirthday(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_relation, "field 'mTvRelation'");
    target.mTvRelation = finder.castView(view, R.id.tv_relation, "field 'mTvRelation'");
    view = finder.findRequiredView(source, R.id.ll_btn_relation, "field 'mLlBtnRelation' and method 'chooseRelation'");
    target.mLlBtnRelation = finder.castView(view, R.id.ll_btn_relation, "field 'mLlBtnRelation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseRelation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
  }

  /**
   * Nulls exactly the ten fields set in bind; the click listeners set in bind are not removed from
   * the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mImgAvatar = null;
    target.mTvBtnGirl = null;
    target.mTvBtnBoy = null;
    target.mLlBtnName = null;
    target.mTvBirthday = null;
    target.mLlBtnBirthday = null;
    target.mTvRelation = null;
    target.mLlBtnRelation = null;
    target.mEtName = null;
  }
}
