/*
 * Turns the server's force-update reply into an update dialog. success casts the reply body to a
 * JsonObject and passes it to onVersionChecked. That method reads the optional force_update flag
 * and acts only when the checked version is newer than the installed one and the update store
 * still allows a prompt. If the APK for that version is already on external storage, it offers to
 * install it after a signature check; otherwise it offers to update now or to download in the
 * background. A forced update differs only in having no dismiss button, and failure only logs.
 */
package com.aldato.dududiary.activities.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.services.ApkAutoDownloadService;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.UpdateStore;

import java.io.File;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// force update
class ForceUpdateCallback implements Callback {
    final MainActivity activity;
    /**
     * Version code from the version checker. It is compared with currentVersionCode and used in
     * the APK file name, e.g. 42 gives Download/DUDU42.apk under the storage root.
     */
    final int latestVersion;
    final int currentVersionCode;
    /**
     * Remembers the newest version seen and which prompts were shown, and decides whether to
     * prompt again.
     */
    final UpdateStore updateStore;
    final String storageRoot;
    final String versionShort;
    final String changelog;
    /**
     * Download URL handed to ApkAutoDownloadService when the user picks the "not now" button.
     */
    final String installUrl;
    final Exception exception;

    ForceUpdateCallback(MainActivity activity, int latestVersion, int currentVersionCode, UpdateStore updateStore, String storageRoot, String versionShort, String changelog, String installUrl, Exception exception) {
        super();
        this.activity = activity;
        this.latestVersion = latestVersion;
        this.currentVersionCode = currentVersionCode;
        this.updateStore = updateStore;
        this.storageRoot = storageRoot;
        this.versionShort = versionShort;
        this.changelog = changelog;
        this.installUrl = installUrl;
        this.exception = exception;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // String.valueOf turns a null message into the text "null", so the logger always gets a
        // string.
        io.fabric.sdk.android.Fabric.getLogger().e("ForceUpdate", String.valueOf(retrofitError.getLocalizedMessage()));
    }

    @Override
    public void success(Object updateMessage, Response response) {
        // The callback is raw, so this cast throws ClassCastException if the body is not a
        // JsonObject.
        onVersionChecked((JsonObject) updateMessage, response);
    }

    public void onVersionChecked(JsonObject response, Response httpResponse) {
        // A null reply, a missing key or a JSON null all mean an optional update; the isJsonNull
        // check keeps getAsBoolean from failing on a JSON null.
        boolean forceUpdated = false;
        if (response != null && response.has("force_update") && !response.get("force_update").isJsonNull()) {
            forceUpdated = response.get("force_update").getAsBoolean();
        }

        // Equal or older versions do nothing, e.g. latest 42 with installed 42.
        if (latestVersion > currentVersionCode) {
            // Stored before the prompt check, so MainActivity.checkUpdate can find this version on
            // a later start and offer the downloaded APK.
            updateStore.setLastNewVersion(latestVersion);

            if (updateStore.shouldPromptUpdate(latestVersion)) {
                // MainActivity.showUpdateDialog builds the same path, so both must change
                // together.
                final File apkFile = new File(storageRoot + activity.getString(R.string.Download_path_string01) + "Download/DUDU"
                        + latestVersion + ".apk");
                if (apkFile.exists()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.update_app_dialog_title)
                            .setMessage(activity.getString(R.string.install_app_dialog_message, versionShort,
                                    latestVersion, changelog))
                            .setPositiveButton("安装", (di, which) -> installApk(apkFile, di, which))
                            .setCancelable(false);
                    // With no negative button, and with cancel and outside touches disabled,
                    // Install is the only way out of a forced dialog.
                    if (!forceUpdated) {
                        alertDialog.setNegativeButton("取消", ForceUpdateCallback::dismissDialog);
                    }
                    AlertDialog dialog = alertDialog.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    updateStore.recordInstallPrompt(latestVersion);
                } else {

                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(activity);
                    alertDialog.setTitle(R.string.update_app_dialog_title)
                            .setMessage(activity.getString(R.string.update_app_dialog_message, versionShort,
                                    latestVersion, changelog))
                            .setPositiveButton(R.string.update, (di, which) -> onUpdateNow(di, which))
                            .setCancelable(false);
                    if (!forceUpdated) {
                        // Even "not now" starts a background download of the APK, so the install
                        // branch can find the file on a later check.
                        alertDialog.setNegativeButton(R.string.update_not_now,
                                (di, which) -> startApkDownload(installUrl, latestVersion, di, which));
                    }
                    alertDialog.create().show();
                }
                // Recorded in both branches, so shouldPromptUpdate can hold back further prompts
                // for this version.
                updateStore.recordUpdatePrompt(latestVersion);
            }
        }
    }

    /**
     * The installer opens only when the APK passes the signature check; a failing file just closes
     * the dialog with no message.
     */
    void installApk(File apkFile, DialogInterface dialog, int which) {
        if (!isSignedLikeThisApp(apkFile)) {
            dialog.dismiss();
            return;
        }
        // ACTION_VIEW with the package-archive MIME type hands the file to the system package
        // installer.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        dialog.dismiss();
    }

    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        // GET_SIGNATURES asks for the archive's signatures; a null result means the file could not
        // be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares in order, element by element, so the signer lists must match
            // exactly.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void startApkDownload(String url, int version, DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ApkAutoDownloadService.class);
        intent.putExtra("extras_key_install_url", url);
        intent.putExtra("extras_key_version_code", version);
        activity.startService(intent);
        dialog.dismiss();
    }

    void onUpdateNow(DialogInterface dialog, int which) {
        // The dialog is left open; DDUtils.launchUpdate does the actual update step.
        DDUtils.launchUpdate(activity);
    }

}
