/*
 * Turns a share board's download tap into a call on the archive post detail activity, passing the
 * source and target files fixed when this callback was built. The activity gets the same two files
 * on every tap, and this class holds no other state and adds no logic.
 */
package com.aldato.dududiary.activities;

import java.io.File;

final class ArchivePostDetailFileCallback implements ShareBoardPopup.ShareBoardCallback {
    private final ArchivePostDetailActivity activity;
    private final File sourceFile;
    private final File targetFile;

    private ArchivePostDetailFileCallback(ArchivePostDetailActivity activity,
                                          File sourceFile,
                                          File targetFile) {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    /**
     * This is the factory callers use. The files given here are the ones every later download
     * request hands back to the activity, so a different pair needs a new callback.
     */
    public static ShareBoardPopup.ShareBoardCallback create(ArchivePostDetailActivity activity,
                                                            File sourceFile,
                                                            File targetFile) {
        return new ArchivePostDetailFileCallback(activity, sourceFile, targetFile);
    }

    private static ShareBoardPopup.ShareBoardCallback newInstance(ArchivePostDetailActivity activity,
                                                                   File sourceFile,
                                                                   File targetFile) {
        return new ArchivePostDetailFileCallback(activity, sourceFile, targetFile);
    }

    @Override
    public void onDownloadRequested() {
        activity.onFileDownloadRequested(sourceFile, targetFile);
    }
}
