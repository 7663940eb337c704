/*
 * Binds the seven views of the password-by-mobile screen onto the target fragment's fields by
 * resource id and wires their events back into the fragment. Four edit fields get text watchers
 * that forward afterTextChanged, and the get-code label gets a debounced click listener. The
 * set-password container and the loading cover are bound as plain views with no listener. unbind
 * clears the same seven fields after the view is gone.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class SetPasswordByMobileFragment$$ViewBinder<T extends com.aldato.dududiary.activities.fragments.settings.SetPasswordByMobileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if its id is absent from source, so the layout must contain all
   * seven ids. Each view is stored on the target first, and only then, where a method is bound,
   * given a listener that calls back into the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_mobile, "field 'mMobileEdt' and method 'onMobileInputChanged'");
    target.mMobileEdt = finder.castView(view, R.id.edt_mobile, "field 'mMobileEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        target.onMobileInputChanged(s);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.edt_verify_code, "field 'mVerifyCodeEdt' and method 'onVerifyCodeInputChanged'");
    target.mVerifyCodeEdt = finder.castView(view, R.id.edt_verify_code, "field 'mVerifyCodeEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        target.onVerifyCodeInputChanged(s);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_get_code, "field 'mGetCodeTv' and method 'getVerificationCode'");
    target.mGetCodeTv = finder.castView(view, R.id.tv_btn_get_code, "field 'mGetCodeTv'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, so a
    // quick burst of taps leads to a single getVerificationCode call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getVerificationCode();
        }
      });
    // This view and the loading cover below are assigned without a cast and get no listener.
    view = finder.findRequiredView(source, R.id.set_new_pwd_view, "field 'mSetPwdView'");
    target.mSetPwdView = view;
    view = finder.findRequiredView(source, R.id.new_password, "field 'mNewPwdEdt' and method 'onPasswordChanged'");
    target.mNewPwdEdt = finder.castView(view, R.id.new_password, "field 'mNewPwdEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        target.onPasswordChanged(s);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.new_password_confirm, "field 'mPwdConfirm' and method 'onPasswordConfirmChanged'");
    target.mPwdConfirm = finder.castView(view, R.id.new_password_confirm, "field 'mPwdConfirm'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        target.onPasswordConfirmChanged(s);
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.cover_loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
  }

  /**
   * Only the field references are cleared; the watchers and the click listener remain attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMobileEdt = null;
    target.mVerifyCodeEdt = null;
    target.mGetCodeTv = null;
    target.mSetPwdView = null;
    target.mNewPwdEdt = null;
    target.mPwdConfirm = null;
    target.mLoadingView = null;
  }
}
