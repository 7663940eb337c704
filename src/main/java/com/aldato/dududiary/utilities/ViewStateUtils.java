package com.aldato.dududiary.utilities;

import android.view.View;

/**
 * Ends a loading state: the content (if any) shows and the progress view goes.
 */
public class ViewStateUtils {
    public static void switchViews(View content, View progress) {
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
        progress.setVisibility(View.GONE);
    }

    public static void showContent(View content, View progress) {
        switchViews(content, progress);
    }

    public static void showView(View content, View progress) {
        switchViews(content, progress);
    }

    public static void crossfade(View content, View progress) {
        switchViews(content, progress);
    }
}
