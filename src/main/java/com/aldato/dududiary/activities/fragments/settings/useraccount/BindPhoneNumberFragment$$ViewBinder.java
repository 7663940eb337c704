/*
 * Binds the views of BindPhoneNumberFragment's layout to its fields and handlers, in ButterKnife's
 * generated binder form. bind looks up each required view by id and stores it, casting where the
 * field type needs it. It also hooks that view's text or click events to the fragment method named
 * in its description. unbind clears the same six fields.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class BindPhoneNumberFragment$$ViewBinder<T extends BindPhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description if an id is missing from source, so every id
   * here must exist in the inflated layout. The one local view is reused for each lookup, so each
   * listener is attached before view moves on to the next id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edt_mobile, "field 'mMobileEdt' and method 'onMobileInputChanged'");
    target.mMobileEdt = finder.castView(view, R.id.edt_mobile, "field 'mMobileEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onMobileInputChanged(s);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edt_verify_code, "field 'mVerifyCodeEdt' and method 'onVerifyCodeInputChanged'");
    target.mVerifyCodeEdt = finder.castView(view, R.id.edt_verify_code, "field 'mVerifyCodeEdt'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onVerifyCodeInputChanged(s);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_btn_get_code, "field 'mGetCodeTv' and method 'getVerificationCode'");
    target.mGetCodeTv = finder.castView(view, R.id.tv_btn_get_code, "field 'mGetCodeTv'");
    // ButterKnife's debouncing listener suppresses a click that follows one still being handled,
    // so a quick double tap reaches getVerificationCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerificationCode();
      }
    });
    // mLoadingView and mBindSucceedView are plain View fields, so they are assigned directly
    // without castView.
    view = (View) finder.findRequiredView(source, R.id.cover_loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = (View) finder.findRequiredView(source, R.id.bind_phone_succeed, "field 'mBindSucceedView'");
    target.mBindSucceedView = view;
    view = (View) finder.findRequiredView(source, R.id.mobile_phone, "field 'mMobileTv'");
    target.mMobileTv = finder.castView(view, R.id.mobile_phone, "field 'mMobileTv'");
  }

  /**
   * Clears exactly the fields bind set. The listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mMobileEdt = null;
    target.mVerifyCodeEdt = null;
    target.mGetCodeTv = null;
    target.mLoadingView = null;
    target.mBindSucceedView = null;
    target.mMobileTv = null;
  }
}
