package com.aldato.dududiary.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.AlibabaSDK;
import com.mechat.mechatlibrary.MCClient;

/**
 * The application. This is the teacher build, so the version flags answer for it.
 */
public class DududiaryApp extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        // The video recorder (Qupai) is a service of the Alibaba SDK, and the support chat
        // (Mechat) opens only once its client is set up. Umeng needs no set-up here: MainActivity
        // enables push and ShareHelper registers the share platforms.
        AlibabaSDK.asyncInit(this);
        MCClient.init(this, "YOUR_MECHAT_APP_KEY");
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isTeacherApp() {
        return true;
    }

    public static boolean isTeacher() {
        return isTeacherApp();
    }

    public static boolean isParentVersion() {
        return !isTeacherApp();
    }

    public static boolean isEnglishVersion() {
        return false;
    }

    /**
     * Teachers post class albums, so they may pick up to 50 photos instead of 9.
     */
    public static boolean allowsMorePhotos() {
        return isTeacherApp();
    }

    /**
     * Teachers choose who sees a post, so their feed marks the posts only some can see.
     */
    public static boolean showPartVisibleState() {
        return isTeacherApp();
    }
}
