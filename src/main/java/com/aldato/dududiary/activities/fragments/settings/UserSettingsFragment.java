/*
 * Shows the settings menu and passes each tapped row to the hosting activity. onAttach requires
 * the activity to implement OnSettingsClickListener and loads the current user profile.
 * onCreateView binds the rows, and onViewCreated tags each row, registers clicks and starts an
 * asynchronous check for a newer release. The profile round-trips through the instance-state
 * bundle, and the title is refreshed on resume and when the fragment is shown again.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.DDPreferenceItem;

import java.util.ArrayList;

import org.parceler.Parcels;

public class UserSettingsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "UserSettingsFragment";

    /**
     * These are filled by ButterKnife.bind in onCreateView and cleared in onDestroyView, so they
     * are null whenever the view does not exist.
     */
    @Bind(R.id.user_profile) TextView mUserProfilePref;
    @Bind(R.id.tv_support) TextView mTvSupport;
    @Bind(R.id.rate_our_app) TextView mRate;
    @Bind(R.id.recommend) TextView mRecommend;
    @Bind(R.id.check_update) TextView mUpdatePref;
    @Bind(R.id.about) TextView mAbout;

    /**
     * Set in onAttach to the host activity and cleared in onDetach.
     */
    private OnSettingsClickListener listener;
    private DDUserProfile userProfile;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Parcels.wrap makes the list Parcelable so it fits in the bundle; for a null list no
     * arguments bundle is set at all.
     */
    public static UserSettingsFragment newInstance(ArrayList<DDStudent> students) {
        UserSettingsFragment fragment = new UserSettingsFragment();

        if (students != null) {
            Bundle args = new Bundle();
            args.putParcelable("extras_key_students", Parcels.wrap(students));
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_user_settings, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onAttach normally sets the profile, so the saved copy is used only when that lookup
        // returned null and saved state exists.
        if (userProfile == null && savedInstanceState != null) {
            userProfile = (DDUserProfile) savedInstanceState.getSerializable("extras_user_profile");
        }

        // onClick reads this tag to decide which item to report.
        mUserProfilePref.setTag(SettingsItem.UserProfile);
        mUpdatePref.setTag(SettingsItem.Update);
        mAbout.setTag(SettingsItem.AboutUs);
        mRate.setTag(SettingsItem.Rate);
        mRecommend.setTag(SettingsItem.Recommend);
        mTvSupport.setTag(SettingsItem.OnlineSupport);

        mUserProfilePref.setOnClickListener(this);
        mUpdatePref.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mRate.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mTvSupport.setOnClickListener(this);

        final Context context = getActivity();
        // The check runs in the background and may complete after the fragment has left its
        // activity or lost its view.
        DDUtils
                .fetchFirVersion(context)
                .setCallback(new FutureCallback<DDUtils.FirVersion>() {
                    @Override
                    public void onCompleted(Exception e, DDUtils.FirVersion firVersion) {
                        if (e == null && firVersion != null) {
                            final Activity activity = UserSettingsFragment.this.getActivity();
                            // Without an attached activity the getString call below would throw,
                            // so a late result is dropped.
                            if (activity == null) {
                                return;
                            }
                            PackageInfo info = DDUtils.getPackageInfo(context);
                            // Only a strictly newer remote version shows the notice: installed 12
                            // against remote 13 appends it, while 13 against 13 does not. Missing
                            // package info also skips it.
                            if (info != null && info.versionCode < firVersion.version) {

                                String val = getString(R.string.new_update);
                                Spannable span = new SpannableStringBuilder(val);
                                // The colour span covers only the appended notice text, so the
                                // row's existing label keeps its own colour.
                                span.setSpan(
                                        new ForegroundColorSpan(DDUtils.toColor(10865704)),
                                        0,
                                        val.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                // The view may have been unbound by onDestroyView while the check
                                // was running.
                                if (mUpdatePref != null) {
                                    mUpdatePref.append(span);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds a row for a student with the child-profile icon, a visible separator and a title made
     * from the student's full name plus a fixed suffix.
     */
    private DDPreferenceItem createStudentItem(DDStudent student) {
        DDPreferenceItem item = new DDPreferenceItem(getActivity());
        item.setIconRes(R.drawable.settings_icon_child_profile);

        item.setTitle(student.fullName + "资料");
        item.setSeparatorVisibility(View.VISIBLE);
        return item;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnSettingsClickListener)activity;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the activity, instead of later on a click.
            throw new ClassCastException(
                    activity.toString() + " must implement OnSettingsClickListener");
        }

        userProfile = DDUserProfile.getCurrentUserProfile(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onViewCreated under the same key when onAttach found no profile.
        outState.putSerializable("extras_user_profile", userProfile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views without a SettingsItem tag are ignored.
        if (tag instanceof SettingsItem) {
            SettingsItem item = (SettingsItem)tag;
            listener.onItemSelected(item);
        }
    }

    /*********************************************************************
     *
     *
     * Event Handlers
     *
     *
     **************************************************************************************************************/

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not trigger onResume, so the title is restored here
        // when it becomes visible again.
        if (!hidden) {
            updateTitle();
        }
    }

    private void updateTitle() {
        String title = getActivity().getString(R.string.title_activity_user_setting);
        mActivity.setTitle(title);
    }

    @Override
    public String getTitle() {
        return "设置";
    }
}
