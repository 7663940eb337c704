/*
 * Creates the schema by reflection. Each model in MODELS becomes a table with an autoincrement _id
 * plus one column per @Column field, typed from the field's Java type. Each LINKS entry becomes an
 * integer-only table whose full column set is unique. The content provider builds its URI matcher
 * from the same two lists, so a model or link added here is both created and routable.
 */
package com.aldato.dududiary.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.provider.dao.DDPostJob;
import com.aldato.dududiary.provider.dao.DDPostJobMention;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;
import com.aldato.dududiary.provider.dao.DDPostJobPrivate;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local database: a table per model, its columns from the model's @Column fields, and the
 * tables that link them (a user's children, a student's parents, a class's admins). A link row
 * stored twice is stored once.
 */
public class DDDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Also returned by DDContentProvider.getDatabaseName.
     */
    static final String DATABASE_NAME = "dududiary.db";
    private static final int DATABASE_VERSION = 1;

    static final Class<?>[] MODELS = {DDClassRecord.class, DDStudent.class, DDUser.class,
            DDPostJob.class, DDPostJobPhoto.class, DDPostJobMention.class, DDPostJobPrivate.class};

    /** The link tables and their columns besides _id; each row is unique. */
    static final Map<String, String[]> LINKS = new LinkedHashMap<>();

    static {
        LINKS.put(DDStudent.CHILDREN_REMOTE_IDS, new String[]{"remote_id"});
        LINKS.put(DDUser.STUDENT_PARENTS_PATH, new String[]{"parent_id", "student_id"});
        LINKS.put(DDUser.CLASS_ADMINS_PATH, new String[]{"user_id", "class_id"});
    }

    public DDDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> model : MODELS) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(DDDAO.getTableName(model))
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : DDDAO.getColumnFields(model)) {
                sql.append(", ").append(DDDAO.getColumnName(field)).append(' ').append(sqlType(field.getType()));
                // The same annotation flag fills DDContentProvider's UNIQUE_COLUMNS, which drives
                // its update-before-insert.
                if (field.getAnnotation(Column.class).unique()) {
                    sql.append(" UNIQUE");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        for (Map.Entry<String, String[]> link : LINKS.entrySet()) {
            String columns = android.text.TextUtils.join(", ", link.getValue());
            // Example: parent_id, student_id becomes 'parent_id INTEGER, student_id INTEGER,
            // UNIQUE (parent_id, student_id) ON CONFLICT REPLACE'. A duplicate pair then deletes
            // the old row and inserts a new one, so that link row's _id changes.
            db.execSQL("CREATE TABLE " + link.getKey() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + columns.replace(",", " INTEGER,") + " INTEGER, UNIQUE (" + columns + ") ON CONFLICT REPLACE)");
        }
    }

    /**
     * This is the first version of the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        // Booleans, dates, ints and longs all map to INTEGER, matching how DDDAO.toContentValues
        // writes them (1/0 and epoch milliseconds).
        return type == float.class || type == double.class ? "REAL" : "INTEGER";
    }
}
