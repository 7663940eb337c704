/*
 * Represents a class (name, school, grade, years, code, teachers and admins) stored through a
 * content provider at CONTENT_URI, and able to travel as a Parcel. Fields map to columns through
 * the Column annotations, while classAdmins lives in a separate relation reached through
 * buildAdminsUri. save writes the class, then each admin with a link row; addSaveOps queues the
 * same inserts into a batch linked by back references. classAdmins(Context) loads admins lazily
 * from that relation, and getAdminNames caches a joined name string that both save paths store.
 */
package com.aldato.dududiary.models;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.Table;
import com.aldato.dududiary.app.annotations.DbRelation;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.provider.dao.DbColumns;
import com.aldato.dududiary.utilities.CollectionUtils;
import com.aldato.dududiary.utilities.DDUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.parceler.Parcel;

@Table(value = DDClassRecord.URL_PATH)
@Parcel
public class DDClassRecord extends DDDAORemote implements DbColumns.ClassColumns, Serializable {

    public static final String URL_PATH = "classrecord";
    public static final String ADMINS_PATH = "admins";
    public static final String TAG = "DAOClassRecord";
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/vnd.aldato.classrecord";
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.aldato.classrecord";

    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI
            .buildUpon()
            .appendPath(URL_PATH)
            .build();

    /**
     * Labels are indexed by grade minus one, so grade 1 maps to the first entry; getClassGradeName
     * guards the range.
     */
    public static String[] sGrades = {
            "托班",
            "小班",
            "中班",
            "大班",
            "大大班",
            "幼教机构",
            "一年级",
            "二年级",
            "三年级",
            "四年级",
            "五年级",
            "六年级"
    };

    @Column(value = "name")
    public String name;

    @Column(value = "school_id")
    public int schoolId;

    @Column(value = "school_name")
    public String schoolName;

    @Column(value = "grade")
    public int grade;

    @Column(value = "archived")
    public boolean archived;

    @Column(value = "created_year")
    public int createdYear;

    @Column(value = "students_count")
    public int studentsCount;

    @Column(value = "class_code")
    public String classCode;

    @Column(value = "is_demo")
    public boolean isDemo;

    @Column(value = "admin_names")
    public String adminNames;

    @Column(value = "start_year")
    public int startYear;

    @Column(value = "end_year")
    public int endYear;

    public ArrayList<DDUser> classTeachers;

    /**
     * Reads the twelve column fields in this order, with booleans as single bytes; teachers,
     * admins and inherited fields are not read here.
     */
    protected DDClassRecord(android.os.Parcel in) {
        name = in.readString();
        schoolId = in.readInt();
        schoolName = in.readString();
        grade = in.readInt();
        archived = in.readByte() != 0;
        createdYear = in.readInt();
        studentsCount = in.readInt();
        classCode = in.readString();
        isDemo = in.readByte() != 0;
        adminNames = in.readString();
        startYear = in.readInt();
        endYear = in.readInt();
    }

    public DDClassRecord() {
    }

    @DbRelation
    public ArrayList<DDUser> classAdmins;

    @Override
    public String toString() {
        return "Class [name=" + name + ", remoteId=" + remoteId + "]";
    }

    @Override
    public Uri contentUri() {
        return CONTENT_URI;
    }

    /**
     * Computes the comma-joined admin names once and caches them in adminNames. Later changes to
     * classAdmins are not reflected until adminNames is set back to null.
     */
    public String getAdminNames() {
        if (adminNames == null) {
            adminNames = DDUtils.join(",", classAdmins, new DDUtils.ToString<DDUser>() {
                @Override
                public String convert(DDUser item) {
                    return item.getName();
                }
            });
        }
        return adminNames;
    }

    /**
     * Requires classTeachers to be non-null and shows at most two names: one teacher gives "A",
     * two give "A, B", and three or more give "A, B等".
     */
    public String getTeacherNames() {
        StringBuilder builder = new StringBuilder();
        if (classTeachers.size() > 0) {
            if (classTeachers.size() == 1) {
                builder.append(classTeachers.get(0).fullName);
            } else if (classTeachers.size() == 2) {
                builder.append(classTeachers.get(0).fullName);
                builder.append(", ");
                builder.append(classTeachers.get(1).fullName);
            } else {
                builder.append(classTeachers.get(0).fullName);
                builder.append(", ");
                builder.append(classTeachers.get(1).fullName);
                builder.append("等");
            }
        }
        return builder.toString();
    }


    @Override
    public Uri save(Context context) {
        // Fills the cached name column before the base class writes the row.
        adminNames = getAdminNames();
        Uri uri = super.save(context);
        if(classAdmins!=null && uri != null){
            // Runs only with a non-null uri from super.save; its last segment is the local
            // class id.
            String classId = uri.getLastPathSegment();
            // Each admin is saved separately and linked only if that save returns a URI. A failed
            // link is only logged; the class and admin rows that were already written stay.
            for (DDUser admin : classAdmins) {
                Uri result = admin.save(context);
                if (result != null) {
                    //add relationship
                    String userId = result.getLastPathSegment();
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("class_id", classId);
                    Uri relation = context.getContentResolver().insert(buildAdminsUri(classId), values);
                    if(relation == null){
                        Log.i(TAG,"Failed to save relation!");
                    }
                }
            }
        }
        return uri;
    }

    @Override
    protected int addSaveOps(ArrayList<ContentProviderOperation> ops) {
        adminNames = getAdminNames();
        // Inserted first so its position can be referenced by the admin link rows below.
        ops.add(ContentProviderOperation.newInsert(CONTENT_URI)
                .withValues(toContentValues())
                .build());
        int classRefIndex = ops.size() - 1;
        if(classAdmins!=null){
            for (DDUser admin : classAdmins) {
                ops.add(ContentProviderOperation.newInsert(DDUser.CONTENT_URI)
                        .withValues(admin.toContentValues())
                        .build());
                // Back references replace these indexes with ids produced by earlier operations in
                // the same batch. Starting from an empty list, the class is op 0, the first admin
                // op 1 and its link op 2, then the next admin op 3 and its link op 4.
                int userRefIndex = ops.size() - 1;
                ContentValues values = new ContentValues();
                values.put("user_id", userRefIndex);
                values.put("class_id", classRefIndex);
                ops.add(ContentProviderOperation.newInsert(DDUser.CLASS_ADMINS_CONTENT_URI)
                        .withValueBackReferences(values)
                        .build());
            }
        }
        // Returns the class insert's index so callers can reference it from later operations.
        return classRefIndex;
    }

    @Override
    public DDClassRecord restore(Context context, Cursor cursor) {
        super.restore(context, cursor);
        return this;
    }

    public ArrayList<DDUser> classAdmins(Context context) {
        // Loads only when the field is null; once set, even to an empty list, it is not queried
        // again for this object. The relation URI uses mId, the local row id.
        if(classAdmins==null){
            classAdmins = CollectionUtils.newArrayList();
            Cursor cursor = context.getContentResolver().query(buildAdminsUri(mId+""), null, null, null, null);
            classAdmins.addAll(DDDAO.restoreList(context, cursor, DDUser.class));
        }
        return classAdmins;
    }

    /**
     * Builds CONTENT_URI/<classId>/admins; class 7 gives .../classrecord/7/admins.
     */
    public static Uri buildAdminsUri(String classId) {
        return CONTENT_URI
                .buildUpon()
                .appendPath(classId)
                .appendPath(ADMINS_PATH)
                .build();
    }

    public String getGradeName() {
        return getClassGradeName(grade);
    }

    public static String getClassGradeName(int grade) {
        // Returns null outside 1 to sGrades.length, such as 0 or 13; grade 3 gives the third
        // label.
        if (grade < 1 || grade > sGrades.length) {
            return null;
        } else {
            return sGrades[grade - 1];
        }
    }

    public static String[] getAllGrades() {
        return sGrades;
    }

    @Override
    public boolean equals(Object obj) {
        // Two records are equal when their remoteId matches, whatever their other fields hold.
        return obj != null && obj instanceof DDClassRecord && ((DDClassRecord) obj).remoteId == this.remoteId;
    }
}
