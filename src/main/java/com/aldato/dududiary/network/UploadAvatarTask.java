/*
 * Background task that uploads one image file for a user through DDApiClient.uploadImageToQiniu.
 * It settles the given StringListFuture on the UI thread: with the returned key list on success,
 * or with UploadFileFailedException otherwise.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import com.aldato.dududiary.utilities.ImageUtils.AsyncTask;

import java.util.ArrayList;

public class UploadAvatarTask extends AsyncTask<String, Void, ArrayList<String>> {
    private static final String TAG = "UploadUserAvatarTask";

    private int userId;
    private StringListFuture callback;

    private Context context;

    public UploadAvatarTask(Context context, int userId, StringListFuture callback) {
        super();
        this.userId = userId;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        ArrayList<String> keyList = null;
        try {
            // Only params[0] is uploaded; extra paths are ignored. The future is also passed to
            // the upload call itself.
            keyList = DDApiClient.uploadImageToQiniu(context, params[0], userId, callback);
        } catch (UploadPostJobFailedException e) {
            e.printStackTrace();
        }
        return keyList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        // A null result from either a caught exception or a null return becomes
        // UploadFileFailedException, so the future always completes.
        if (result == null) {
            callback.setComplete(new UploadFileFailedException());
        } else {
            callback.setComplete(result);
        }
    }


}
