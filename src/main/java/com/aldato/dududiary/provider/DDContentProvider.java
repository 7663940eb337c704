/*
 * Serves the app's SQLite tables through content URIs, routing each URI with a static UriMatcher
 * built from the model classes and link tables that DDDatabaseHelper declares. Queries on a table
 * or row go straight to that table, while the admins, parents and children paths join or filter
 * through link tables. Inserts into a table with a unique column first try an update on that
 * column, so re-saving a server record keeps its local _id. Each successful insert, and every
 * update or delete, notifies observers of the URI it was called with, which is what reloads
 * ModelLoader.
 */
package com.aldato.dududiary.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.provider.dao.DDDAO;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's local data under content://com.aldato.dududiary.teacher.provider: each table at
 * /TABLE and a row at /TABLE/ID, a class's admins at /classrecord/ID/admins, a student's parents
 * at /student/ID/parents and the user's children at /student/children. Inserting a row whose
 * unique column (remote_id) is already stored updates that row and keeps its _id.
 */
public class DDContentProvider extends ContentProvider {
    /**
     * Codes the matcher returns. TABLE and ROW are shared by every registered table, so the table
     * itself is read back from the URI's first segment.
     */
    private static final int TABLE = 1;
    private static final int ROW = 2;
    private static final int CLASS_ADMINS = 3;
    private static final int STUDENT_PARENTS = 4;
    private static final int CHILDREN = 5;

    /**
     * Filled once in the static block below; a URI that matches nothing makes match() throw.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /** The unique column of each model table that has one. */
    private static final Map<String, String> UNIQUE_COLUMNS = new HashMap<>();

    static {
        // Each model class contributes its table's URIs and, if one of its @Column fields is
        // marked unique, that column's name; with several unique fields the last one found is
        // kept.
        for (Class<?> model : DDDatabaseHelper.MODELS) {
            String table = DDDAO.getTableName(model);
            addTable(table);
            for (Field field : DDDAO.getColumnFields(model)) {
                if (field.getAnnotation(Column.class).unique()) {
                    UNIQUE_COLUMNS.put(table, DDDAO.getColumnName(field));
                }
            }
        }
        // Link tables are reachable as plain tables and rows too, so their rows can be inserted,
        // updated or deleted directly.
        for (String table : DDDatabaseHelper.LINKS.keySet()) {
            addTable(table);
        }
        // The numeric segment of these paths is the owning class or student id; queryUsers reads
        // it as path segment 1.
        MATCHER.addURI(DDDAO.AUTHORITY, DDClassRecord.URL_PATH + "/#/" + DDClassRecord.ADMINS_PATH, CLASS_ADMINS);
        MATCHER.addURI(DDDAO.AUTHORITY, DDStudent.URL_PATH + "/#/" + DDStudent.PARENTS_PATH, STUDENT_PARENTS);
        // The # wildcard only matches digits, so this literal children segment never collides with
        // a student row URI.
        MATCHER.addURI(DDDAO.AUTHORITY, DDStudent.URL_PATH + "/" + DDStudent.CHILDREN_PATH, CHILDREN);
    }

    private static void addTable(String table) {
        MATCHER.addURI(DDDAO.AUTHORITY, table, TABLE);
        MATCHER.addURI(DDDAO.AUTHORITY, table + "/#", ROW);
    }

    private DDDatabaseHelper helper;

    public static String getDatabaseName() {
        return DDDatabaseHelper.DATABASE_NAME;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper only creates or opens the database file on the first
        // getReadableDatabase or getWritableDatabase call, so this stays cheap.
        helper = new DDDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // For a row URI such as student/7 this is student, and the last segment 7 becomes the _id
        // argument below.
        String table = uri.getPathSegments().get(0);
        switch (match(uri)) {
            case ROW:
                // The row's _id is ANDed onto any caller selection and its value appended after
                // the caller's arguments, so the placeholders still line up with their values.
                selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                // fall through
            case TABLE:
                builder.setTables(table);
                break;
            case CLASS_ADMINS:
                return queryUsers(uri, DDUser.CLASS_ADMINS_PATH, "user_id", "class_id", sortOrder);
            case STUDENT_PARENTS:
                return queryUsers(uri, DDUser.STUDENT_PARENTS_PATH, "parent_id", "student_id", sortOrder);
            // Children are student rows whose remote_id appears in the children link table; any
            // caller selection is ANDed with this subquery.
            case CHILDREN:
                builder.setTables(DDStudent.URL_PATH);
                selection = DatabaseUtils.concatenateWhere(selection,
                        "remote_id IN (SELECT remote_id FROM " + DDStudent.CHILDREN_REMOTE_IDS + ")");
                break;
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Observers of this URI, or of an ancestor registered with descendants, are told when a
        // write notifies it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * The users the link table pairs with the id in the uri.
     */
    private Cursor queryUsers(Uri uri, String link, String userColumn, String ownerColumn, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Example for class 5's admins: the user table is joined with the admins link table on
        // user _id = link user_id, then filtered on link class_id = 5 taken from the path.
        builder.setTables(DDUser.URL_PATH + " JOIN " + link + " ON " + DDUser.URL_PATH + "._id = " + link + "." + userColumn);
        // Projection is limited to the user table's columns so the link table's own _id does not
        // clash with the user's _id in the cursor.
        Cursor cursor = builder.query(helper.getReadableDatabase(), new String[]{DDUser.URL_PATH + ".*"},
                link + "." + ownerColumn + " = ?", new String[]{uri.getPathSegments().get(1)}, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table;
        // Only whole tables and a class's admins accept inserts. The admins insert goes to the
        // link table, and the class id in the path is not added, so values must carry both user_id
        // and class_id.
        switch (match(uri)) {
            case TABLE:
                table = uri.getLastPathSegment();
                break;
            case CLASS_ADMINS:
                table = DDUser.CLASS_ADMINS_PATH;
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = -1;
        // Upsert on the unique column. When values carry it, an update is tried first: a student
        // whose remote_id 42 is already row 7 is updated in place, and the returned URI ends in
        // /7.
        String unique = UNIQUE_COLUMNS.get(table);
        if (unique != null && values.get(unique) != null) {
            String[] args = {values.getAsString(unique)};
            if (db.update(table, values, unique + " = ?", args) > 0) {
                id = DatabaseUtils.longForQuery(db, "SELECT _id FROM " + table + " WHERE " + unique + " = ?", args);
            }
        }
        // Reached when the table has no unique column, the values lack it, or no stored row had
        // that value.
        if (id == -1) {
            id = db.insert(table, null, values);
        }
        // db.insert reports failure as -1; null is then returned and no one is notified.
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        switch (match(uri)) {
            case ROW:
                // Same _id handling as in query: the caller's selection is narrowed to the row in
                // the path.
                count = helper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
                        DatabaseUtils.concatenateWhere(selection, "_id = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}));
                break;
            case TABLE:
                count = helper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot update " + uri);
        }
        // Notifies even when no row matched.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (match(uri)) {
            case ROW:
                count = helper.getWritableDatabase().delete(uri.getPathSegments().get(0),
                        DatabaseUtils.concatenateWhere(selection, "_id = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}));
                break;
            case TABLE:
                count = helper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from " + uri);
        }
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Shared by query, insert, update and delete; their switches rely on an unknown URI having
     * already thrown here.
     */
    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return match;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
