/*
 * Fills the invite screen's six view fields from a layout source through ButterKnife's Finder, and
 * unbind clears them again. Bind must run before the activity reads any of these fields, and after
 * unbind every one of them is null.
 */
package com.aldato.dududiary.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

/**
 * Binds the class code texts and the three share buttons. findRequiredView fails if the layout
 * lacks any of these ids.
 */
public class ClassInviteActivity$$ViewBinder<T extends com.aldato.dududiary.activities.ClassInviteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up first and then cast to the field's declared type. The quoted string names
   * the field in the error raised when the view is missing or has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_message_text, "field 'mInviteMessageText'");
    target.mInviteMessageText = finder.castView(view, R.id.invite_message_text, "field 'mInviteMessageText'");
    view = finder.findRequiredView(source, R.id.class_code, "field 'mClassCodeView'");
    target.mClassCodeView = finder.castView(view, R.id.class_code, "field 'mClassCodeView'");
    view = finder.findRequiredView(source, R.id.class_code_text, "field 'mClassCodeText'");
    target.mClassCodeText = finder.castView(view, R.id.class_code_text, "field 'mClassCodeText'");
    view = finder.findRequiredView(source, R.id.sms_share_code_btn, "field 'mSmsShareCodeBtn'");
    target.mSmsShareCodeBtn = finder.castView(view, R.id.sms_share_code_btn, "field 'mSmsShareCodeBtn'");
    view = finder.findRequiredView(source, R.id.qq_share_code_btn, "field 'mQqShareCodeBtn'");
    target.mQqShareCodeBtn = finder.castView(view, R.id.qq_share_code_btn, "field 'mQqShareCodeBtn'");
    view = finder.findRequiredView(source, R.id.wechat_share_code_btn, "field 'mWechatShareCodeBtn'");
    target.mWechatShareCodeBtn = finder.castView(view, R.id.wechat_share_code_btn, "field 'mWechatShareCodeBtn'");
  }

  /**
   * Only the references are cleared. Bind attached no listeners here, so there is nothing else to
   * undo, and the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mInviteMessageText = null;
    target.mClassCodeView = null;
    target.mClassCodeText = null;
    target.mSmsShareCodeBtn = null;
    target.mQqShareCodeBtn = null;
    target.mWechatShareCodeBtn = null;
  }
}
