/*
 * Turns a ShareImagePopup download tap into a call to the archive post detail activity's image
 * download handler, with no arguments and no state beyond the activity reference.
 */
package com.aldato.dududiary.activities;

final class ArchivePostDetailRefreshCallback implements ShareImagePopup.ShareImageCallback {
    private final ArchivePostDetailActivity activity;

    private ArchivePostDetailRefreshCallback(ArchivePostDetailActivity activity) {
        this.activity = activity;
    }

    public static ShareImagePopup.ShareImageCallback create(ArchivePostDetailActivity activity) {
        return new ArchivePostDetailRefreshCallback(activity);
    }

    private static ShareImagePopup.ShareImageCallback newInstance(ArchivePostDetailActivity activity) {
        return new ArchivePostDetailRefreshCallback(activity);
    }

    @Override
    public void onDownloadRequested() {
        activity.onImageDownloadRequested();
    }
}
