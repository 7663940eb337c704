/*
 * One queued post or sticker row in the post_jobs table, stored through DDDAO's reflection over
 * its @Column fields. classId and studentId start at -1 rather than 0. visibility holds an enum
 * name that getVisibilityScope reads back. The photo, mention and private lists are marked
 * @DbRelation instead of @Column, so save() does not write them.
 */
package com.aldato.dududiary.provider.dao;

import android.net.Uri;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.DbRelation;
import com.aldato.dududiary.app.annotations.Table;
import com.aldato.dududiary.models.DDVisibility;

import java.util.ArrayList;

/**
 * A post (or a sticker, with hasPointRecord) waiting in the upload queue, with its photos or
 * video, the students it mentions and those it is visible to.
 */
@Table(name = DDPostJob.URL_PATH)
public class DDPostJob extends DDDAO {
    public static final String URL_PATH = "post_jobs";

    /**
     * Found by DDDAO.getContentUri through this annotation, and returned by contentUri() for
     * save().
     */
    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI.buildUpon().appendPath(URL_PATH).build();

    /**
     * The -1 default stays when a cursor without this column restores the object.
     */
    @Column(name = DbColumns.ClassRecordColumns.classId)
    public int classId = -1;

    @Column(name = DbColumns.ClassRecordColumns.studentId)
    public int studentId = -1;

    @Column(name = DbColumns.ClassRecordColumns.text)
    public String text;

    @Column(name = DbColumns.ClassRecordColumns.hasPointRecord)
    public boolean hasPointRecord;

    @Column(name = DbColumns.ClassRecordColumns.pointCategoryId)
    public int pointCategoryId;

    @Column(name = DbColumns.ClassRecordColumns.pointComment)
    public String pointComment;

    @Column(name = DbColumns.ClassRecordColumns.pointPositive)
    public boolean pointPositive;

    /** The name of a DDVisibility.Scope. */
    @Column(name = DbColumns.ClassRecordColumns.visibility)
    public String visibility;

    @Column(name = DbColumns.ClassRecordColumns.videoPath)
    public String videoPath;

    @Column(name = DbColumns.ClassRecordColumns.videoThumbnail)
    public String videoThumbnail;

    @Column(name = DbColumns.ClassRecordColumns.videoPathKey)
    public String videoPathKEY;

    @Column(name = DbColumns.ClassRecordColumns.videoThumbnailKey)
    public String videoThumbnailKEY;

    @Column(name = DbColumns.ClassRecordColumns.remoteVideoUrl)
    public String remoteVideoUrl;

    @Column(name = DbColumns.ClassRecordColumns.remoteThumbnailUrl)
    public String remoteThumbnailUrl;

    @Column(name = DbColumns.ClassRecordColumns.videoDuration)
    public int videoDuration;

    @Column(name = DbColumns.ClassRecordColumns.videoPersistentId)
    public String videoPersistentId;

    @DbRelation
    public ArrayList<DDPostJobPhoto> photos = new ArrayList<>();

    @DbRelation
    public ArrayList<DDPostJobMention> mentions = new ArrayList<>();

    @DbRelation
    public ArrayList<DDPostJobPrivate> privateForStudents = new ArrayList<>();

    @Override
    protected Uri contentUri() {
        return CONTENT_URI;
    }

    /**
     * Public when none is set.
     */
    public DDVisibility.Scope getVisibilityScope() {
        // valueOf throws IllegalArgumentException for a stored string that is not exactly a Scope
        // constant's name.
        return visibility == null ? DDVisibility.Scope.VISIBILITY_PUBLIC : DDVisibility.Scope.valueOf(visibility);
    }
}
