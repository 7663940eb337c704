/*
 * DDStudent is a student model stored in the "student" table through the app's content provider;
 * it is carried between components by Parceler and can be selected in UI lists. restore fills the
 * model from a cursor, then queries the provider for its class record, its parents and its main
 * parent. save writes the class record and main parent first so their ids can be stored on the
 * student. It then writes the student itself, a children-remote-id row and a student–parent link
 * row for each parent. addSaveOps queues the same writes as ContentProviderOperations linked by
 * back references, and saveStudentsInClass applies them in one batch after deleting the class's
 * stored students that are missing from the list. Relation names convert to and from integer codes
 * by their position in a fixed array.
 */
package com.aldato.dududiary.models;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.aldato.dududiary.interfaces.Selectable;
import com.aldato.dududiary.app.annotations.Column;
import com.aldato.dududiary.app.annotations.ContentUri;
import com.aldato.dududiary.app.annotations.DbRelation;
import com.aldato.dududiary.app.annotations.Table;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.provider.dao.DbColumns;
import com.aldato.dududiary.utilities.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Transient;

@Parcel
@Table(name = "student")
public class DDStudent extends DDDAORemote implements Selectable, DbColumns.StudentColumns, Serializable {
    /**
     * Relation codes are indexes into this array, so valid codes run from 0 to 6. Index 0 is also
     * what relationCodeFromStr returns for null or empty input.
     */
    private static final String[] mRelationArray = { "其他", "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆" };
    public static final String TAG = "DAOStudent";

    public static final String URL_PATH = "student";
    public static final String PARENTS_PATH = "parents";
    public static final String CHILDREN_PATH = "children";
    public static final String CHILDREN_REMOTE_IDS = "children_remote_ids";

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.aldato.student";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.aldato.student";

    /**
     * Base URI for student rows; buildParentsUri extends it with a row id and a parents segment.
     */
    @ContentUri
    public static final Uri CONTENT_URI = DDDAO.CONTENT_URI.buildUpon().appendPath(URL_PATH).build();
    public static final Uri CHILDREN_CONTENT_URI = DDDAO.CONTENT_URI.buildUpon()
            .appendPath(URL_PATH).appendPath(CHILDREN_PATH).build();
    /**
     * Holds one row per remote id of a student with isMyChild set; save checks for an existing row
     * before inserting one.
     */
    public static final Uri CHILDREN_REMOTE_IDS_URI = DDDAO.CONTENT_URI.buildUpon()
            .appendPath(CHILDREN_REMOTE_IDS).build();

    @Override
    public String toString() {
        return "Student [name=" + fullName + ", remoteId=" + remoteId + "]";
    }

    @Override
    protected Uri contentUri() {
        return CONTENT_URI;
    }

    /**
     * Equality depends only on remoteId, so two students with the same remote id are equal even if
     * every other field differs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DDStudent)) return false;
        return ((DDStudent)o).remoteId == remoteId;
    }

    @Transient
    private boolean mUiSelected;

    @Override
    public void setSelected(boolean isSelected) {
        mUiSelected = isSelected;
    }

    @Override
    public boolean selected() {
        return mUiSelected;
    }

    /**
     * Flips the selection through setSelected, so behaviour added there also applies to toggles.
     */
    @Override
    public void toggle() {
        setSelected(!mUiSelected);
    }

    ////////////////////////////////////////////////////////////////////////////
    // BEGIN DB columns
    @Column(name = "student_code")
    public String studentCode;

    @Column(name = "firstName")
    public String firstName;

    @Column(name = "lastName")
    public String lastName;

    @Column(name = "fullName")
    public String fullName;

    @Column(name = "gender")
    public String gender;

    /**
     * Holds the class record's remote id. save sets it from classRecord.remoteId, and restore
     * looks the class up with remote_id = classId.
     */
    @Column(name = "class_id")
    public int classId;

    /**
     * In save this becomes the last path segment of the main parent's save URI; restore uses it as
     * the row id appended to DDUser.CONTENT_URI.
     */
    @Column(name = "main_parent_id")
    public int mainParentId;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "pinyinAbbr")
    public String pinyinAbbr;

    @Column(name = "avatarUrlSmall")
    public String avatarUrlSmall;

    @Column(name = "avatarUrlMedium")
    public String avatarUrlMedium;

    @Column(name = "dudu_avatar_url_small")
    public String duduAvatarUrlSmall;

    @Column(name = "dudu_avatar_url_medium")
    public String duduAvatarUrlMedium;

    @Column(name = "dudu_avatar_url_anim")
    public String duduAvatarUrlAnim;

    @Column(name = "dateOfBirth")
    public String dateOfBirth;

    /**
     * Stored relation name. Both save paths rebuild it from relationCode, and restore converts it
     * back into relationCode.
     */
    @Column(name = "relation")
    public String relation;

    @Column(name = "recentPointsByTeacher")
    public int recentPointsByTeacher;

    @Column(name = "recentPointsByParent")
    public int recentPointsByParent;

    @Column(name = "recentPosPointsByTeacher")
    public int recentPosPointsByTeacher;

    @Column(name = "recentPosPointsByParent")
    public int recentPosPointsByParent;

    @Column(name = "recentNegPointsByTeacher")
    public int recentNegPointsByTeacher;

    @Column(name = "recentNegPointsByParent")
    public int recentNegPointsByParent;

    // END DB columns
    ///////////////////////////////////////////////////////////////////////////

    public int healthRecordCount;
    public int workCollectionCount;

    public String avatarFilePath;
    /**
     * Decimal string of an index into mRelationArray. Both save paths parse it with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public String relationCode;

    /**
     * When true, save and addSaveOps also record remoteId in the children-remote-ids table.
     */
    public boolean isMyChild;

    @DbRelation
    public DDUser mainParent;

    @DbRelation
    public ArrayList<DDUser> parents;

    /**
     * Filled by restore from the class row whose remote_id equals classId; save writes it before
     * the student.
     */
    public DDClassRecord classRecord;

    public ArrayList<DDClassRecord> classes;

    public DDDuduAvatar duduAvatar;

    /**
     * Passes the stored small avatar URL through AvatarUrls.resolveUrl rather than returning it
     * unchanged.
     */
    public String getAvatarUrlSmall() {
        return AvatarUrls.resolveUrl(avatarUrlSmall);
    }

    /**
     * Prefers the stored medium URL, then falls back to the DDDuduAvatar object's URL, and returns
     * null if both are missing.
     */
    public String duduAvatarUrlMedium() {
        return duduAvatarUrlMedium != null ? duduAvatarUrlMedium :
                duduAvatar != null ? duduAvatar.avatarUrlMedium : null;
    }

    /**
     * Accepts only "M" or "male"; isGirl accepts only "F" or "female". Null or any other value
     * makes both return false.
     */
    public boolean isBoy() {
        return gender != null && (gender.equals("M") || gender.equals("male"));
    }

    public boolean isGirl() {
        return gender != null && (gender.equals("F") || gender.equals("female"));
    }

    /**
     * Fills the columns from the cursor, then makes separate provider queries for the class
     * record, the parents and the main parent. Those objects are only read, never written back.
     */
    @Override
    public DDStudent restore(Context context, Cursor cursor) {
        DDDAO.restoreFromCursor(this, cursor);
        // An unknown relation name gives code -1, stored as "-1", which relationFromCode turns
        // into "" on the next save.
        relationCode = "" + relationCodeFromStr(relation);
        ContentResolver cr = context.getContentResolver();
        // Looks the class up by its remote id; only the first matching row is used, and
        // classRecord is left unchanged if there is none.
        Cursor classCursor = cr.query(DDClassRecord.CONTENT_URI, null,
                "remote_id = ?",
                new String[] { String.valueOf(classId) }, null);
        if (classCursor != null) {
            try {
                if (classCursor.moveToFirst()) {
                    classRecord = new DDClassRecord();
                    classRecord.restore(context, classCursor);
                }
            } finally {
                classCursor.close();
            }
        }
        // parents is replaced with a new list on every restore. The parents URI uses the local
        // mId, matching the student_id that save writes into the link rows.
        parents = CollectionUtils.newArrayList();
        Cursor parentsCursor = cr.query(buildParentsUri(mId + ""), null, null, null, null);
        parents.addAll(DDDAO.restoreList(context, parentsCursor, DDUser.class));
        // The main parent is fetched by row id; if the cursor is empty, mainParent keeps whatever
        // value it had before.
        Cursor mainParentCursor = cr.query(
                ContentUris.withAppendedId(DDUser.CONTENT_URI, mainParentId),
                null, null, null, null);
        if (mainParentCursor != null) {
            try {
                if (mainParentCursor.getCount() > 0) {
                    mainParentCursor.moveToFirst();
                    mainParent = new DDUser();
                    mainParent.restore(context, mainParentCursor);
                }
            } finally {
                mainParentCursor.close();
            }
        }
        return this;
    }

    /**
     * Saves related rows first so the student row can store their ids, then saves the student, and
     * then adds the child and parent link rows, which need the student's URI. Returns null if the
     * student row could not be saved.
     */
    @Override
    public Uri save(Context context) {
        if (classRecord != null) {
            classRecord.save(context);
            classId = classRecord.remoteId;
        }
        // With no explicit main parent, the first entry of parents becomes the main parent.
        if (mainParent == null && parents != null && parents.size() > 0) {
            mainParent = parents.get(0);
        }
        if (mainParent != null) {
            // The last path segment of the main parent's save URI must be numeric, or parseInt
            // throws.
            mainParentId = Integer.parseInt(mainParent.save(context).getLastPathSegment());
        }
        // The DDDuduAvatar object's URLs overwrite the three stored dudu avatar columns before the
        // row is written.
        if (duduAvatar != null) {
            duduAvatarUrlSmall = duduAvatar.avatarUrlSmall;
            duduAvatarUrlMedium = duduAvatar.avatarUrlMedium;
            duduAvatarUrlAnim = duduAvatar.avatarUrlAnim;
        }
        if (relationCode != null) {
            relation = relationFromCode(Integer.parseInt(relationCode));
        }
        // Stores current student first.
        Uri studentUri = super.save(context);
        if (studentUri != null) {
            // Inserts the remote id only when no row for it exists yet, so repeated saves leave a
            // single entry.
            if (isMyChild) {
                Cursor cursor = context.getContentResolver().query(CHILDREN_REMOTE_IDS_URI, new String[] { "_id" },
                        "remote_id = ?", new String[] { remoteId + "" }, null);
                if (cursor != null) {
                    try {
                        if (cursor.getCount() == 0) {
                            ContentValues values = new ContentValues();
                            values.put("remote_id", remoteId);
                            context.getContentResolver().insert(CHILDREN_REMOTE_IDS_URI, values);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            if (parents != null) {
                // Store the relations explicitly to parents
                for (DDUser parent : parents) {
                    Uri parentUri = parent.save(context);
                    if (parentUri != null) {
                        // Each link row pairs the last segment of the parent's save URI with the
                        // student's local row id, which restore looks up.
                        String parentId = parentUri.getLastPathSegment();
                        ContentValues values = new ContentValues();
                        values.put("parent_id",
                                Integer.parseInt(parentId));
                        values.put("student_id", ContentUris.parseId(studentUri));
                        Uri relationUri = context.getContentResolver()
                                .insert(DDUser.STUDENT_PARENTS_CONTENT_URI, values);
                        if (relationUri == null) {
                            Log.i(TAG, "Failed to save relation!");
                        }
                    }
                }
            }
        } else {
            // Failed somehow to save student
            return null;
        }
        return studentUri;
    }

    // Returns the position of the student insert operation.
    @Override
    protected int addSaveOps(ArrayList<ContentProviderOperation> ops) {
        // The class record's operations go in ahead of the student's, and classId is taken from
        // its remoteId.
        if (classRecord != null) {
            classRecord.addSaveOps(ops);
            classId = classRecord.remoteId;
        }
        // Remembers the index of the main parent's insert so the student's main_parent_id can
        // point back to it. For example, with class ops at 0 to 1 and the main parent at 2,
        // mainParentPos is 2.
        int mainParentPos = -1;
        if (mainParent != null) {
            ops.add(ContentProviderOperation.newInsert(DDUser.CONTENT_URI).withValues(mainParent.toContentValues()).build());
            mainParentPos = ops.size() - 1;
        }
        if (duduAvatar != null) {
            duduAvatarUrlSmall = duduAvatar.avatarUrlSmall;
            duduAvatarUrlMedium = duduAvatar.avatarUrlMedium;
            duduAvatarUrlAnim = duduAvatar.avatarUrlAnim;
        }
        if (relationCode != null) {
            relation = relationFromCode(Integer.parseInt(relationCode));
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CONTENT_URI)
                .withValues(toContentValues());
        if (mainParent != null) {
            // At apply time, main_parent_id is replaced by the id produced by the operation at
            // mainParentPos.
            builder = builder.withValueBackReference("main_parent_id", mainParentPos);
        }
        ops.add(builder.build());
        // Save students and children relation.
        int studentPos = ops.size() - 1;
        if (isMyChild) {
            ContentValues values = new ContentValues();
            values.put("remote_id", remoteId);
            ops.add(ContentProviderOperation.newInsert(CHILDREN_REMOTE_IDS_URI).withValues(values).build());
        }
        // Each parent gets its own insert, followed by a link insert that refers back to both the
        // parent and the student.
        if (parents != null) {
            // Save student and parent relation.
            for (DDUser user : parents) {
                ops.add(ContentProviderOperation.newInsert(DDUser.CONTENT_URI)
                        .withValues(user.toContentValues()).build());
                int pos = ops.size() - 1;
                ContentValues values = new ContentValues();
                // These values are operation indexes, not ids: withValueBackReferences swaps in
                // the ids from those operations' results. For example, with the student at 3 and a
                // parent at 5, the link row gets the ids produced by operations 5 and 3.
                values.put("parent_id", pos);
                values.put("student_id", studentPos);
                ops.add(ContentProviderOperation.newInsert(DDUser.STUDENT_PARENTS_CONTENT_URI)
                        .withValueBackReferences(values).build());
            }
        }
        return studentPos;
    }

    /**
     * Builds CONTENT_URI/<id>/parents; for example "12" gives .../student/12/parents. restore
     * passes the local mId here.
     */
    public static Uri buildParentsUri(String remoteId) {
        return CONTENT_URI.buildUpon().appendPath(remoteId).appendPath(PARENTS_PATH).build();
    }

    /**
     * Replaces the stored students of one class with the given list in a single batch.
     */
    public static void saveStudentsInClass(Context context, List<? extends DDDAORemote> dbStudents,
            Uri insertUri, int classId) {
        // If no students in class, do nothing.
        if (dbStudents.size() == 0) return;
        // Collects the remote ids for the NOT IN clause. For example, ids 5, 7 and 3 give
        // "(5,7,3)".
        ArrayList<Integer> studentsIds = CollectionUtils.newArrayList();
        for (DDDAORemote student : dbStudents) {
            studentsIds.add(student.remoteId);
        }
        // For example, ids 5, 7, 3 give "(5,7,3)".
        String idList = "(" + TextUtils.join(",", studentsIds) + ")";
        ArrayList<ContentProviderOperation> ops = CollectionUtils.newArrayList();
        // Deletes the class's stored students that are not in the given list.
        ops.add(ContentProviderOperation.newDelete(insertUri).
                withSelection("remote_id NOT IN " + idList +
                        " AND class_id = ?", new String[]{classId + ""})
                        .build());
        // Each student appends its operations after the delete, so back-reference indexes count
        // from position 1 onward and the delete runs first.
        for (DDDAORemote student : dbStudents) {
            student.addSaveOps(ops);
        }
        // Failures during the batch are only printed, not rethrown, so the caller cannot tell
        // whether the batch succeeded.
        try {
            context.getContentResolver().applyBatch("com.aldato.dududiary.teacher.provider", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative code returns "", and codes 0 to 6 return the matching array entry. For example,
     * code 2 gives the third entry.
     */
    public static String relationFromCode(int code) {
        return code < 0 ? "" : mRelationArray[code];
    }

    /**
     * Returns 0 for null or empty input and -1 for a name not in the array; -1 maps back to ""
     * through relationFromCode.
     */
    public static int relationCodeFromStr(String relString) {
        if (relString == null || relString.isEmpty()) return 0;
        return Arrays.asList(mRelationArray).indexOf(relString);
    }
}
