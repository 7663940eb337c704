/*
 * Looks up each required view of the RegisterFragment layout by id, casts it into the matching
 * fragment field, and for four of those views installs a click listener that forwards to a
 * fragment handler method. bind must run on an inflated layout that contains every id, because
 * findRequiredView fails on a missing one; the quoted description names the field and method in
 * that failure message. unbind clears the same eight fields so the fragment stops holding views
 * once its view is gone.
 */
package com.aldato.dududiary.activities.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_moblie, "field 'mEtMoblie'");
    target.mEtMoblie = finder.castView(view, R.id.et_moblie, "field 'mEtMoblie'");
    // The same view is both stored in the field and given the listener, so mTvBtnGetCode and the
    // getCode handler always refer to one widget.
    view = finder.findRequiredView(source, R.id.tv_btn_get_code, "field 'mTvBtnGetCode' and method 'getCode'");
    target.mTvBtnGetCode = finder.castView(view, R.id.tv_btn_get_code, "field 'mTvBtnGetCode'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap reaches
    // getCode once instead of sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_verificatio_code, "field 'mEtVerificatioCode'");
    target.mEtVerificatioCode = finder.castView(view, R.id.et_verificatio_code, "field 'mEtVerificatioCode'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'mTvUserAgreement' and method 'userAgreement'");
    target.mTvUserAgreement = finder.castView(view, R.id.tv_user_agreement, "field 'mTvUserAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userAgreement(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_voice_code, "field 'mTvBtnVoiceCode' and method 'getVoiceCode'");
    target.mTvBtnVoiceCode = finder.castView(view, R.id.tv_btn_voice_code, "field 'mTvBtnVoiceCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVoiceCode(v);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
  }

  /**
   * Clears exactly the fields set in bind; listeners stay on the views themselves and are released
   * with the view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.mEtMoblie = null;
    target.mTvBtnGetCode = null;
    target.mEtVerificatioCode = null;
    target.mTvUserAgreement = null;
    target.mTvBtnVoiceCode = null;
    target.mToolbar = null;
    target.mBtnNext = null;
    target.mEtPwd = null;
  }
}
