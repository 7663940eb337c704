/*
 * Turns a dialog button click into a delete request for one list position: create captures a
 * HomeFragment.PostActionListener and a position, and each click forwards that position, the
 * dialog and the clicked button index to deletePost.
 */
package com.aldato.dududiary.activities.main;

import android.content.DialogInterface;

final class DialogItemClickListener implements DialogInterface.OnClickListener {
    private final HomeFragment.PostActionListener postActionListener;
    private final int position;

    private DialogItemClickListener(HomeFragment.PostActionListener listener, int position) {
        this.postActionListener = listener;
        this.position = position;
    }

    public static DialogInterface.OnClickListener create(HomeFragment.PostActionListener listener, int position) {
        return new DialogItemClickListener(listener, position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        postActionListener.deletePost(position, dialog, which);
    }
}
