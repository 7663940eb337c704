/*
 * Gives Fragmentation fragments the same lifecycle helpers as BaseFragment: a lazily made
 * CompositeSubscription released in onDestroy, one reused ProgressDialog and network-aware toasts,
 * all built on the library's _mActivity. The toolbar back button routes through
 * FragmentNavigationListener to onNavigationClick.
 */
package com.aldato.dududiary.activities.main.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.NetworkUtils;

import rx.Subscription;

/**
 * Fragmentation-based counterpart of BaseFragment. Navigation goes back instead of posting a bus
 * event, and dialogs and toasts are built from _mActivity.
 */
public class BaseSupportFragment extends me.yokeyword.fragmentation.SupportFragment {

    protected boolean isTeacher;

    private rx.subscriptions.CompositeSubscription subscriptions;

    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Subscriptions added after onDestroy go into an already unsubscribed composite and are
     * unsubscribed at once.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTeacher = "teacher".equals("teacher");
    }

    protected void setupToolbar(Toolbar toolbar) {
        // Back arrow icon. Clicks go through onNavigationClick, which calls _mActivity.onBackPressed.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(FragmentNavigationListener.create(this));
    }

    /**
     * Package-private so FragmentNavigationListener can reach it; the view is unused and back
     * handling is left to the host activity.
     */
    void onNavigationClick(View v) {
        _mActivity.onBackPressed();
    }

    protected void showProcessingDialog() {
        showProgressDialog(getString(R.string.processing));
    }

    protected void showProgressDialogById(int resId) {
        showProgressDialog(getString(resId));
    }

    /**
     * The dialog is created once and kept, and later calls only replace its message and show it
     * again.
     */
    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * cancel is used rather than dismiss, so any cancel listener on the dialog also runs; when
     * nothing is showing this does nothing.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showToastById(int msgId) {
        showToast(getString(msgId));
    }

    /**
     * When the network check fails, the no-network toast replaces msg.
     */
    protected void showToast(String msg) {
        if (NetworkUtils.isNetworkAvailable(_mActivity)) {
            DDUtils.showToast(_mActivity, msg);
        } else {
            DDUtils.showToast(_mActivity, R.string.no_network_connection_toast);
        }
    }
}
