/*
 * Each String variant ends in show(context, String) and each int variant in show(context, int);
 * these two are the only calls into DDUtils. showError and showErrorRes add no styling of their
 * own, so they look the same as showInfo.
 */
package com.aldato.dududiary.utilities;

import android.content.Context;

/**
 * Short toasts (DDUtils.showToast). The many names are one toast, with a text or a string resource.
 */
public class ToastUtils {
    /**
     * showToast, showText, showTextToast, showInfo, showNotice, showMessage and showError all
     * route here, so a change here alters every one of them.
     */
    public static void show(Context context, String text) {
        DDUtils.showToast(context, text);
    }

    /**
     * showToast(int), showRes, showTextRes and showErrorRes all route here.
     */
    public static void show(Context context, int resId) {
        DDUtils.showToast(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTextToast(Context context, String text) {
        show(context, text);
    }

    public static void showInfo(Context context, String text) {
        show(context, text);
    }

    public static void showNotice(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showErrorRes(Context context, int resId) {
        show(context, resId);
    }
}
