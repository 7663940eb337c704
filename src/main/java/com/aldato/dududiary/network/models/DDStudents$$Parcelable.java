/*
 * Flattens a DDStudents list into an Android Parcel and rebuilds it, through the Parceler
 * ParcelWrapper interface. writeToParcel walks the students and, via writeDDStudent,
 * writeDDClassRecord and writeDDUser, writes every field of each student, of its class records and
 * of the users they reference. The parcel constructor mirrors this with readDDStudent,
 * readDDClassRecord and readDDUser. A Parcel carries no field names, so each reader must consume
 * values in exactly the order its writer produced them. Nullable objects are preceded by a 1 or -1
 * flag, lists by their size or -1, and booleans travel as 1 or 0.
 */
package com.aldato.dududiary.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldato.dududiary.models.DDChildren;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDuduAvatar;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

public class DDStudents$$Parcelable implements Parcelable, ParcelWrapper<DDStudents> {

    /**
     * Holds either the list passed in for writing or the one rebuilt from a parcel. getParcel
     * returns it.
     */
    private DDStudents ddStudents;

    public DDStudents$$Parcelable(Parcel parcel) {
        DDStudents result;
        result = new DDStudents();
        ArrayList<DDStudent> studentList;
        int size = parcel.readInt();
        // a negative size marks a null list
        if (size < 0) {
            studentList = null;
        } else {
            ArrayList<DDStudent> readStudents = new ArrayList<DDStudent>();
            // Example: for students [a, null] the writer produced 2, then 1 followed by a's
            // fields, then -1. This loop reads 2 and then one flag per element, giving [a, null].
            // An empty list gives size 0 and an empty ArrayList, which is distinct from null.
            for (int index = 0; index < size; index++) {
                DDStudent student;
                // The flag is read before each student, matching the 1 or -1 the writer puts ahead
                // of it. A -1 yields a null element.
                student = parcel.readInt() == -1 ? null : readDDStudent(parcel);
                readStudents.add(student);
            }
            studentList = readStudents;
        }
        result.students = studentList;
        ddStudents = result;
    }

    /**
     * Wraps an existing object for writing. The reference is kept as given, so any changes made to
     * it before writeToParcel are what gets written.
     */
    public DDStudents$$Parcelable(DDStudents students) {
        ddStudents = students;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Uses the encoding the parcel constructor expects: -1 for a null list, otherwise the size
        // followed by a 1 or -1 flag per student.
        if (ddStudents.students == null) {
            parcel.writeInt(-1);
        } else {
            // The count written here tells the reader how many flagged elements follow.
            parcel.writeInt(ddStudents.students.size());
            for (DDStudent student : ddStudents.students) {
                if (student == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeDDStudent(student, parcel, flags);
                }
            }
        }
    }

    /**
     * Reads one student in the field order of writeDDStudent. Nested class records and users are
     * read only after their presence flag has been checked here.
     */
    private DDStudent readDDStudent(Parcel parcel) {
        DDStudent student;
        student = new DDStudent();
        student.lastName = parcel.readString();
        student.gender = parcel.readString();
        student.studentCode = parcel.readString();
        student.mainParentId = parcel.readInt();
        ArrayList<DDClassRecord> classes;
        // A count below zero means classes was null when written. A count of zero gives an empty
        // list.
        int classCount = parcel.readInt();
        if (classCount < 0) {
            classes = null;
        } else {
            classes = new ArrayList<DDClassRecord>();
            for (int index = 0; index < classCount; index++) {
                DDClassRecord classRecord;
                classRecord = parcel.readInt() == -1 ? null : readDDClassRecord(parcel);
                classes.add(classRecord);
            }
        }
        student.classes = classes;
        student.relationCode = parcel.readString();
        student.avatarUrlMedium = parcel.readString();
        student.workCollectionCount = parcel.readInt();
        student.recentNegPointsByParent = parcel.readInt();
        student.relation = parcel.readString();
        DDUser mainParent;
        mainParent = parcel.readInt() == -1 ? null : readDDUser(parcel);
        student.mainParent = mainParent;
        student.recentNegPointsByTeacher = parcel.readInt();
        student.classId = parcel.readInt();
        // Booleans were written as 1 or 0, so only 1 maps to true.
        student.isMyChild = parcel.readInt() == 1;
        student.avatarUrlSmall = parcel.readString();
        student.avatarFilePath = parcel.readString();
        student.nickname = parcel.readString();
        student.recentPointsByParent = parcel.readInt();
        student.pinyinAbbr = parcel.readString();
        student.duduAvatarUrlMedium = parcel.readString();
        student.recentPointsByTeacher = parcel.readInt();
        DDDuduAvatar duduAvatar;
        // duduAvatar goes through Java serialization rather than a field-by-field layout. Its
        // class must stay compatible with what was serialized, or this read fails.
        duduAvatar = (DDDuduAvatar) parcel.readSerializable();
        student.duduAvatar = duduAvatar;
        student.fullName = parcel.readString();
        student.duduAvatarUrlAnim = parcel.readString();
        student.dateOfBirth = parcel.readString();
        student.recentPosPointsByTeacher = parcel.readInt();
        student.firstName = parcel.readString();
        student.healthRecordCount = parcel.readInt();
        DDClassRecord classRecord;
        // The single classRecord uses the same flag and layout as the elements of classes, so both
        // go through readDDClassRecord.
        classRecord = parcel.readInt() == -1 ? null : readDDClassRecord(parcel);
        student.classRecord = classRecord;
        student.recentPosPointsByParent = parcel.readInt();
        student.duduAvatarUrlSmall = parcel.readString();
        ArrayList<DDUser> parents;
        // parents uses the same size-then-flags encoding as classes, but each element is read with
        // readDDUser.
        int parentCount = parcel.readInt();
        if (parentCount < 0) {
            parents = null;
        } else {
            parents = new ArrayList<DDUser>();
            for (int index = 0; index < parentCount; index++) {
                DDUser parent;
                parent = parcel.readInt() == -1 ? null : readDDUser(parcel);
                parents.add(parent);
            }
        }
        student.parents = parents;
        Date createdAt;
        // Dates are restored by Java serialization and cast back. The cast fails if the value at
        // this position is anything other than a Date, which is what happens when reads and writes
        // fall out of step.
        createdAt = (Date) parcel.readSerializable();
        student.createdAt = createdAt;
        student.remoteId = parcel.readInt();
        Date updatedAt;
        updatedAt = (Date) parcel.readSerializable();
        student.updatedAt = updatedAt;
        // mId is written with writeLong, so it must be read with readLong to keep the parcel
        // position in step.
        student.mId = parcel.readLong();
        return student;
    }

    /**
     * Reads a class record in the order of writeDDClassRecord. Its teacher and admin lists use the
     * same size-then-flags encoding as the student list.
     */
    private DDClassRecord readDDClassRecord(Parcel parcel) {
        DDClassRecord record;
        record = new DDClassRecord();
        record.classCode = parcel.readString();
        record.startYear = parcel.readInt();
        ArrayList<DDUser> classTeachers;
        int teacherCount = parcel.readInt();
        if (teacherCount < 0) {
            classTeachers = null;
        } else {
            classTeachers = new ArrayList<DDUser>();
            for (int index = 0; index < teacherCount; index++) {
                DDUser teacher;
                teacher = parcel.readInt() == -1 ? null : readDDUser(parcel);
                classTeachers.add(teacher);
            }
        }
        record.classTeachers = classTeachers;
        record.createdYear = parcel.readInt();
        record.isDemo = parcel.readInt() == 1;
        record.endYear = parcel.readInt();
        record.archived = parcel.readInt() == 1;
        record.studentsCount = parcel.readInt();
        ArrayList<DDUser> classAdmins;
        int adminCount = parcel.readInt();
        if (adminCount < 0) {
            classAdmins = null;
        } else {
            classAdmins = new ArrayList<DDUser>();
            for (int index = 0; index < adminCount; index++) {
                DDUser admin;
                admin = parcel.readInt() == -1 ? null : readDDUser(parcel);
                classAdmins.add(admin);
            }
        }
        record.classAdmins = classAdmins;
        record.adminNames = parcel.readString();
        record.schoolId = parcel.readInt();
        record.grade = parcel.readInt();
        record.name = parcel.readString();
        record.schoolName = parcel.readString();
        Date createdAt;
        createdAt = (Date) parcel.readSerializable();
        record.createdAt = createdAt;
        record.remoteId = parcel.readInt();
        Date updatedAt;
        updatedAt = (Date) parcel.readSerializable();
        record.updatedAt = updatedAt;
        record.mId = parcel.readLong();
        return record;
    }

    /**
     * Reads a user in the order of writeDDUser. Unlike the other lists, oauthAccounts and children
     * have no per-element flag: each element is a single serialized value, read once per count.
     */
    private DDUser readDDUser(Parcel parcel) {
        DDUser user;
        user = new DDUser();
        user.role = parcel.readString();
        user.gender = parcel.readString();
        user.phoneVerified = parcel.readInt() == 1;
        user.relationCode = parcel.readInt();
        user.fullName = parcel.readString();
        user.isActivated = parcel.readInt() == 1;
        user.oauthAccountsString = parcel.readString();
        user.hasPassword = parcel.readInt() == 1;
        ArrayList<DDOauthAccount> oauthAccounts;
        int accountCount = parcel.readInt();
        if (accountCount < 0) {
            oauthAccounts = null;
        } else {
            oauthAccounts = new ArrayList<DDOauthAccount>();
            for (int index = 0; index < accountCount; index++) {
                DDOauthAccount account;
                account = (DDOauthAccount) parcel.readSerializable();
                oauthAccounts.add(account);
            }
        }
        user.oauthAccounts = oauthAccounts;
        user.emailVerified = parcel.readInt() == 1;
        user.avatarUrlThumb = parcel.readString();
        user.mobilePhone = parcel.readString();
        user.relationName = parcel.readString();
        ArrayList<DDChildren> children;
        int childCount = parcel.readInt();
        if (childCount < 0) {
            children = null;
        } else {
            children = new ArrayList<DDChildren>();
            for (int index = 0; index < childCount; index++) {
                DDChildren child;
                child = (DDChildren) parcel.readSerializable();
                children.add(child);
            }
        }
        user.children = children;
        user.avatarUrlSmall = parcel.readString();
        user.email = parcel.readString();
        Date createdAt;
        createdAt = (Date) parcel.readSerializable();
        user.createdAt = createdAt;
        user.remoteId = parcel.readInt();
        Date updatedAt;
        updatedAt = (Date) parcel.readSerializable();
        user.updatedAt = updatedAt;
        user.mId = parcel.readLong();
        return user;
    }

    /**
     * Writes one student. Every field written here, in this order, must be matched by
     * readDDStudent, so adding or moving a field means changing both methods together.
     */
    private void writeDDStudent(DDStudent student, Parcel parcel, int flags) {
        parcel.writeString(student.lastName);
        parcel.writeString(student.gender);
        parcel.writeString(student.studentCode);
        parcel.writeInt(student.mainParentId);
        if (student.classes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(student.classes.size());
            for (DDClassRecord record : student.classes) {
                if (record == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeDDClassRecord(record, parcel, flags);
                }
            }
        }
        parcel.writeString(student.relationCode);
        parcel.writeString(student.avatarUrlMedium);
        parcel.writeInt(student.workCollectionCount);
        parcel.writeInt(student.recentNegPointsByParent);
        parcel.writeString(student.relation);
        // mainParent is written in full even if the same user also appears in parents. After
        // reading, the two are therefore separate objects.
        if (student.mainParent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDDUser(student.mainParent, parcel, flags);
        }
        parcel.writeInt(student.recentNegPointsByTeacher);
        parcel.writeInt(student.classId);
        parcel.writeInt(student.isMyChild ? 1 : 0);
        parcel.writeString(student.avatarUrlSmall);
        parcel.writeString(student.avatarFilePath);
        parcel.writeString(student.nickname);
        parcel.writeInt(student.recentPointsByParent);
        parcel.writeString(student.pinyinAbbr);
        parcel.writeString(student.duduAvatarUrlMedium);
        parcel.writeInt(student.recentPointsByTeacher);
        parcel.writeSerializable(student.duduAvatar);
        parcel.writeString(student.fullName);
        parcel.writeString(student.duduAvatarUrlAnim);
        parcel.writeString(student.dateOfBirth);
        parcel.writeInt(student.recentPosPointsByTeacher);
        parcel.writeString(student.firstName);
        parcel.writeInt(student.healthRecordCount);
        if (student.classRecord == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDDClassRecord(student.classRecord, parcel, flags);
        }
        parcel.writeInt(student.recentPosPointsByParent);
        parcel.writeString(student.duduAvatarUrlSmall);
        if (student.parents == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(student.parents.size());
            for (DDUser parent : student.parents) {
                if (parent == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeDDUser(parent, parcel, flags);
                }
            }
        }
        // createdAt, updatedAt and the dates inside class records and users all go through
        // writeSerializable rather than a numeric timestamp.
        parcel.writeSerializable(student.createdAt);
        parcel.writeInt(student.remoteId);
        parcel.writeSerializable(student.updatedAt);
        parcel.writeLong(student.mId);
    }

    /**
     * Called both for each entry of a student's classes and for its single classRecord. Each call
     * writes a full copy.
     */
    private void writeDDClassRecord(DDClassRecord record, Parcel parcel, int flags) {
        parcel.writeString(record.classCode);
        parcel.writeInt(record.startYear);
        if (record.classTeachers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(record.classTeachers.size());
            for (DDUser teacher : record.classTeachers) {
                if (teacher == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeDDUser(teacher, parcel, flags);
                }
            }
        }
        parcel.writeInt(record.createdYear);
        parcel.writeInt(record.isDemo ? 1 : 0);
        parcel.writeInt(record.endYear);
        parcel.writeInt(record.archived ? 1 : 0);
        parcel.writeInt(record.studentsCount);
        if (record.classAdmins == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(record.classAdmins.size());
            for (DDUser admin : record.classAdmins) {
                if (admin == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeDDUser(admin, parcel, flags);
                }
            }
        }
        parcel.writeString(record.adminNames);
        parcel.writeInt(record.schoolId);
        parcel.writeInt(record.grade);
        parcel.writeString(record.name);
        parcel.writeString(record.schoolName);
        parcel.writeSerializable(record.createdAt);
        parcel.writeInt(record.remoteId);
        parcel.writeSerializable(record.updatedAt);
        parcel.writeLong(record.mId);
    }

    /**
     * The innermost writer: it is used for mainParent, parents, teachers and admins, and writes no
     * further DDUser or DDClassRecord objects itself.
     */
    private void writeDDUser(DDUser user, Parcel parcel, int flags) {
        parcel.writeString(user.role);
        parcel.writeString(user.gender);
        parcel.writeInt(user.phoneVerified ? 1 : 0);
        parcel.writeInt(user.relationCode);
        parcel.writeString(user.fullName);
        parcel.writeInt(user.isActivated ? 1 : 0);
        parcel.writeString(user.oauthAccountsString);
        parcel.writeInt(user.hasPassword ? 1 : 0);
        if (user.oauthAccounts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.oauthAccounts.size());
            // Each account is written as one serialized value with no presence flag, as readDDUser
            // expects.
            for (DDOauthAccount account : user.oauthAccounts) {
                parcel.writeSerializable(account);
            }
        }
        parcel.writeInt(user.emailVerified ? 1 : 0);
        parcel.writeString(user.avatarUrlThumb);
        parcel.writeString(user.mobilePhone);
        parcel.writeString(user.relationName);
        // children follows the same pattern as oauthAccounts: the size or -1, then one serialized
        // value per element.
        if (user.children == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.children.size());
            for (DDChildren child : user.children) {
                parcel.writeSerializable(child);
            }
        }
        parcel.writeString(user.avatarUrlSmall);
        parcel.writeString(user.email);
        parcel.writeSerializable(user.createdAt);
        parcel.writeInt(user.remoteId);
        parcel.writeSerializable(user.updatedAt);
        parcel.writeLong(user.mId);
    }

    /**
     * 0 states that none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DDStudents getParcel() {
        return ddStudents;
    }

    /**
     * Android calls createFromParcel to rebuild the wrapper when the parcel is read.
     */
    public static final Parcelable.Creator<DDStudents$$Parcelable> CREATOR = new Parcelable.Creator<DDStudents$$Parcelable>() {
        @Override
        public DDStudents$$Parcelable createFromParcel(Parcel parcel) {
            return new DDStudents$$Parcelable(parcel);
        }

        @Override
        public DDStudents$$Parcelable[] newArray(int size) {
            return new DDStudents$$Parcelable[size];
        }
    };
}
