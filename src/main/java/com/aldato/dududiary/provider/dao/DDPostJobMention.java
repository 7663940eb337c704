/*
 * One row of post_job_mentions, read and written through DDDAO's reflection; jobId is a long like
 * DDDAO's mId, while targetId is an int.
 */
package com.aldato.dududiary.provider.dao;

import android.net.Uri;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.Table;

/**
 * A student a queued post mentions.
 */
@Table(name = DDPostJobMention.URL_PATH)
public class DDPostJobMention extends DDDAO {
    public static final String URL_PATH = "post_job_mentions";

    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI.buildUpon().appendPath(URL_PATH).build();

    /**
     * Column names come from TargetNamedJobColumns, unlike DDPostJobPrivate's TargetJobColumns.
     */
    @Column(name = DbColumns.TargetNamedJobColumns.jobId)
    public long jobId;

    @Column(name = DbColumns.TargetNamedJobColumns.targetId)
    public int targetId;

    @Override
    protected Uri contentUri() {
        return CONTENT_URI;
    }
}
