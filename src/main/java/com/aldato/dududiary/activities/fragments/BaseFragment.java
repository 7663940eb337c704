package com.aldato.dududiary.activities.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the settings pages. The host activity is there under each name the pages use
 * (activity, mActivity, context, and actionBar, whose title a page sets); a page gives its own
 * analytics name and title.
 */
public class BaseFragment extends com.aldato.dududiary.activities.main.base.BaseFragment {

    protected AppCompatActivity mActivity;
    protected Context context;
    protected AppCompatActivity actionBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = this.activity;
        context = activity;
        actionBar = this.activity;
    }

    /**
     * The page's name for analytics, null for none.
     */
    protected String getPageName() {
        return null;
    }

    public String getTitle() {
        return null;
    }
}
