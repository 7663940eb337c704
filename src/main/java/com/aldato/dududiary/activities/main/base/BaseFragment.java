/*
 * Supplies shared plumbing for plain support fragments. Rx subscriptions are collected in one
 * lazily made CompositeSubscription and dropped in onDestroy, and a single ProgressDialog is built
 * on first use and then reused. Toasts fall back to a no-network message. The host activity is
 * cached in onAttach, and the dialog and toast helpers use that cached reference, so they need the
 * fragment to be attached first. setupToolbar wires the navigation button to the shared
 * NavigationClickListener, which posts a BusEvent through postEvent.
 */
package com.aldato.dududiary.activities.main.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.BusEvent;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.NetworkUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    public boolean isTeacher;
    public AppCompatActivity activity;

    private CompositeSubscription subscriptions;

    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here ends every subscription added so far, and an already unsubscribed
        // RxJava CompositeSubscription unsubscribes anything added to it later at once.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTeacher = "teacher".equals("teacher");
    }


    protected void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.main_menu_list);
        toolbar.setNavigationOnClickListener(NavigationClickListener.getInstance());
    }

    /**
     * The view argument is ignored, and each call posts a fresh, empty BusEvent to the app-wide
     * EventBus.
     */
    public static void postEvent(View v) {
        EventBus.getInstance().post(new BusEvent());
    }

    protected void showProcessingDialog() {
        showProgressDialog(getString(R.string.processing));
    }

    protected void showProgressDialogById(int resId) {
        showProgressDialog(getString(resId));
    }

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showToastById(int msgId) {
        showToast(getString(msgId));
    }

    protected void showToast(String msg) {
        // With no network the caller's message is dropped and the no-network toast is shown in its
        // place.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            DDUtils.showToast(activity, msg);
        } else {
            DDUtils.showToast(activity, R.string.no_network_connection_toast);
        }
    }
}
