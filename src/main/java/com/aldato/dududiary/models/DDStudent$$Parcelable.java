/*
 * Flattens a DDStudent, with its nested class records and users, into an Android Parcel and
 * rebuilds it from one. writeToParcel writes the student's fields and hands each nested
 * DDClassRecord to writeClassRecord and each DDUser to writeUser. The Parcel constructor reads the
 * same values back in the same order through readClassRecord and readUser. A list is written as a
 * count, with -1 for a null list, followed by its elements, and each nullable nested object is
 * preceded by a marker int: 1 if present, -1 if null. Reads and writes must stay in lockstep,
 * because adding, removing or reordering one field on only one side shifts every later value.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Wraps one DDStudent so that Parcelable APIs can carry it, and so Parceler's ParcelWrapper lookup
 * can recover it through getParcel.
 */
public class DDStudent$$Parcelable
    implements Parcelable, ParcelWrapper<DDStudent>
{

    /**
     * The wrapped student: either the instance passed to the wrapping constructor, held by
     * reference, or a new one built by the Parcel constructor.
     */
    private DDStudent student;
    /**
     * Android looks up a public static field named CREATOR on a Parcelable class to rebuild
     * instances, so this name must not change.
     */
    public static final StudentCreator CREATOR = new StudentCreator();

    /**
     * Builds a fresh DDStudent by reading every field in exactly the order writeToParcel wrote it.
     */
    public DDStudent$$Parcelable(Parcel parcel)
    {
        this.student = new DDStudent();
        this.student.lastName = parcel.readString();
        this.student.gender = parcel.readString();
        this.student.studentCode = parcel.readString();
        this.student.mainParentId = parcel.readInt();
        ArrayList<DDClassRecord> classes;
        // A negative count means the list was null when written, so the field stays null; a count
        // of zero gives an empty, non-null list.
        int classesCount = parcel.readInt();
        if (classesCount < 0) {
            classes = null;
        } else {
            classes = new ArrayList<DDClassRecord>();
            int index = 0;
            while (index < classesCount) {
                DDClassRecord record;
                // Each element has its own marker: -1 means the element was null, and anything
                // else means a full class record follows. For example, count 2 with markers 1 and
                // -1 yields a list holding one record and one null.
                if (parcel.readInt() == -1) {
                    record = null;
                } else {
                    record = this.readClassRecord(parcel);
                }
                classes.add(record);
                index++;
            }
        }
        this.student.classes = classes;
        this.student.relationCode = parcel.readString();
        this.student.avatarUrlMedium = parcel.readString();
        this.student.workCollectionCount = parcel.readInt();
        this.student.recentNegPointsByParent = parcel.readInt();
        this.student.relation = parcel.readString();
        // The main parent has a presence marker; only -1 leaves it null, and any other value reads
        // a whole user.
        if (parcel.readInt() == -1) {
            this.student.mainParent = null;
        } else {
            this.student.mainParent = this.readUser(parcel);
        }
        this.student.recentNegPointsByTeacher = parcel.readInt();
        this.student.classId = parcel.readInt();
        // Booleans travel as ints, and only 1 reads back as true.
        this.student.isMyChild = parcel.readInt() == 1;
        this.student.avatarUrlSmall = parcel.readString();
        this.student.avatarFilePath = parcel.readString();
        this.student.nickname = parcel.readString();
        this.student.recentPointsByParent = parcel.readInt();
        this.student.pinyinAbbr = parcel.readString();
        this.student.duduAvatarUrlMedium = parcel.readString();
        this.student.recentPointsByTeacher = parcel.readInt();
        // Serializable fields are stored with Java serialization inside the parcel and cast back
        // here, so a parcel that is out of step would fail at this cast.
        this.student.duduAvatar = ((DDDuduAvatar) parcel.readSerializable());
        this.student.fullName = parcel.readString();
        this.student.duduAvatarUrlAnim = parcel.readString();
        this.student.dateOfBirth = parcel.readString();
        this.student.recentPosPointsByTeacher = parcel.readInt();
        this.student.firstName = parcel.readString();
        this.student.healthRecordCount = parcel.readInt();
        if (parcel.readInt() == -1) {
            this.student.classRecord = null;
        } else {
            this.student.classRecord = this.readClassRecord(parcel);
        }
        this.student.recentPosPointsByParent = parcel.readInt();
        this.student.duduAvatarUrlSmall = parcel.readString();
        ArrayList<DDUser> parents = null;
        // Parents follow the same count-and-marker scheme as classes; a negative count leaves the
        // list null.
        int parentsCount = parcel.readInt();
        if (parentsCount >= 0) {
            parents = new ArrayList<DDUser>();
            int index = 0;
            while (index < parentsCount) {
                DDUser user;
                if (parcel.readInt() == -1) {
                    user = null;
                } else {
                    user = this.readUser(parcel);
                }
                parents.add(user);
                index++;
            }
        }
        this.student.parents = parents;
        this.student.createdAt = ((Date) parcel.readSerializable());
        this.student.remoteId = parcel.readInt();
        this.student.updatedAt = ((Date) parcel.readSerializable());
        // mId is the last value writeToParcel writes, so it must be the last value read.
        this.student.mId = parcel.readLong();
    }

    /**
     * Wraps an existing student for writing; nothing is read or copied until writeToParcel runs.
     */
    public DDStudent$$Parcelable(DDStudent student)
    {
        this.student = student;
        return;
    }

    /**
     * Mirrors writeClassRecord field for field. It is called for each non-null entry of the
     * student's classes and for classRecord.
     */
    private DDClassRecord readClassRecord(Parcel parcel)
    {
        ArrayList<DDUser> admins;
        ArrayList<DDUser> teachers = null;
        // archived starts true and is cleared unless the stored int is exactly 1, which matches
        // the == 1 test used for isDemo.
        boolean archived = true;
        DDClassRecord record = new DDClassRecord();
        record.classCode = parcel.readString();
        record.startYear = parcel.readInt();
        // Teachers use the count-then-marker scheme; a negative count leaves classTeachers null.
        int teachersCount = parcel.readInt();
        if (teachersCount >= 0) {
            int index = 0;
            teachers = new ArrayList<DDUser>();
            while (index < teachersCount) {
                DDUser teacher;
                if (parcel.readInt() == -1) {
                    teacher = null;
                } else {
                    teacher = this.readUser(parcel);
                }
                teachers.add(teacher);
                index++;
            }
        }
        record.classTeachers = teachers;
        record.createdYear = parcel.readInt();
        record.isDemo = parcel.readInt() == 1;
        record.endYear = parcel.readInt();
        if (parcel.readInt() != 1) {
            archived = false;
        }
        record.archived = archived;
        record.studentsCount = parcel.readInt();
        // Admins use the same scheme as teachers, read after studentsCount, matching the write
        // order.
        int adminsCount = parcel.readInt();
        if (adminsCount < 0) {
            admins = null;
        } else {
            admins = new ArrayList<DDUser>();
            int index = 0;
            while (index < adminsCount) {
                DDUser admin;
                if (parcel.readInt() == -1) {
                    admin = null;
                } else {
                    admin = this.readUser(parcel);
                }
                admins.add(admin);
                index++;
            }
        }
        record.classAdmins = admins;
        record.adminNames = parcel.readString();
        record.schoolId = parcel.readInt();
        record.grade = parcel.readInt();
        record.name = parcel.readString();
        record.schoolName = parcel.readString();
        record.createdAt = ((Date) parcel.readSerializable());
        record.remoteId = parcel.readInt();
        record.updatedAt = ((Date) parcel.readSerializable());
        record.mId = parcel.readLong();
        return record;
    }

    /**
     * Mirrors writeUser field for field. It is called for the main parent, each parent, and each
     * class teacher and admin.
     */
    private DDUser readUser(Parcel parcel)
    {
        ArrayList<DDOauthAccount> oauthAccounts;
        ArrayList<DDChildren> children = null;
        boolean emailVerified = true;
        DDUser user = new DDUser();
        user.role = parcel.readString();
        user.gender = parcel.readString();
        user.phoneVerified = parcel.readInt() == 1;
        user.relationCode = parcel.readInt();
        user.fullName = parcel.readString();
        user.isActivated = parcel.readInt() == 1;
        user.oauthAccountsString = parcel.readString();
        user.hasPassword = parcel.readInt() == 1;
        // Unlike users and class records, OAuth accounts and children carry no per-element marker:
        // after the count, each element is a single serializable value.
        int accountsCount = parcel.readInt();
        if (accountsCount < 0) {
            oauthAccounts = null;
        } else {
            oauthAccounts = new ArrayList<DDOauthAccount>();
            int index = 0;
            while (index < accountsCount) {
                oauthAccounts.add(((DDOauthAccount) parcel.readSerializable()));
                index++;
            }
        }
        user.oauthAccounts = oauthAccounts;
        if (parcel.readInt() != 1) {
            emailVerified = false;
        }
        user.emailVerified = emailVerified;
        user.avatarUrlThumb = parcel.readString();
        user.mobilePhone = parcel.readString();
        user.relationName = parcel.readString();
        // A negative children count leaves user.children null; a count of zero gives an empty
        // list.
        int childrenCount = parcel.readInt();
        if (childrenCount >= 0) {
            children = new ArrayList<DDChildren>();
            int index = 0;
            while (index < childrenCount) {
                children.add(((DDChildren) parcel.readSerializable()));
                index++;
            }
        }
        user.children = children;
        user.avatarUrlSmall = parcel.readString();
        user.email = parcel.readString();
        user.createdAt = ((Date) parcel.readSerializable());
        user.remoteId = parcel.readInt();
        user.updatedAt = ((Date) parcel.readSerializable());
        user.mId = parcel.readLong();
        return user;
    }

    /**
     * Writes a class record in the order readClassRecord expects. flags is only passed along to
     * writeUser.
     */
    private void writeClassRecord(DDClassRecord record, Parcel parcel, int flags)
    {
        int archived = 1;
        parcel.writeString(record.classCode);
        parcel.writeInt(record.startYear);
        // A null teacher list is written as -1; otherwise the size comes first, then each teacher
        // with a 1 or -1 marker ahead of it.
        if (record.classTeachers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(record.classTeachers.size());
            Iterator<DDUser> teachers = record.classTeachers.iterator();
            while (teachers.hasNext()) {
                DDUser teacher = teachers.next();
                if (teacher != null) {
                    parcel.writeInt(1);
                    this.writeUser(teacher, parcel, flags);
                } else {
                    parcel.writeInt(-1);
                }
            }
        }
        parcel.writeInt(record.createdYear);
        if (record.isDemo) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(record.endYear);
        // archived is written as 1 or 0, and readClassRecord turns only 1 back into true.
        if (!record.archived) {
            archived = 0;
        }
        parcel.writeInt(archived);
        parcel.writeInt(record.studentsCount);
        // Admins are written with the same null, size and marker layout as teachers.
        if (record.classAdmins == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(record.classAdmins.size());
            Iterator<DDUser> admins = record.classAdmins.iterator();
            while (admins.hasNext()) {
                DDUser admin = admins.next();
                if (admin != null) {
                    parcel.writeInt(1);
                    this.writeUser(admin, parcel, flags);
                } else {
                    parcel.writeInt(-1);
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
        return;
    }

    /**
     * Writes a user in the order readUser expects. Booleans become 1 or 0.
     */
    private void writeUser(DDUser user, Parcel parcel, int flags)
    {
        int emailVerified = 1;
        parcel.writeString(user.role);
        parcel.writeString(user.gender);
        if (user.phoneVerified) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(user.relationCode);
        parcel.writeString(user.fullName);
        if (user.isActivated) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(user.oauthAccountsString);
        if (user.hasPassword) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
        // A null account list is written as -1; otherwise the size, then each account as a
        // serializable with no marker.
        if (user.oauthAccounts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.oauthAccounts.size());
            Iterator<DDOauthAccount> accounts = user.oauthAccounts.iterator();
            while (accounts.hasNext()) {
                parcel.writeSerializable(accounts.next());
            }
        }
        if (!user.emailVerified) {
            emailVerified = 0;
        }
        parcel.writeInt(emailVerified);
        parcel.writeString(user.avatarUrlThumb);
        parcel.writeString(user.mobilePhone);
        parcel.writeString(user.relationName);
        // Children use the same layout as OAuth accounts.
        if (user.children == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.children.size());
            Iterator<DDChildren> children = user.children.iterator();
            while (children.hasNext()) {
                parcel.writeSerializable(children.next());
            }
        }
        parcel.writeString(user.avatarUrlSmall);
        parcel.writeString(user.email);
        parcel.writeSerializable(user.createdAt);
        parcel.writeInt(user.remoteId);
        parcel.writeSerializable(user.updatedAt);
        parcel.writeLong(user.mId);
        return;
    }

    /**
     * Returns 0, declaring that the flattened contents hold no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped student: the instance given to the wrapping constructor, or the one the
     * Parcel constructor built.
     */
    @Override
    public DDStudent getParcel()
    {
        return this.student;
    }

    /**
     * Writes the student's fields in the exact order the Parcel constructor reads them; nested
     * users and class records go through the helper writers.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.student.lastName);
        parcel.writeString(this.student.gender);
        parcel.writeString(this.student.studentCode);
        parcel.writeInt(this.student.mainParentId);
        // Classes are written as -1 when null, or as a size followed by a 1 or -1 marker before
        // each entry.
        if (this.student.classes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(this.student.classes.size());
            Iterator<DDClassRecord> classes = this.student.classes.iterator();
            while (classes.hasNext()) {
                DDClassRecord record = classes.next();
                if (record != null) {
                    parcel.writeInt(1);
                    this.writeClassRecord(record, parcel, flags);
                } else {
                    parcel.writeInt(-1);
                }
            }
        }
        parcel.writeString(this.student.relationCode);
        parcel.writeString(this.student.avatarUrlMedium);
        parcel.writeInt(this.student.workCollectionCount);
        parcel.writeInt(this.student.recentNegPointsByParent);
        parcel.writeString(this.student.relation);
        // The main parent gets a single presence marker, 1 or -1, rather than a count.
        if (this.student.mainParent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeUser(this.student.mainParent, parcel, flags);
        }
        parcel.writeInt(this.student.recentNegPointsByTeacher);
        parcel.writeInt(this.student.classId);
        if (this.student.isMyChild) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.student.avatarUrlSmall);
        parcel.writeString(this.student.avatarFilePath);
        parcel.writeString(this.student.nickname);
        parcel.writeInt(this.student.recentPointsByParent);
        parcel.writeString(this.student.pinyinAbbr);
        parcel.writeString(this.student.duduAvatarUrlMedium);
        parcel.writeInt(this.student.recentPointsByTeacher);
        parcel.writeSerializable(this.student.duduAvatar);
        parcel.writeString(this.student.fullName);
        parcel.writeString(this.student.duduAvatarUrlAnim);
        parcel.writeString(this.student.dateOfBirth);
        parcel.writeInt(this.student.recentPosPointsByTeacher);
        parcel.writeString(this.student.firstName);
        parcel.writeInt(this.student.healthRecordCount);
        // classRecord is written with a presence marker, the same way as mainParent.
        if (this.student.classRecord == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeClassRecord(this.student.classRecord, parcel, flags);
        }
        parcel.writeInt(this.student.recentPosPointsByParent);
        parcel.writeString(this.student.duduAvatarUrlSmall);
        // Parents are written like classes, with a per-element marker ahead of each user.
        if (this.student.parents == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(this.student.parents.size());
            Iterator<DDUser> parents = this.student.parents.iterator();
            while (parents.hasNext()) {
                DDUser user = parents.next();
                if (user != null) {
                    parcel.writeInt(1);
                    this.writeUser(user, parcel, flags);
                } else {
                    parcel.writeInt(-1);
                }
            }
        }
        parcel.writeSerializable(this.student.createdAt);
        parcel.writeInt(this.student.remoteId);
        parcel.writeSerializable(this.student.updatedAt);
        parcel.writeLong(this.student.mId);
        return;
    }

    /**
     * Creator that Android calls through CREATOR; it rebuilds a wrapper from a parcel or makes a
     * typed array for it.
     */
    private static final class StudentCreator
        implements Parcelable.Creator<DDStudent$$Parcelable>
    {
        @Override
        public DDStudent$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DDStudent$$Parcelable(parcel);
        }

        /**
         * Returns an array of the given size whose slots are all null, for the framework to fill.
         */
        @Override
        public DDStudent$$Parcelable[] newArray(int size)
        {
            return new DDStudent$$Parcelable[size];
        }
    }
}
