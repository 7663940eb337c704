/*
 * Connects the login screen's layout to its activity. It assigns five view fields, attaches text
 * watchers to the username and password inputs and a click listener to the login button, and
 * unbind nulls the fields.
 */
package com.aldato.dududiary.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/**
 * Binds the toolbar, the loading cover, the two fields (each edit updates the login button) and
 * the login button.
 */
public class HejiaoyuLoginActivity$$ViewBinder<T extends com.aldato.dududiary.activities.HejiaoyuLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading_spinner_wrapper, "field 'mLoadingView'");
    // The loading cover is kept as a plain View, so no cast is needed.
    target.mLoadingView = view;
    // The message names both the field and the method because this one view serves both. A missing
    // id is reported with both names.
    view = finder.findRequiredView(source, R.id.usernameinput, "field 'mUsernameField' and method 'userNameTextChanged'");
    target.mUsernameField = finder.castView(view, R.id.usernameinput, "field 'mUsernameField'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only afterTextChanged calls back. userNameTextChanged receives no text, so whatever it
      // needs comes from the activity's own fields, such as mUsernameField assigned just above.
      public void afterTextChanged(Editable s) {
        target.userNameTextChanged();
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    // Same wiring as the username input: mPwField is assigned before the watcher can fire.
    view = finder.findRequiredView(source, R.id.passwordinput, "field 'mPwField' and method 'passwordTextChanged'");
    target.mPwField = finder.castView(view, R.id.passwordinput, "field 'mPwField'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        target.passwordTextChanged();
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.loginbutton, "field 'mLoginButton' and method 'onLoginBtnClick'");
    target.mLoginButton = finder.castView(view, R.id.loginbutton, "field 'mLoginButton'");
    // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from running
    // onLoginBtnClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLoginBtnClick();
        }
      });
  }

  /**
   * The watchers and the click listener stay attached to the views; only the activity's references
   * are cleared.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mLoadingView = null;
    target.mUsernameField = null;
    target.mPwField = null;
    target.mLoginButton = null;
  }
}
