/*
 * Connects the bind-phone fragment's layout views to its fields and sends their events to its
 * handler methods. bind looks up each view by id in the given source, stores it on the target
 * (cast where the field needs a narrower type) and attaches listeners. unbind clears the same
 * seven fields. bind must run before the fragment's handlers touch these fields.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class BindPhoneAndSetPasswordFragment$$ViewBinder<T extends BindPhoneAndSetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field and method if the layout
    // lacks this id, so a missing view shows up at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.edt_mobile, "field 'mMobileEdt' and method 'onMobileInputChanged'");
    target.mMobileEdt = finder.castView(view, R.id.edt_mobile, "field 'mMobileEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable s) {
        target.onMobileInputChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_verify_code, "field 'mVerifyCodeEdt' and method 'onVerifyCodeInputChanged'");
    target.mVerifyCodeEdt = finder.castView(view, R.id.edt_verify_code, "field 'mVerifyCodeEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable s) {
        target.onVerifyCodeInputChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_btn_get_code, "field 'mGetCodeTv' and method 'getVerificationCode'");
    target.mGetCodeTv = finder.castView(view, R.id.tv_btn_get_code, "field 'mGetCodeTv'");
    // The debouncing listener ignores a second click that arrives before it re-enables itself on
    // the main thread, so a quick double tap calls getVerificationCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    // These two views need no cast and get no listener; the fragment only shows or hides them.
    target.mLoadingView = finder.findRequiredView(source, R.id.cover_loading_view, "field 'mLoadingView'");
    target.mBindSucceedView = finder.findRequiredView(source, R.id.bind_phone_succeed, "field 'mBindSucceedView'");
    target.mMobileTv = finder.castView(finder.findRequiredView(source, R.id.mobile_phone, "field 'mMobileTv'"), R.id.mobile_phone, "field 'mMobileTv'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mPwdEdt' and method 'onPasswordInputChanged'");
    target.mPwdEdt = finder.castView(view, R.id.edt_password, "field 'mPwdEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void afterTextChanged(Editable s) {
        target.onPasswordInputChanged(s);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mMobileEdt = null;
    target.mVerifyCodeEdt = null;
    target.mGetCodeTv = null;
    target.mLoadingView = null;
    target.mBindSucceedView = null;
    target.mMobileTv = null;
    target.mPwdEdt = null;
  }
}
