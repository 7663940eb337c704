/*
 * Forwards the unfollow dialog's OK press to ChildProfileFragment.unfollowChild for the fragment
 * it was built with.
 */
package com.aldato.dududiary.activities.fragments;

import android.content.DialogInterface;

final class UnfollowClickListener implements DialogInterface.OnClickListener {
    private final ChildProfileFragment fragment;

    private UnfollowClickListener(ChildProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static DialogInterface.OnClickListener create(ChildProfileFragment fragment) {
        return new UnfollowClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.unfollowChild(dialog, which);
    }
}
