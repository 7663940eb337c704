/*
 * Connects UserSettingsFragment's six row fields to the views of its layout. bind looks up each id
 * in the inflated source and casts the view into the matching field, and unbind clears those
 * fields again. The fragment reaches these through ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldato.dududiary.R;

public class UserSettingsFragment$$ViewBinder<T extends UserSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.user_profile, "field 'mUserProfilePref'");
    target.mUserProfilePref = finder.castView(view, R.id.user_profile, "field 'mUserProfilePref'");
    view = finder.findRequiredView(source, R.id.tv_support, "field 'mTvSupport'");
    target.mTvSupport = finder.castView(view, R.id.tv_support, "field 'mTvSupport'");
    view = finder.findRequiredView(source, R.id.rate_our_app, "field 'mRate'");
    target.mRate = finder.castView(view, R.id.rate_our_app, "field 'mRate'");
    view = finder.findRequiredView(source, R.id.recommend, "field 'mRecommend'");
    target.mRecommend = finder.castView(view, R.id.recommend, "field 'mRecommend'");
    view = finder.findRequiredView(source, R.id.check_update, "field 'mUpdatePref'");
    target.mUpdatePref = finder.castView(view, R.id.check_update, "field 'mUpdatePref'");
    view = finder.findRequiredView(source, R.id.about, "field 'mAbout'");
    target.mAbout = finder.castView(view, R.id.about, "field 'mAbout'");
  }

  @Override public void unbind(T target) {
    // After this runs the fragment's row fields are null, which is why the asynchronous version
    // callback in UserSettingsFragment checks mUpdatePref before using it.
    target.mUserProfilePref = null;
    target.mTvSupport = null;
    target.mRate = null;
    target.mRecommend = null;
    target.mUpdatePref = null;
    target.mAbout = null;
  }
}
