/*
 * Carries a DDDuplicatedStudentsInClass and its list of DDStudent objects across a Parcel, acting
 * as the org.parceler ParcelWrapper for that class. writeToParcel walks the student list and, for
 * each student, its class records and users through the private write helpers. The Parcel
 * constructor rebuilds the same graph through the matching read helpers, which must consume values
 * in exactly the order they were written. Lists of students, class records and users go as a size,
 * or -1 for null, then a per-element marker of 1 or -1 followed by the element's fields. Booleans
 * travel as 1 or 0 ints, and dates and avatars as serialized values.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class DDDuplicatedStudentsInClass$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDDuplicatedStudentsInClass>
{

    /**
     * Parcelable needs this field: createFromParcel rebuilds the wrapper through the Parcel
     * constructor, and newArray only allocates an empty array of the requested length.
     */
    public static final Parcelable.Creator<com.aldato.dududiary.models.DDDuplicatedStudentsInClass$$Parcelable> CREATOR = new Creator<com.aldato.dududiary.models.DDDuplicatedStudentsInClass$$Parcelable>() {


        public com.aldato.dududiary.models.DDDuplicatedStudentsInClass$$Parcelable createFromParcel(Parcel parcel) {
            return new com.aldato.dududiary.models.DDDuplicatedStudentsInClass$$Parcelable(parcel);
        }

        public com.aldato.dududiary.models.DDDuplicatedStudentsInClass$$Parcelable[] newArray(int size) {
            return new com.aldato.dududiary.models.DDDuplicatedStudentsInClass$$Parcelable[size] ;
        }

    }
    ;
    /**
     * The wrapped object; getParcel returns it and writeToParcel reads the student list from it.
     */
    private com.aldato.dududiary.models.DDDuplicatedStudentsInClass duplicatedStudentsInClass;

    /**
     * Reads a count, then for each slot a marker and, if present, a full student. For a written
     * sequence of 2, then 1 with a student's fields, then -1, the result holds one student
     * followed by null, so null entries keep their positions.
     */
    public DDDuplicatedStudentsInClass$$Parcelable(Parcel parcel) {
        com.aldato.dududiary.models.DDDuplicatedStudentsInClass result = new com.aldato.dududiary.models.DDDuplicatedStudentsInClass();
        java.util.ArrayList<com.aldato.dududiary.models.DDStudent> students = null;
        // A size of -1 leaves duplicatedStudents null, so a null list and an empty list (size 0)
        // come back as different values.
        int size = parcel .readInt();
        if (size >= 0) {
            students = new java.util.ArrayList<com.aldato.dududiary.models.DDStudent>();
            for (int i = 0; i < size; i ++) {
                int marker = parcel .readInt();
                com.aldato.dududiary.models.DDStudent student = null;
                // Any marker other than -1 means a student follows; the writer only ever writes 1
                // here.
                if ((int) -1 != marker) {
                    student = readcom_aldato_dududiary_models_DDStudent(
                        parcel);
                }
                students.add(student);
            }
        }
        result .duplicatedStudents = students;
        duplicatedStudentsInClass = result;
    }

    /**
     * Wraps an existing object for writing; only the reference is stored, so changes made to it
     * before writing are what gets written.
     */
    public DDDuplicatedStudentsInClass$$Parcelable(com.aldato.dududiary.models.DDDuplicatedStudentsInClass duplicatedStudentsInClass) {
        this.duplicatedStudentsInClass = duplicatedStudentsInClass;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This -1 is what the Parcel constructor's size >= 0 test turns back into a null list.
        if (duplicatedStudentsInClass .duplicatedStudents == null) {
            parcel .writeInt(((int) -1));
        } else {
            
            parcel .writeInt(duplicatedStudentsInClass .duplicatedStudents.size());
            Iterator<com.aldato.dududiary.models.DDStudent> iterator = duplicatedStudentsInClass .duplicatedStudents.iterator();
            while (iterator .hasNext()) {
                com.aldato.dududiary.models.DDStudent student = iterator .next();
                // A null element gets only its -1 marker, so the reader moves on to the next slot
                // without reading any fields.
                if (student == null) {
                    parcel .writeInt(((int) -1));
                } else {
                    parcel .writeInt(((int) 1));
                    writecom_aldato_dududiary_models_DDStudent(student, parcel, flags);
                }
            }
        }
    }

    /**
     * Reads fields in exactly the order writecom_aldato_dududiary_models_DDStudent writes them.
     * Reordering or adding a field on one side only breaks every read after that point.
     */
    private com.aldato.dududiary.models.DDStudent readcom_aldato_dududiary_models_DDStudent(Parcel parcel) {
        java.util.ArrayList<com.aldato.dududiary.models.DDUser> parents = null;
        com.aldato.dududiary.models.DDStudent student = new com.aldato.dududiary.models.DDStudent();
        student .lastName = parcel .readString();
        student .gender = parcel .readString();
        student .studentCode = parcel .readString();
        // mainParentId is a plain int and does not fill mainParent, which is read separately
        // further down after its own marker.
        student .mainParentId = parcel .readInt();
        // A count of -1 leaves classes null; any other count is followed by that many
        // marker-and-record pairs.
        int classesSize = parcel .readInt();
        java.util.ArrayList<com.aldato.dududiary.models.DDClassRecord> classes = null;
        if (classesSize >= 0) {
            classes = new java.util.ArrayList<com.aldato.dududiary.models.DDClassRecord>();
            for (int i = 0; i < classesSize; i ++) {
                int marker = parcel .readInt();
                com.aldato.dududiary.models.DDClassRecord classItem = null;
                if ((int) -1 != marker) {
                    classItem = readcom_aldato_dududiary_models_DDClassRecord(
                        parcel);
                }
                classes.add(classItem);
            }
        }
        student .classes = classes;
        student .relationCode = parcel .readString();
        student .avatarUrlMedium = parcel .readString();
        student .workCollectionCount = parcel .readInt();
        student .recentNegPointsByParent = parcel .readInt();
        student .relation = parcel .readString();
        // mainParent is a single optional object, so it has a marker but no count.
        int mainParentMarker = parcel .readInt();
        com.aldato.dududiary.models.DDUser mainParent = null;
        if ((int) -1 != mainParentMarker) {
            mainParent = readcom_aldato_dududiary_models_DDUser(
                parcel);
        }
        student .mainParent = mainParent;
        student .recentNegPointsByTeacher = parcel .readInt();
        student .classId = parcel .readInt();
        // Booleans are written as 1 or 0; any other value reads as false.
        student .isMyChild = parcel .readInt()==1;
        student .avatarUrlSmall = parcel .readString();
        student .avatarFilePath = parcel .readString();
        student .nickname = parcel .readString();
        student .recentPointsByParent = parcel .readInt();
        student .pinyinAbbr = parcel .readString();
        student .duduAvatarUrlMedium = parcel .readString();
        student .recentPointsByTeacher = parcel .readInt();
        // The avatar is read as one serialized object rather than field by field, which works
        // because DDDuduAvatar implements Serializable.
        student .duduAvatar = (com.aldato.dududiary.models.DDDuduAvatar) parcel .readSerializable();
        student .fullName = parcel .readString();
        student .duduAvatarUrlAnim = parcel .readString();
        student .dateOfBirth = parcel .readString();
        student .recentPosPointsByTeacher = parcel .readInt();
        student .firstName = parcel .readString();
        student .healthRecordCount = parcel .readInt();
        // classRecord is a single optional class record kept apart from the classes list, using
        // the same marker scheme as mainParent.
        int classRecordMarker = parcel .readInt();
        com.aldato.dududiary.models.DDClassRecord classRecord = null;
        if ((int) -1 != classRecordMarker) {
            classRecord = readcom_aldato_dududiary_models_DDClassRecord(
                parcel);
        }
        student .classRecord = classRecord;
        student .recentPosPointsByParent = parcel .readInt();
        student .duduAvatarUrlSmall = parcel .readString();
        int parentsSize = parcel .readInt();
        if (parentsSize >= 0) {
            parents = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
            for (int i = 0; i < parentsSize; i ++) {
                int marker = parcel .readInt();
                com.aldato.dududiary.models.DDUser parent = null;
                if ((int) -1 != marker) {
                    parent = readcom_aldato_dududiary_models_DDUser(
                        parcel);
                }
                parents.add(parent);
            }
        }
        student .parents = parents;
        // Dates travel as serialized objects, so a null createdAt or updatedAt can be written and
        // read back.
        student .createdAt = (java.util.Date) parcel .readSerializable();
        student .remoteId = parcel .readInt();
        student .updatedAt = (java.util.Date) parcel .readSerializable();
        // mId is written with writeLong, so it must be read with readLong to keep later positions
        // aligned.
        student .mId = parcel .readLong();
        return student;
    }

    /**
     * Mirrors writecom_aldato_dududiary_models_DDClassRecord field for field. Teachers and admins
     * use the size-then-marker list format.
     */
    private com.aldato.dududiary.models.DDClassRecord readcom_aldato_dududiary_models_DDClassRecord(Parcel parcel) {
        com.aldato.dududiary.models.DDClassRecord record = new com.aldato.dududiary.models.DDClassRecord();
        record .classCode = parcel .readString();
        record .startYear = parcel .readInt();
        int teachersSize = parcel .readInt();
        java.util.ArrayList<com.aldato.dududiary.models.DDUser> teachers = null;
        // Teachers come before admins in the stream; swapping the two reads would put each list in
        // the wrong field, with no error even when both sizes match.
        if (teachersSize < 0) {
        	teachers = null;
        } else {
        teachers = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
        for (int i = 0; i < teachersSize; i ++) {
        int marker = parcel .readInt();
        com.aldato.dududiary.models.DDUser teacher = null;
        if ((int) -1 != marker) {
            teacher = readcom_aldato_dududiary_models_DDUser(parcel);
        }
        teachers.add(teacher);
        }
        }
        record .classTeachers = teachers;
        record .createdYear = parcel .readInt();
        // isDemo and archived use the 1 or 0 encoding and sit between the year fields in written
        // order.
        record .isDemo = parcel .readInt()==1;
        record .endYear = parcel .readInt();
        record .archived = parcel .readInt()==1;
        record .studentsCount = parcel .readInt();
        int adminsSize = parcel .readInt();
        java.util.ArrayList<com.aldato.dududiary.models.DDUser> admins = null;
        if (adminsSize < 0) {
        	admins = null;
        } else {
        admins = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
        for (int i = 0; i < adminsSize; i ++) {
        int marker = parcel .readInt();
        com.aldato.dududiary.models.DDUser admin = null;
        if ((int) -1 != marker) {
            admin = readcom_aldato_dududiary_models_DDUser(parcel);
        }
        admins.add(admin);
        }
        }
        record .classAdmins = admins;
        record .adminNames = parcel .readString();
        record .schoolId = parcel .readInt();
        record .grade = parcel .readInt();
        record .name = parcel .readString();
        record .schoolName = parcel .readString();
        record .createdAt = (java.util.Date) parcel .readSerializable();
        record .remoteId = parcel .readInt();
        record .updatedAt = (java.util.Date) parcel .readSerializable();
        record .mId = parcel .readLong();
        return record;
    }

    /**
     * Mirrors writecom_aldato_dududiary_models_DDUser field for field.
     */
    private com.aldato.dududiary.models.DDUser readcom_aldato_dududiary_models_DDUser(Parcel parcel) {
        com.aldato.dududiary.models.DDUser user = new com.aldato.dududiary.models.DDUser();
        user .role = parcel .readString();
        user .gender = parcel .readString();
        user .phoneVerified = parcel .readInt()==1;
        user .relationCode = parcel .readInt();
        user .fullName = parcel .readString();
        user .isActivated = parcel .readInt()==1;
        user .oauthAccountsString = parcel .readString();
        user .hasPassword = parcel .readInt()==1;
        // OAuth accounts have a count but no per-element marker, because each element is a single
        // serialized value.
        int accountsSize = parcel .readInt();
        java.util.ArrayList<com.aldato.dududiary.models.DDOauthAccount> accounts = null;
        if (accountsSize < 0) {
        	accounts = null;
        } else {
        accounts = new java.util.ArrayList<com.aldato.dududiary.models.DDOauthAccount>();
        for (int i = 0; i < accountsSize; i ++) {
        accounts.add((com.aldato.dududiary.models.DDOauthAccount) parcel .readSerializable());
        }
        }
        user .oauthAccounts = accounts;
        user .emailVerified = parcel .readInt()==1;
        user .avatarUrlThumb = parcel .readString();
        user .mobilePhone = parcel .readString();
        user .relationName = parcel .readString();
        // Children use the same count-then-serialized format as the accounts, not the marker
        // format used for students, class records and users.
        int childrenSize = parcel .readInt();
        java.util.ArrayList<com.aldato.dududiary.models.DDChildren> children = null;
        if (childrenSize < 0) {
        	children = null;
        } else {
        children = new java.util.ArrayList<com.aldato.dududiary.models.DDChildren>();
        for (int i = 0; i < childrenSize; i ++) {
        children.add((com.aldato.dududiary.models.DDChildren) parcel .readSerializable());
        }
        }
        user .children = children;
        user .avatarUrlSmall = parcel .readString();
        user .email = parcel .readString();
        user .createdAt = (java.util.Date) parcel .readSerializable();
        user .remoteId = parcel .readInt();
        user .updatedAt = (java.util.Date) parcel .readSerializable();
        user .mId = parcel .readLong();
        return user;
    }

    /**
     * Writes a student's fields in the order readcom_aldato_dududiary_models_DDStudent reads them
     * back. Nested class records and users are written inline through the other two helpers, so
     * one student can write many users, directly and inside each class record.
     */
    private void writecom_aldato_dududiary_models_DDStudent(com.aldato.dududiary.models.DDStudent student, Parcel parcel, int flags) {
        parcel .writeString(student .lastName);
        parcel .writeString(student .gender);
        parcel .writeString(student .studentCode);
        parcel .writeInt((int) student .mainParentId);
        // A null classes list writes only -1 and no elements, while an empty list writes 0.
        if (student .classes == null) {
            parcel .writeInt(((int) -1));
        } else {
            
            parcel .writeInt(student .classes.size());
            Iterator<com.aldato.dududiary.models.DDClassRecord> classIterator = student .classes.iterator();
            while (classIterator .hasNext()) {
                com.aldato.dududiary.models.DDClassRecord classRecord = classIterator .next();
                if (classRecord == null) {
                    parcel .writeInt(((int) -1));
                } else {
                    parcel .writeInt(((int) 1));
                    writecom_aldato_dududiary_models_DDClassRecord(classRecord, parcel, flags);
                }
            }
        }
        parcel .writeString(student .relationCode);
        parcel .writeString(student .avatarUrlMedium);
        parcel .writeInt((int) student .workCollectionCount);
        parcel .writeInt((int) student .recentNegPointsByParent);
        parcel .writeString(student .relation);
        // Uses the 1 or -1 marker, and the reader skips the user's fields entirely when it sees
        // -1.
        if (student .mainParent == null) {
            parcel .writeInt(((int) -1));
        } else {
            parcel .writeInt(((int) 1));
            writecom_aldato_dududiary_models_DDUser(student .mainParent, parcel, flags);
        }
        parcel .writeInt((int) student .recentNegPointsByTeacher);
        parcel .writeInt((int) student .classId);
        parcel .writeInt((student .isMyChild)?1:0);
        parcel .writeString(student .avatarUrlSmall);
        parcel .writeString(student .avatarFilePath);
        parcel .writeString(student .nickname);
        parcel .writeInt((int) student .recentPointsByParent);
        parcel .writeString(student .pinyinAbbr);
        parcel .writeString(student .duduAvatarUrlMedium);
        parcel .writeInt((int) student .recentPointsByTeacher);
        // writeSerializable accepts the avatar because DDDuduAvatar implements Serializable.
        parcel .writeSerializable(student .duduAvatar);
        parcel .writeString(student .fullName);
        parcel .writeString(student .duduAvatarUrlAnim);
        parcel .writeString(student .dateOfBirth);
        parcel .writeInt((int) student .recentPosPointsByTeacher);
        parcel .writeString(student .firstName);
        parcel .writeInt((int) student .healthRecordCount);
        if (student .classRecord == null) {
            parcel .writeInt(((int) -1));
        } else {
            parcel .writeInt(((int) 1));
            writecom_aldato_dududiary_models_DDClassRecord(student .classRecord, parcel, flags);
        }
        parcel .writeInt((int) student .recentPosPointsByParent);
        parcel .writeString(student .duduAvatarUrlSmall);
        // Same count, marker and element pattern as classes, with users in place of class records.
        if (student .parents == null) {
            parcel .writeInt(((int) -1));
        } else {
            
            parcel .writeInt(student .parents.size());
            Iterator<com.aldato.dududiary.models.DDUser> parentIterator = student .parents.iterator();
            while (parentIterator .hasNext()) {
                com.aldato.dududiary.models.DDUser parent = parentIterator .next();
                if (parent == null) {
                    parcel .writeInt(((int) -1));
                } else {
                    parcel .writeInt(((int) 1));
                    writecom_aldato_dududiary_models_DDUser(parent, parcel, flags);
                }
            }
        }
        parcel .writeSerializable(student .createdAt);
        parcel .writeInt((int) student .remoteId);
        parcel .writeSerializable(student .updatedAt);
        // mId comes last for each object, after remoteId and the two dates, and the reader expects
        // the same tail.
        parcel .writeLong((long) student .mId);
    }

    /**
     * Writes one class record, with teachers and then admins each in the count and marker format,
     * calling writecom_aldato_dududiary_models_DDUser for every non-null entry.
     */
    private void writecom_aldato_dududiary_models_DDClassRecord(com.aldato.dududiary.models.DDClassRecord record, Parcel parcel, int flags) {
        parcel .writeString(record .classCode);
        parcel .writeInt((int) record .startYear);
        if (record .classTeachers == null) {
        	parcel .writeInt(((int) -1)) ;
        } else {

        parcel .writeInt(record .classTeachers.size());
        Iterator<com.aldato.dududiary.models.DDUser> teacherIterator = record .classTeachers.iterator();
        while (teacherIterator .hasNext()) {
            com.aldato.dududiary.models.DDUser teacher = teacherIterator .next();
        if (teacher == null) {
            parcel .writeInt(((int) -1));
        } else {
            parcel .writeInt(((int) 1));
            writecom_aldato_dududiary_models_DDUser(teacher, parcel, flags);
        }
        }
        }
        parcel .writeInt((int) record .createdYear);
        parcel .writeInt((record .isDemo)?1:0);
        parcel .writeInt((int) record .endYear);
        parcel .writeInt((record .archived)?1:0);
        parcel .writeInt((int) record .studentsCount);
        if (record .classAdmins == null) {
        	parcel .writeInt(((int) -1)) ;
        } else {

        parcel .writeInt(record .classAdmins.size());
        Iterator<com.aldato.dududiary.models.DDUser> adminIterator = record .classAdmins.iterator();
        while (adminIterator .hasNext()) {
            com.aldato.dududiary.models.DDUser admin = adminIterator .next();
        if (admin == null) {
            parcel .writeInt(((int) -1));
        } else {
            parcel .writeInt(((int) 1));
            writecom_aldato_dududiary_models_DDUser(admin, parcel, flags);
        }
        }
        }
        parcel .writeString(record .adminNames);
        parcel .writeInt((int) record .schoolId);
        parcel .writeInt((int) record .grade);
        parcel .writeString(record .name);
        parcel .writeString(record .schoolName);
        parcel .writeSerializable(record .createdAt);
        parcel .writeInt((int) record .remoteId);
        parcel .writeSerializable(record .updatedAt);
        parcel .writeLong((long) record .mId);
    }

    /**
     * Writes one user; its nested lists are written as serialized values rather than through the
     * helpers in this class.
     */
    private void writecom_aldato_dududiary_models_DDUser(com.aldato.dududiary.models.DDUser user, Parcel parcel, int flags) {
        parcel .writeString(user .role);
        parcel .writeString(user .gender);
        parcel .writeInt((user .phoneVerified)?1:0);
        parcel .writeInt((int) user .relationCode);
        parcel .writeString(user .fullName);
        parcel .writeInt((user .isActivated)?1:0);
        parcel .writeString(user .oauthAccountsString);
        parcel .writeInt((user .hasPassword)?1:0);
        if (user .oauthAccounts == null) {
        	parcel .writeInt(((int) -1)) ;
        } else {

        parcel .writeInt(user .oauthAccounts.size());
        Iterator<com.aldato.dududiary.models.DDOauthAccount> accountIterator = user .oauthAccounts.iterator();
        while (accountIterator .hasNext()) {
            com.aldato.dududiary.models.DDOauthAccount account = accountIterator .next();
            // Each account is written with writeSerializable and no marker, matching the reader's
            // single readSerializable per element.
            parcel .writeSerializable(account);
        }
        }
        parcel .writeInt((user .emailVerified)?1:0);
        parcel .writeString(user .avatarUrlThumb);
        parcel .writeString(user .mobilePhone);
        parcel .writeString(user .relationName);
        if (user .children == null) {
        	parcel .writeInt(((int) -1)) ;
        } else {

        parcel .writeInt(user .children.size());
        Iterator<com.aldato.dududiary.models.DDChildren> childIterator = user .children.iterator();
        while (childIterator .hasNext()) {
            com.aldato.dududiary.models.DDChildren child = childIterator .next();
                    parcel .writeSerializable(child);
        }
        }
        parcel .writeString(user .avatarUrlSmall);
        parcel .writeString(user .email);
        parcel .writeSerializable(user .createdAt);
        parcel .writeInt((int) user .remoteId);
        parcel .writeSerializable(user .updatedAt);
        parcel .writeLong((long) user .mId);
    }

    /**
     * Returns 0 because nothing written here needs a special content flag such as a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped object, either the one passed in or the one rebuilt from a Parcel.
     */
    @Override
    public com.aldato.dududiary.models.DDDuplicatedStudentsInClass getParcel() {
        return duplicatedStudentsInClass;
    }

}
