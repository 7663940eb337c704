/*
 * Background task that uploads a list of chosen images for a class record through
 * DDApiClient.uploadImagesSync. The uploader ID is captured at construction. The task completes
 * the given StringListFuture either with the returned key list or with UploadFileFailedException.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.utilities.ImageUtils.AsyncTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class UploadFilesTask extends AsyncTask<ArrayList<ImageItem>, Void, ArrayList<String>>{
    private static final String TAG = "UploadFilesTask";

    private DDClassRecord classRecord;
    private StringListFuture callback;

    private Context context;

    /**
     * The -1 default is always replaced in the constructor.
     */
    private int userId = -1;

    public UploadFilesTask(Context context, DDClassRecord classRecord, StringListFuture callback) {
        super();
        this.classRecord = classRecord;
        this.callback = callback;
        this.context = context;
        // Reads the current profile on the constructing thread. If no profile is stored,
        // getCurrentUserProfile returns null and this line throws before the task can run.
        this.userId = DDUserProfile.getCurrentUserProfile(context).userId();
    }

    @Override
    protected ArrayList<String> doInBackground(ArrayList<ImageItem>... params) {
        ArrayList<String> keyList = null;
        try {
            // Only the first list in params is uploaded. The future goes to the upload call as
            // well as being completed below.
            keyList = DDApiClient.uploadImagesSync(context, params[0], classRecord, userId, callback);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return keyList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        // A null result becomes UploadFileFailedException, so callers waiting on the future get
        // either keys or an exception.
        if (result == null) {
            callback.setComplete(new UploadFileFailedException());
        } else {
            callback.setComplete(result);
        }
    }


}
