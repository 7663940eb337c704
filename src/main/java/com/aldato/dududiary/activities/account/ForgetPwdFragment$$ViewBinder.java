/*
 * Connects ForgetPwdFragment's layout to its fields. bind looks up each required view by id, casts
 * it into the matching field, and gives the get-code, voice-code and next buttons a handler that
 * calls the fragment's method with the clicked view. unbind clears the same seven fields.
 */
package com.aldato.dududiary.activities.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class ForgetPwdFragment$$ViewBinder<T extends com.aldato.dududiary.activities.account.ForgetPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that names the described field when the id is absent from
    // the layout. A missing view therefore fails here, rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_moblie, "field 'mEtMoblie'");
    target.mEtMoblie = finder.castView(view, R.id.et_moblie, "field 'mEtMoblie'");
    view = finder.findRequiredView(source, R.id.tv_btn_get_code, "field 'mTvBtnGetCode' and method 'getCode'");
    target.mTvBtnGetCode = finder.castView(view, R.id.tv_btn_get_code, "field 'mTvBtnGetCode'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread. A quick double tap therefore calls getCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getCode(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_verificatio_code, "field 'mEtVerificatioCode'");
    target.mEtVerificatioCode = finder.castView(view, R.id.et_verificatio_code, "field 'mEtVerificatioCode'");
    view = finder.findRequiredView(source, R.id.tv_btn_voice_code, "field 'mTvBtnVoiceCode' and method 'getVoiceCode'");
    target.mTvBtnVoiceCode = finder.castView(view, R.id.tv_btn_voice_code, "field 'mTvBtnVoiceCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getVoiceCode(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.next(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay attached to the views.
    target.mEtMoblie = null;
    target.mTvBtnGetCode = null;
    target.mEtVerificatioCode = null;
    target.mTvBtnVoiceCode = null;
    target.mToolbar = null;
    target.mBtnNext = null;
    target.mEtPwd = null;
  }
}
