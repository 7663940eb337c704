package com.aldato.dududiary.activities.fragments.activation;

import android.support.v4.app.Fragment;

/**
 * The last step of ActivationActivity, where the user confirms the profile. Nothing starts that
 * activity, so the step has no content; its host is told when the profile is confirmed.
 */
public class ActivationFinishFragment extends Fragment {

    public interface ProfileConfirmationListener {
        void onProfileConfirmed();
    }
}
