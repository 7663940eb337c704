package com.aldato.dududiary.network;

import android.text.TextUtils;

/**
 * Turns the image paths the server gives (e.g. "/uploads/avatar.jpg") into absolute URLs on the
 * server's host for Picasso. Absolute URLs, and null for an empty path, come back as they are.
 * Callers use several names for the one conversion.
 */
public class AvatarUrls {

    public static String fullUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return DDApiClient.getBaseUrl() + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String getFullUrl(String path) {
        return fullUrl(path);
    }

    public static String toFullUrl(String path) {
        return fullUrl(path);
    }

    public static String toAbsoluteUrl(String path) {
        return fullUrl(path);
    }

    public static String getAvatarUrl(String path) {
        return fullUrl(path);
    }

    public static String getUrl(String path) {
        return fullUrl(path);
    }

    public static String resolve(String path) {
        return fullUrl(path);
    }

    public static String resolveUrl(String path) {
        return fullUrl(path);
    }
}
