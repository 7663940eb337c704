/*
 * Downloads an APK in the background, and only over Wi-Fi, to external storage. The file name is
 * built from the "extras_key_version_code" extra, and the URL comes from "extras_key_install_url".
 * Ion writes the response to a ".apkm" file, and only a successful download is renamed to ".apk",
 * so an existing .apk marks a finished download and stops a new one.
 */
package com.aldato.dududiary.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.aldato.dududiary.R;

import java.io.File;

public class ApkAutoDownloadService extends IntentService {

    public ApkAutoDownloadService(){
        super("ApkAutoDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // isConnected is checked first, so getType is never called on a null activeNetwork.
        boolean isWiFi = isConnected && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        if (isWiFi) {
            final int versionCode = intent.getIntExtra("extras_key_version_code", -1);
            // A missing extra yields -1, so an intent without a version code does nothing.
            if (versionCode >= 0) {
                String sdCardRoot = Environment.getExternalStorageDirectory().toString();
                // For version 42 the path is external root + the Download_path_string01 resource +
                // "Download/DUDU42.apkm"; target is the same path ending in ".apk".
                File temp = new File(sdCardRoot + getString(R.string.Download_path_string01) + "Download/DUDU" + versionCode + ".apkm");
                final File target =  new File(sdCardRoot + getString(R.string.Download_path_string01) + "Download/DUDU" + versionCode + ".apk");
                if (!target.exists()) {
                    File dir = new File(sdCardRoot + getString(R.string.Download_path_string01) + "Download/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String url = intent.getStringExtra("extras_key_install_url");
                    // download into a temporary file and rename it once complete
                    Ion.with(getApplicationContext()).load(url).write(temp).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {
                        if (e == null) {
                            // Only an error-free download is renamed; after a failure the .apkm
                            // file stays and no .apk appears.
                            result.renameTo(target);
                        }
                    }
                });
                }
            }
        }
    }
}
