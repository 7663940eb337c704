package com.aldato.dududiary.activities.fragments.activation;

import android.support.v4.app.Fragment;

/**
 * The first step of ActivationActivity, the user's profile. Nothing starts that activity, so the
 * step has no content; its host is told when it is done.
 */
public class ActivationUserProfileFragment extends Fragment {

    public interface UserProfileListener {
        String getScreenName();

        void onDone();
    }

    public static ActivationUserProfileFragment newInstance() {
        return new ActivationUserProfileFragment();
    }
}
