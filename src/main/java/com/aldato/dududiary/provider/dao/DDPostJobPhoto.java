package com.aldato.dududiary.provider.dao;

import android.net.Uri;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.Table;

import java.util.ArrayList;

/**
 * A photo of a queued post: the local file, its key in the file store and, once uploaded, its
 * URL and size.
 */
@Table(name = DDPostJobPhoto.URL_PATH)
public class DDPostJobPhoto extends DDDAO {
    public static final String URL_PATH = "post_job_photos";

    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI.buildUpon().appendPath(URL_PATH).build();

    @Column(name = DbColumns.UploadJobColumns.jobId)
    public long jobId;

    @Column(name = DbColumns.UploadJobColumns.filePath)
    public String filePath;

    @Column(name = DbColumns.UploadJobColumns.fileKey)
    public String fileKey;

    @Column(name = DbColumns.UploadJobColumns.remoteUrl)
    public String remoteUrl;

    @Column(name = DbColumns.UploadJobColumns.width)
    public int width;

    @Column(name = DbColumns.UploadJobColumns.height)
    public int height;

    /** The faces found in the photo, "centerX,centerY,width,height" each, separated by ";". */
    @Column(name = DbColumns.UploadJobColumns.faces)
    public String faces;

    @Override
    protected Uri contentUri() {
        return CONTENT_URI;
    }

    /**
     * The faces, each as succeeded = centerX, failed = centerY, total = width, skipped = height.
     */
    public ArrayList<SyncCounts> strToFaceData() {
        ArrayList<SyncCounts> result = new ArrayList<>();
        if (faces == null || faces.isEmpty()) {
            return result;
        }
        for (String face : faces.split(";")) {
            String[] values = face.split(",");
            SyncCounts counts = new SyncCounts();
            counts.succeeded = Integer.parseInt(values[0].trim());
            counts.failed = Integer.parseInt(values[1].trim());
            counts.total = Integer.parseInt(values[2].trim());
            counts.skipped = Integer.parseInt(values[3].trim());
            result.add(counts);
        }
        return result;
    }
}
