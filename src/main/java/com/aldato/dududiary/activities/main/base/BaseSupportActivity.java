/*
 * Base for screens built on the Fragmentation SupportActivity. onCreate reads intent extras for
 * portrait locking and popup mode, starts the Umeng push agent and hooks system UI visibility
 * changes to the status bar tint. The tint is switched on or off in onStart from the window
 * fullscreen flag, and again in onSystemUiChanged, which SystemUiVisibilityListener calls.
 * onResume and onPause report to Umeng analytics, with per-page events only when a subclass
 * returns a page name. Rx subscriptions are pooled and released in onDestroy.
 */
package com.aldato.dududiary.activities.main.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.StatusBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import me.yokeyword.fragmentation.SupportActivity;

import rx.Subscription;

public abstract class BaseSupportActivity extends SupportActivity {

    protected boolean isTeacher;
    protected boolean popupMode = false;

    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Only created on API 19 and above; every tint method checks it for null, so on older devices
     * tinting does nothing.
     */
    StatusBarTintManager statusBarManager;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs right after super.setContentView, so the views of the new layout exist when
        // ButterKnife looks them up.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTeacher = "teacher".equals("teacher");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent startupIntent = getIntent();
        // The extra defaults to true, so screens are locked to portrait unless the starting intent
        // sets it to false.
        if (startupIntent.getBooleanExtra("extras_key_screen_portait_only", true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        popupMode = startupIntent.getBooleanExtra("extras_key_popup", false);

        // umeng
        PushAgent.getInstance(this).onAppStart();

        // Toggle the status bar tint when the system UI visibility changes
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener.create(this));
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarManager = new StatusBarTintManager(this);
        }
    }

    void onSystemUiChanged(int visibility) {
        // A change that sets the fullscreen flag hides the tint, and any other visibility turns it
        // back on in the ddorangea colour.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            clearStatusBarTint();
        } else {
            applyStatusBarTint();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean isFullscreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isFullscreen) {
            clearStatusBarTint();
        } else {
            applyStatusBarTint();
        }
    }

    private void applyStatusBarTint() {
        if (statusBarManager != null) {
            statusBarManager.setTintEnabled(true);
            statusBarManager.setTintColor(getResources().getColor(R.color.ddorangea));
        }
    }

    private void clearStatusBarTint() {
        if (statusBarManager != null) {
            statusBarManager.setTintEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts as back, and the item is still passed to super afterward.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();

        // Popup screens exit with the slide_down animation while the screen below holds still; the
        // call follows finish so it applies to this exit.
        if (popupMode) {
            overridePendingTransition(R.anim.hold, R.anim.slide_down);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng analytics
        String pageName = getPageName();
        if (pageName != null) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng analytics
        String pageName = getPageName();
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * The default null turns off per-page tracking in onResume and onPause, while session resume
     * and pause are still reported.
     */
    protected String getPageName() {
        return null;
    }
}
