package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldato.dududiary.R;

/**
 * Binds the three account rows, each opening its bind or unbind dialog, and the loading cover.
 */
public class OauthAccountsManagementFragment$$ViewBinder<T extends com.aldato.dududiary.activities.fragments.settings.useraccount.OauthAccountsManagementFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qq_account, "field 'mQQPref' and method 'editQQAccount'");
    target.mQQPref = finder.castView(view, R.id.qq_account, "field 'mQQPref'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editQQAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_account, "field 'mWechatPref' and method 'editWechatAccount'");
    target.mWechatPref = finder.castView(view, R.id.wechat_account, "field 'mWechatPref'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editWechatAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.weibo_account, "field 'mWeiboPref' and method 'editWeiboAccount'");
    target.mWeiboPref = finder.castView(view, R.id.weibo_account, "field 'mWeiboPref'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editWeiboAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.cover_loading_view, "field 'mLoadingView'");
    target.mLoadingView = view;
  }

  @Override public void unbind(T target) {
    target.mQQPref = null;
    target.mWechatPref = null;
    target.mWeiboPref = null;
    target.mLoadingView = null;
  }
}
