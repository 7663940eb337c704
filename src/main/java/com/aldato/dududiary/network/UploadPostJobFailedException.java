package com.aldato.dududiary.network;

/**
 * A post job could not be uploaded. The reason: 1 a local file is missing or unreadable, 2 no
 * upload token, 3 a file upload failed, 4 the post was refused, 5 wifi was required and lost.
 */
public class UploadPostJobFailedException extends Exception {
    public final int reason;

    public UploadPostJobFailedException(int reason) {
        super("upload failed: " + reason);
        this.reason = reason;
    }
}
