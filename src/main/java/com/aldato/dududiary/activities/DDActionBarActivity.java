/*
 * Base activity shared by the app's screens. It binds views whenever a layout is set, and
 * unsubscribes registered Rx subscriptions in onDestroy. onCreate applies intent extras: portrait
 * lock unless disabled, and popup mode, which gives finish a slide-down exit. It also reports app
 * start to push. onResume and onPause send analytics page events when a subclass returns a page
 * name. It also provides animated fragment replacement onto the back stack, a reusable progress
 * dialog and a toast that falls back to a no-network message.
 */
package com.aldato.dududiary.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.NetworkUtils;
import com.aldato.dududiary.utilities.StatusBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Common base activity: progress dialog, subscriptions and analytics
 */
public abstract class DDActionBarActivity extends AppCompatActivity {

    StatusBarTintManager statusBarManager;

    protected boolean isPopupMode = false;

    private ProgressDialog progressDialog;

    /**
     * Created lazily by the first addSubscription. It stays null for screens that never register
     * one, which onDestroy checks for.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Binding here means any subclass that calls setContentView has its @Bind fields filled
        // without binding itself.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing on destroy keeps pending callbacks from reaching views of a dead activity.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    protected void addSubscription(Subscription hv) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(hv);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTeacher = "teacher".equals("teacher");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();

        // Defaults to true, so every screen is locked to portrait unless the caller passes false.
        boolean screen_portait_only = intent.getBooleanExtra("extras_key_screen_portait_only", true);

        if (screen_portait_only) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Read once here. finish uses it to choose the exit animation.
        isPopupMode = intent.getBooleanExtra("extras_key_popup", false);

        PushAgent.getInstance(this).onAppStart();
    }

    protected boolean isTeacher;

    /**
     * Does nothing unless statusBarManager has been assigned. Otherwise it enables status bar
     * tinting in the orange colour.
     */
    protected void showLoading() {
        if (statusBarManager != null) {
            statusBarManager.setStatusBarTintEnabled(true);
            statusBarManager.setStatusBarTintColor(getResources().getColor(R.color.ddorangea));
        }
    }

    private void startSync() {
        if (statusBarManager != null) {
            statusBarManager.setStatusBarTintEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves exactly like the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void finish() {
        super.finish();
        // The animation is overridden after super.finish so popup screens leave by sliding down
        // while the screen beneath holds still.
        if(isPopupMode) {
            overridePendingTransition(R.anim.hold, R.anim.slide_down);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String pageName = getPageName();
        // A subclass that keeps the default null page name sends no page events, but the
        // session-level onResume below is still reported every time.
        if(!isPageExcluded(pageName) && pageName != null) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        String pageName = getPageName();
        if(!isPageExcluded(pageName) && pageName != null) {
            MobclickAgent.onPageEnd(pageName);
        }
        // Must pair with the onResume call above for session timing.
        MobclickAgent.onPause(this);
    }

    /**
     * Returns false for every name, so only a null page name suppresses page events.
     */
    protected static boolean isPageExcluded(String pageName) {
        return false;
    }

    protected String getPageName() {
        return null;
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.f_enter,
                R.anim.f_exit,
                R.anim.f_pop_enter,
                R.anim.f_pop_exit);
        // Swaps the whole content area. Adding to the back stack lets the back key restore the
        // previous fragment, using the pop animations.
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Same as replaceFragment but targets the container with the given id.
     */
    public void replaceFragmentInto(Fragment fragment, int id) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.f_enter,
                R.anim.f_exit,
                R.anim.f_pop_enter,
                R.anim.f_pop_exit);
        fragmentTransaction.replace(id, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    protected void showProcessingDialog() {
        showProgressDialog(getString(R.string.processing));
    }

    protected void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }
    protected void showProgressDialog(String message) {
        // One dialog per activity is created lazily and reused. Later calls only change its
        // message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void dismissProgress() {
        // Safe to call when no dialog was ever shown. It only cancels one that is currently
        // visible.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String message) {
        // Without a network, the given message is replaced by the no-network toast, so the
        // caller's text is not shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            DDUtils.showToast(this, message);
        } else {
            DDUtils.showToast(this, R.string.no_network_connection_toast);
        }
    }
}
