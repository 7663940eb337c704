/*
 * Binds the login fragment's views. bind looks up the mobile field, password field and toolbar in
 * the source and stores them on the fragment, then attaches click listeners that forward taps to
 * the fragment's login, forgot-password, register and social-login handlers. unbind later drops
 * the stored view references.
 */
package com.aldato.dududiary.activities.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not found and castView throws on a wrong type;
        // the quoted text names the field or method in that error message.
        view = finder.findRequiredView(source, R.id.et_moblie, "field 'mEtMoblie'");
        target.mEtMoblie = finder.castView(view, R.id.et_moblie, "field 'mEtMoblie'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
        target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
        // DebouncingOnClickListener ignores further clicks until the next main-thread pass, so a
        // fast double tap calls login once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.login(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_forget_pwd, "method 'forgetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.forgetPwd(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_btn_register, "method 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.register(v);
            }
        });
        // The social-login handlers take no parameter, so the clicked view is not passed on.
        view = finder.findRequiredView(source, R.id.img_btn_qq, "method 'onQQLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.onQQLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_wechat, "method 'onWechatLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.onWechatLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_weibo, "method 'onWeiboLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.onWeiboLogin();
            }
        });
    }

    /**
     * Only the three view fields are nulled; the listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.mEtMoblie = null;
        target.mEtPwd = null;
        target.mToolbar = null;
    }
}
