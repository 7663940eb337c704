package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/**
 * Binds the submit button, the code field (each edit updates the button) and the phone label.
 */
public class PhoneNumberVerification$$ViewBinder<T extends com.aldato.dududiary.activities.fragments.settings.useraccount.PhoneNumberVerification> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_verification, "field 'mSubmitBtn' and method 'verifyUserPhoneNumber'");
    target.mSubmitBtn = finder.castView(view, R.id.button_verification, "field 'mSubmitBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.verifyUserPhoneNumber();
        }
      });
    view = finder.findRequiredView(source, R.id.editText_verification, "field 'mVerificationCodeEditText' and method 'afterTextChanged'");
    target.mVerificationCodeEditText = finder.castView(view, R.id.editText_verification, "field 'mVerificationCodeEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        target.afterTextChanged();
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.textView_phone_number, "field 'mPhoneNumberTextView'");
    target.mPhoneNumberTextView = finder.castView(view, R.id.textView_phone_number, "field 'mPhoneNumberTextView'");
  }

  @Override public void unbind(T target) {
    target.mSubmitBtn = null;
    target.mVerificationCodeEditText = null;
    target.mPhoneNumberTextView = null;
  }
}
