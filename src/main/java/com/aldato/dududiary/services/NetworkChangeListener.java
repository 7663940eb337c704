/*
 * Broadcast receiver that reacts to any intent it receives by checking the current network,
 * without reading the intent itself. On Wi-Fi it starts PostJobUploadService, then asks
 * DDUtils.fetchLatestVersion for the newest build. If that version is higher than the installed
 * versionCode and no .apkm file exists for it, it starts ApkAutoDownloadService with the install
 * URL and version code.
 */
package com.aldato.dududiary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.DDUtils;

import java.io.File;

public class NetworkChangeListener extends BroadcastReceiver {

    public static final String TAG  = "NetworkChangeListener";

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // The null check runs before getType, as in ApkAutoDownloadService.
        boolean isWiFi = isConnected && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;

        if (isWiFi) {
            context.startService(new Intent(context, PostJobUploadService.class));
            // The callback runs after onReceive has returned; context is final so the callback can
            // use it.
            DDUtils.fetchLatestVersion(context).setCallback(new FutureCallback<DDUtils.FirVersion>() {
                @Override
                public void onCompleted(Exception e, DDUtils.FirVersion firVersion) {
                    if (e == null && firVersion != null) {
                        int latestVersionCode = firVersion.version;
                        String latestVersionName = firVersion.versionShort;
                        PackageInfo pInfo;

                        // A null PackageInfo means the installed version is unknown, so nothing is
                        // started.
                        pInfo = DDUtils.getPackageInfo(context);
                        if (pInfo != null) {
                            int versionCode = pInfo.versionCode;
                            String sdCardRoot = Environment.getExternalStorageDirectory().toString();
                            // This is the temporary name ApkAutoDownloadService writes while
                            // downloading; that service itself skips work when the finished .apk
                            // exists.
                            File target = new File(sdCardRoot + context.getString(R.string.Download_path_string01) + "Download/DUDU" + latestVersionCode + ".apkm");
                            // Installed 41 and latest 42 with no DUDU42.apkm starts a download;
                            // latest 41, or an existing DUDU42.apkm, starts nothing.
                            if (latestVersionCode > versionCode && !target.exists()) {
                                Log.e("networkChanged", "NetworkChanged");
                                Intent intent = new Intent(context, ApkAutoDownloadService.class);
                                // These extra keys must match the ones ApkAutoDownloadService
                                // reads, or it would see no URL and a version of -1.
                                intent.putExtra("extras_key_install_url", firVersion.installUrl);
                                intent.putExtra("extras_key_version_code", latestVersionCode);
                                context.startService(intent);
                            }
                        }
                    }
                }
            });
        }
    }

}
