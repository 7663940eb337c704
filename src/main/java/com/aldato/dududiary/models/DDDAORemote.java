/*
 * Persists model objects that carry a server-side remote_id through the app's content provider,
 * keying every lookup, update and delete on that column instead of the local _id. save upserts one
 * object. destroy and deleteObj remove rows by remote_id. saveList makes a table match a fetched
 * list in one batch: it deletes rows absent from the list, then adds each item's own save
 * operations. clearTableByExit empties local tables directly through DDDatabaseHelper, and
 * subclasses supply their per-row operations through addSaveOps.
 */
package com.aldato.dududiary.models;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.provider.DDDatabaseHelper;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.utilities.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class DDDAORemote extends DDDAO implements Serializable {
    /**
     * Stays -1 until set; save, destroy, deleteObj and saveList all select rows by this value, so
     * objects with the same remoteId address the same row.
     */
    @Column(unique = true, name = "remote_id")
    public int remoteId = -1;

    @Column(name = "createdAt")
    public Date createdAt;

    @Column(name = "updatedAt")
    public Date updatedAt;

    /**
     * Upserts by remote_id, with a query for the matching _id choosing between update and insert.
     * For remoteId 42 with an existing row whose _id is 7, that row is updated and the result is
     * contentUri() with 7 appended; with no match, the result is whatever insert returns.
     */
    @Override
    public Uri save(Context context) {
        Uri resultUri = null;
        String selection = "remote_id = ?";
        String remoteId = this.remoteId + "";
        String[] selectionArgs = new String[]{remoteId};

        Cursor cursor = context.getContentResolver().query(contentUri(), new String[]{"_id"}, selection, selectionArgs, null);
        // A null cursor skips both branches, so the method returns null and also sets mUri to
        // null.
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int id = cursor.getInt(0);
                    // The update uses the same remote_id selection, so every row holding that
                    // value is rewritten, while the returned Uri carries only the first row's _id.
                    context.getContentResolver().update(contentUri(), toContentValues(), selection, selectionArgs);
                    resultUri = ContentUris.withAppendedId(contentUri(), id);
                } else {
                    resultUri = context.getContentResolver().insert(contentUri(), toContentValues());
                }
            } finally {
                // Closing in finally releases the cursor even when update or insert throws.
                cursor.close();
            }
        }
        // Keeps the last saved location on the object through the inherited mUri field.
        mUri = resultUri;
        return resultUri;
    }

    /**
     * Deletes rows with the given object's remote_id from the table at uri, which need not be
     * value's own contentUri(). The single delete runs as a one-operation batch, and
     * RemoteException or OperationApplicationException is printed and not rethrown.
     */
    public static void deleteObj(Context context, DDDAORemote value, Uri uri) {
        ContentProviderOperation databaseOperation;
        ArrayList<ContentProviderOperation> operations = CollectionUtils.newArrayList();

        String conditions = "remote_id=" + value.remoteId;

        databaseOperation = ContentProviderOperation.newDelete(uri)
                .withSelection(conditions, null)
                .build();

        operations.add(databaseOperation);
        try {
            context.getContentResolver().applyBatch("com.aldato.dududiary.teacher.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the number of rows the resolver reports deleted; 0 means no row held this remoteId.
     */
    public int destroy(Context context) {
        String selection = "remote_id = ?";
        String remoteId = this.remoteId + "";
        return context.getContentResolver().delete(contentUri(), selection, new String[]{remoteId});
    }

    /**
     * Opens a writable database directly rather than going through the content resolver, removes
     * every row from three model tables and three link tables, then closes it.
     */
    public static void clearTableByExit(Context context) {
        DDDatabaseHelper mOpenHelper = new DDDatabaseHelper(context);
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        database.delete(DDDAO.getTableName(DDStudent.class), null, null);
        database.delete(DDDAO.getTableName(DDUser.class), null, null);
        database.delete(DDDAO.getTableName(DDClassRecord.class), null, null);
        database.delete("children_remote_ids", null, null);
        database.delete("student_parents", null, null);
        database.delete("class_admins", null, null);
        database.close();
    }

    /**
     * Leaves the table at uri holding only rows whose remote_id appears in list, with the delete
     * placed first in the batch and the items' save operations after it. With rows 3, 5 and 8
     * stored and a list holding 3 and 8, row 5 is deleted and 3 and 8 are saved again.
     */
    public static void saveList(Context context, List<? extends DDDAORemote> list, Uri uri) {
        // An empty list returns here, leaving the table unchanged rather than clearing it.
        if (list.size() == 0)
            return;
        ArrayList<Integer> remoteIds = CollectionUtils.newArrayList();
        Iterator<? extends DDDAORemote> iterable = list.iterator();
        while (iterable.hasNext()) {
            remoteIds.add(iterable.next().remoteId);
        }

        // Worked example: ids [3, 8, 12] give "(3,8,12)".
        String selectionGenerate = "(" + TextUtils.join(",", remoteIds) + ")";

        ArrayList<ContentProviderOperation> operations = CollectionUtils.newArrayList();
        ContentProviderOperation databaseOperation;

        String conditions = "remote_id NOT IN " + selectionGenerate;
        databaseOperation = ContentProviderOperation.newDelete(uri)
                .withSelection(conditions, null)
                .build();
        operations.add(databaseOperation);

        Iterator<? extends DDDAORemote> iterable1 = list.iterator();
        while (iterable1.hasNext()) {
            // Each item appends its own operations to the shared list; the int each call returns
            // is not used.
            iterable1.next().addSaveOps(operations);
        }

        // Apply operations
        try {
            // Failures are printed and not rethrown, so the caller gets no result telling whether
            // the batch ran.
            context.getContentResolver().applyBatch("com.aldato.dududiary.teacher.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each subclass appends the operations that store this object into the batch list passed in.
     */
    protected abstract int addSaveOps(ArrayList<ContentProviderOperation> operations);
}
