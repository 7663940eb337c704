/*
 * One row of post_job_privates, read and written through DDDAO's reflection; jobId is a long like
 * DDDAO's mId, while targetId is an int.
 */
package com.aldato.dududiary.provider.dao;

import android.net.Uri;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.Table;

/**
 * A student whose family may see a queued post.
 */
@Table(name = DDPostJobPrivate.URL_PATH)
public class DDPostJobPrivate extends DDDAO {
    public static final String URL_PATH = "post_job_privates";

    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI.buildUpon().appendPath(URL_PATH).build();

    /**
     * Column names come from TargetJobColumns, unlike DDPostJobMention's TargetNamedJobColumns.
     */
    @Column(name = DbColumns.TargetJobColumns.jobId)
    public long jobId;

    @Column(name = DbColumns.TargetJobColumns.targetId)
    public int targetId;

    @Override
    protected Uri contentUri() {
        return CONTENT_URI;
    }
}
