/*
 * Maps model objects to and from content-provider rows by reflection over their @Column fields,
 * including fields inherited from superclasses. save() chooses insert or update from whether mId
 * holds a row id. toContentValues encodes field values for SQLite, restoreFromCursor decodes them
 * back, and restoreList builds one object per cursor row. DDDatabaseHelper and DDContentProvider
 * use the same static helpers for @Table, @Column and @ContentUri to build the schema and URIs, so
 * these annotations drive storage, routing and loading alike.
 */
package com.aldato.dududiary.provider.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the models stored in the app's content provider. The fields marked @Column are the
 * row's columns (booleans and dates stored as integers); mId is the row's local "_id".
 */
public abstract class DDDAO {
    public static final String AUTHORITY = "com.aldato.dududiary.teacher.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * -1 until save() inserts a row, or a cursor with an _id column restores one; any value above
     * 0 makes save() update instead.
     */
    public long mId = -1;
    public transient Uri mUri;

    /**
     * Each subclass returns its table's URI; save() inserts into it, or appends mId to it for
     * updates.
     */
    protected abstract Uri contentUri();

    /**
     * Inserts a new row, or updates the row of mId once it has one.
     */
    public Uri save(Context context) {
        if (mId > 0) {
            mUri = ContentUris.withAppendedId(contentUri(), mId);
            context.getContentResolver().update(mUri, toContentValues(), null, null);
        } else {
            mUri = context.getContentResolver().insert(contentUri(), toContentValues());
            // A failed insert leaves mId unchanged, so the next save tries inserting again.
            if (mUri != null) {
                mId = ContentUris.parseId(mUri);
            }
        }
        return mUri;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getColumnFields(getClass())) {
                String name = getColumnName(field);
                Object value = field.get(this);
                // Nulls are written explicitly so that an update clears the column rather than
                // keeping the old value.
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    // Example: true becomes 1, and a Date becomes its epoch milliseconds, fitting
                    // the INTEGER columns DDDatabaseHelper creates for them.
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    // Byte, short, int and long all go in as long; anything else falls back to
                    // toString.
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public DDDAO restore(Context context, Cursor cursor) {
        restoreFromCursor(this, cursor);
        return this;
    }

    /**
     * Fills the object's column fields from the cursor's current row; columns the cursor lacks are
     * left as they are.
     */
    public static void restoreFromCursor(DDDAO object, Cursor cursor) {
        // Only cursors that include _id set mId; a projection without it leaves the object's mId
        // unchanged.
        int idIndex = cursor.getColumnIndex("_id");
        if (idIndex >= 0) {
            object.mId = cursor.getLong(idIndex);
        }
        try {
            for (Field field : getColumnFields(object.getClass())) {
                int index = cursor.getColumnIndex(getColumnName(field));
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                boolean isNull = cursor.isNull(index);
                // Primitive fields are read without checking isNull, while Date and other object
                // fields become null for NULL columns.
                if (type == int.class) {
                    field.setInt(object, cursor.getInt(index));
                } else if (type == long.class) {
                    field.setLong(object, cursor.getLong(index));
                } else if (type == boolean.class) {
                    // Any non-zero integer reads back as true, matching the 1/0 written by
                    // toContentValues.
                    field.setBoolean(object, cursor.getInt(index) != 0);
                } else if (type == float.class) {
                    field.setFloat(object, cursor.getFloat(index));
                } else if (type == double.class) {
                    field.setDouble(object, cursor.getDouble(index));
                } else if (type == Date.class) {
                    field.set(object, isNull ? null : new Date(cursor.getLong(index)));
                } else {
                    field.set(object, isNull ? null : cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Restores every row of the cursor and closes it; a null or closed cursor gives an empty list.
     */
    public static <T extends DDDAO> ArrayList<T> restoreList(Context context, Cursor cursor, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Needs a public no-argument constructor. Otherwise the reflection exception is
                // rethrown as IllegalStateException, after the finally block has closed the
                // cursor.
                T item = type.newInstance();
                item.restore(context, cursor);
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is always closed here, so callers must not reuse it.
            cursor.close();
        }
        return list;
    }

    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // name wins over value when it is non-empty; for example @Table(name = "post_jobs") gives
        // post_jobs.
        return table.name().isEmpty() ? table.value() : table.name();
    }

    public static Uri getContentUri(Class<?> type) {
        // getFields only sees public fields, including inherited ones, and field.get(null) needs
        // the field to be static. The first annotated field found is used, and null is returned if
        // there is none.
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(ContentUri.class)) {
                try {
                    return (Uri) field.get(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /**
     * The @Column fields of the class and its superclasses.
     */
    public static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up to Object, so a base class's @Column fields are columns of every subclass
        // table; static fields are skipped.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    // Lets field.get and the setters work on non-public fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column.name().isEmpty() ? column.value() : column.name();
    }
}
