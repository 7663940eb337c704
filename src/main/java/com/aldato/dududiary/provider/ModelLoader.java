/*
 * Runs a content-provider query off the main thread and turns the cursor into model objects with
 * DDDAO.restoreList. A ForceLoadContentObserver registered at construction triggers a reload
 * whenever something under the model type's content URI is notified. The last result is cached, so
 * a restarted loader shows it at once before any reload.
 */
package com.aldato.dududiary.provider;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.aldato.dududiary.provider.dao.DDDAO;

import java.util.ArrayList;

/**
 * Loads the rows of a model's table (or of the given uri) as model objects, and loads again when
 * the table changes.
 */
public class ModelLoader<T extends DDDAO> extends AsyncTaskLoader<ArrayList<T>> {
    private final Uri uri;
    private final Class<T> type;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private ArrayList<T> result;

    public ModelLoader(Context context, Class<T> type) {
        this(context, type, null, null, null, null);
    }

    public ModelLoader(Context context, Class<T> type, String[] projection, String selection,
                       String[] selectionArgs, String sortOrder) {
        this(context, DDDAO.getContentUri(type), type, projection, selection, selectionArgs, sortOrder);
    }

    public ModelLoader(Context context, Uri uri, Class<T> type, String[] projection, String selection,
                       String[] selectionArgs, String sortOrder) {
        super(context);
        this.uri = uri;
        this.type = type;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        // Watches the type's table URI and its descendants rather than the uri being queried; the
        // registration lasts until onReset.
        getContext().getContentResolver().registerContentObserver(DDDAO.getContentUri(type), true, observer);
    }

    @Override
    public ArrayList<T> loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        // restoreList closes the cursor; a null cursor gives an empty list instead of an
        // exception.
        return DDDAO.restoreList(getContext(), cursor, type);
    }

    @Override
    public void deliverResult(ArrayList<T> data) {
        // Cached even while stopped, so onStartLoading can hand it out again.
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        // Reloads if the observer fired while stopped or nothing has loaded yet.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Without this the resolver keeps the observer, and through it this loader, registered
        // after reset.
        getContext().getContentResolver().unregisterContentObserver(observer);
        result = null;
    }
}
