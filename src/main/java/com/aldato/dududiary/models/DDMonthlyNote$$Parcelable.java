/*
 * Wraps a DDMonthlyNote so Android can pass it in a Parcel, flattening the whole object tree field
 * by field. writeToParcel writes the note's two counts and, behind presence markers, its student
 * and note content. The student writer descends into class records and users, and class records
 * descend into users again. The Parcel constructor walks the same layout through the matching read
 * helpers and builds new objects, so each writeX and readX pair must keep identical field order
 * and types. The only state is the wrapped note, which getParcel hands back after either
 * construction path.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

public class DDMonthlyNote$$Parcelable implements Parcelable, ParcelWrapper<DDMonthlyNote> {

    /**
     * The wrapped model, set once by either constructor and returned unchanged by getParcel.
     */
    private DDMonthlyNote note;

    /**
     * Rebuilds a note from a Parcel laid out by writeToParcel. Each nested object is preceded by
     * an int marker: -1 means null and the read helper is skipped, and any other value means the
     * object's fields follow. For example, a note with no student reads draftCount, then -1, then
     * the content marker and the content fields, then publishedCount.
     */
    public DDMonthlyNote$$Parcelable(Parcel parcel) {
        note = new DDMonthlyNote();
        note.draftCount = parcel.readInt();
        note.student = (parcel.readInt() == -1) ? null : readStudent(parcel);
        note.monthlyNote = (parcel.readInt() == -1) ? null : readNoteContent(parcel);
        note.publishedCount = parcel.readInt();
    }

    /**
     * Wraps an existing note for writing. The note is held by reference, so it is its state at
     * writeToParcel time that gets written; writeToParcel reads note.draftCount directly, so the
     * note must not be null.
     */
    public DDMonthlyNote$$Parcelable(DDMonthlyNote note) {
        this.note = note;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(note.draftCount);
        if (note.student == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeStudent(note.student, parcel, flags);
        }
        if (note.monthlyNote == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeNoteContent(note.monthlyNote, parcel, flags);
        }
        parcel.writeInt(note.publishedCount);
    }
    
    /**
     * Writes every DDStudent field in a fixed order that readStudent replays. A list is written as
     * its size followed by a marker per element, with -1 in place of the size for a null list. For
     * example, a classes list holding one record and one null writes 2, then 1 and the record's
     * fields, then -1.
     */
    private void writeStudent(DDStudent ddStudent, Parcel parcel, int flags) {
        parcel.writeString(ddStudent.lastName);
        parcel.writeString(ddStudent.gender);
        parcel.writeString(ddStudent.studentCode);
        parcel.writeInt(ddStudent.mainParentId);
        if (ddStudent.classes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ddStudent.classes.size());
            for (DDClassRecord ddClassRecord : ddStudent.classes) {
                if (ddClassRecord == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeClassRecord(ddClassRecord, parcel, flags);
                }
            }
        }
        parcel.writeString(ddStudent.relationCode);
        parcel.writeString(ddStudent.avatarUrlMedium);
        parcel.writeInt(ddStudent.workCollectionCount);
        parcel.writeInt(ddStudent.recentNegPointsByParent);
        parcel.writeString(ddStudent.relation);
        // A single nested user gets the same 1 or -1 presence marker as the note's own student and
        // content.
        if (ddStudent.mainParent == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUser(ddStudent.mainParent, parcel, flags);
        }
        parcel.writeInt(ddStudent.recentNegPointsByTeacher);
        parcel.writeInt(ddStudent.classId);
        // Booleans travel as the ints 1 or 0, and readStudent treats only 1 as true.
        parcel.writeInt(ddStudent.isMyChild ? 1 : 0);
        parcel.writeString(ddStudent.avatarUrlSmall);
        parcel.writeString(ddStudent.avatarFilePath);
        parcel.writeString(ddStudent.nickname);
        parcel.writeInt(ddStudent.recentPointsByParent);
        parcel.writeString(ddStudent.pinyinAbbr);
        parcel.writeString(ddStudent.duduAvatarUrlMedium);
        parcel.writeInt(ddStudent.recentPointsByTeacher);
        // duduAvatar goes through Java serialization rather than a field-by-field helper, so its
        // type must be Serializable, and readStudent casts it back to DDDuduAvatar.
        parcel.writeSerializable(ddStudent.duduAvatar);
        parcel.writeString(ddStudent.fullName);
        parcel.writeString(ddStudent.duduAvatarUrlAnim);
        parcel.writeString(ddStudent.dateOfBirth);
        parcel.writeInt(ddStudent.recentPosPointsByTeacher);
        parcel.writeString(ddStudent.firstName);
        parcel.writeInt(ddStudent.healthRecordCount);
        // The single classRecord reuses writeClassRecord, the same helper that writes each entry
        // of the classes list.
        if (ddStudent.classRecord == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeClassRecord(ddStudent.classRecord, parcel, flags);
        }
        parcel.writeInt(ddStudent.recentPosPointsByParent);
        parcel.writeString(ddStudent.duduAvatarUrlSmall);
        if (ddStudent.parents == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ddStudent.parents.size());
            for (DDUser parent : ddStudent.parents) {
                if (parent == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeUser(parent, parcel, flags);
                }
            }
        }
        // Dates also use Java serialization and are cast back to Date on read. mId is the only
        // long in the student layout, matched by readLong.
        parcel.writeSerializable(ddStudent.createdAt);
        parcel.writeInt(ddStudent.remoteId);
        parcel.writeSerializable(ddStudent.updatedAt);
        parcel.writeLong(ddStudent.mId);
    }

    /**
     * Writes one DDClassRecord, both for entries of the student's classes list and for its single
     * classRecord, in the order readClassRecord expects. The teacher and admin lists use the same
     * size-then-marker format, and each non-null member is written by writeUser.
     */
    private void writeClassRecord(DDClassRecord ddClassRecord, Parcel parcel, int flags) {
        parcel.writeString(ddClassRecord.classCode);
        parcel.writeInt(ddClassRecord.startYear);
        if (ddClassRecord.classTeachers == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ddClassRecord.classTeachers.size());
            for (DDUser teacher : ddClassRecord.classTeachers) {
                if (teacher == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeUser(teacher, parcel, flags);
                }
            }
        }
        parcel.writeInt(ddClassRecord.createdYear);
        parcel.writeInt(ddClassRecord.isDemo ? 1 : 0);
        parcel.writeInt(ddClassRecord.endYear);
        parcel.writeInt(ddClassRecord.archived ? 1 : 0);
        parcel.writeInt(ddClassRecord.studentsCount);
        if (ddClassRecord.classAdmins == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ddClassRecord.classAdmins.size());
            for (DDUser admin : ddClassRecord.classAdmins) {
                if (admin == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeUser(admin, parcel, flags);
                }
            }
        }
        parcel.writeString(ddClassRecord.adminNames);
        parcel.writeInt(ddClassRecord.schoolId);
        parcel.writeInt(ddClassRecord.grade);
        parcel.writeString(ddClassRecord.name);
        parcel.writeString(ddClassRecord.schoolName);
        parcel.writeSerializable(ddClassRecord.createdAt);
        parcel.writeInt(ddClassRecord.remoteId);
        parcel.writeSerializable(ddClassRecord.updatedAt);
        parcel.writeLong(ddClassRecord.mId);
    }

    /**
     * Writes one DDUser; it serves mainParent, parents, class teachers and class admins. Unlike
     * the other lists, the oauthAccounts and children lists carry no per-element marker: each
     * element goes straight through writeSerializable, and readUser reads exactly size elements
     * back.
     */
    private void writeUser(DDUser ddUser, Parcel parcel, int flags) {
        parcel.writeString(ddUser.role);
        parcel.writeString(ddUser.gender);
        parcel.writeInt(ddUser.phoneVerified ? 1 : 0);
        parcel.writeInt(ddUser.relationCode);
        parcel.writeString(ddUser.fullName);
        parcel.writeInt(ddUser.isActivated ? 1 : 0);
        parcel.writeString(ddUser.oauthAccountsString);
        parcel.writeInt(ddUser.hasPassword ? 1 : 0);
        if (ddUser.oauthAccounts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ddUser.oauthAccounts.size());
            for (DDOauthAccount ddOauthAccount : ddUser.oauthAccounts) {
                parcel.writeSerializable(ddOauthAccount);
            }
        }
        parcel.writeInt(ddUser.emailVerified ? 1 : 0);
        parcel.writeString(ddUser.avatarUrlThumb);
        parcel.writeString(ddUser.mobilePhone);
        parcel.writeString(ddUser.relationName);
        if (ddUser.children == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(ddUser.children.size());
            for (DDChildren ddChildren : ddUser.children) {
                parcel.writeSerializable(ddChildren);
            }
        }
        parcel.writeString(ddUser.avatarUrlSmall);
        parcel.writeString(ddUser.email);
        parcel.writeSerializable(ddUser.createdAt);
        parcel.writeInt(ddUser.remoteId);
        parcel.writeSerializable(ddUser.updatedAt);
        parcel.writeLong(ddUser.mId);
    }

    /**
     * Writes the note content. flags reaches only this method's writeParcelable call, which stores
     * the photo together with its class name so that readNoteContent can find DDPhoto's CREATOR.
     * The field order is the same as in DDNoteContent$$Parcelable.writeToParcel.
     */
    private void writeNoteContent(DDNoteContent ddNoteContent, Parcel parcel, int flags) {
        parcel.writeInt(ddNoteContent.studentId);
        parcel.writeString(ddNoteContent.date);
        parcel.writeInt(ddNoteContent.teacherId);
        parcel.writeParcelable(ddNoteContent.photo, flags);
        parcel.writeString(ddNoteContent.text);
        parcel.writeInt(ddNoteContent.published ? 1 : 0);
        parcel.writeString(ddNoteContent.title);
        parcel.writeInt(ddNoteContent.parentId);
        parcel.writeInt(ddNoteContent.remoteId);
    }

    /**
     * Mirror of writeStudent: it reads the same fields in the same order into a new DDStudent.
     */
    private DDStudent readStudent(Parcel parcel) {
        DDStudent ddStudent;
        ddStudent = new DDStudent();
        ddStudent.lastName = parcel.readString();
        ddStudent.gender = parcel.readString();
        ddStudent.studentCode = parcel.readString();
        ddStudent.mainParentId = parcel.readInt();
        // A negative count marks a null list, while zero gives an empty list, so null and empty
        // stay distinct after a round trip.
        int classCount = parcel.readInt();
        if (classCount < 0) {
            ddStudent.classes = null;
        } else {
            ArrayList<DDClassRecord> classes = new ArrayList<DDClassRecord>();
            for (int i = 0; i < classCount; i++) {
                // An element marker of -1 becomes a null entry; any other value means a class
                // record follows.
                classes.add((parcel.readInt() == -1) ? null : readClassRecord(parcel));
            }
            ddStudent.classes = classes;
        }
        ddStudent.relationCode = parcel.readString();
        ddStudent.avatarUrlMedium = parcel.readString();
        ddStudent.workCollectionCount = parcel.readInt();
        ddStudent.recentNegPointsByParent = parcel.readInt();
        ddStudent.relation = parcel.readString();
        ddStudent.mainParent = (parcel.readInt() == -1) ? null : readUser(parcel);
        ddStudent.recentNegPointsByTeacher = parcel.readInt();
        ddStudent.classId = parcel.readInt();
        // Only 1 reads as true, matching the 1 or 0 written by writeStudent.
        ddStudent.isMyChild = parcel.readInt() == 1;
        ddStudent.avatarUrlSmall = parcel.readString();
        ddStudent.avatarFilePath = parcel.readString();
        ddStudent.nickname = parcel.readString();
        ddStudent.recentPointsByParent = parcel.readInt();
        ddStudent.pinyinAbbr = parcel.readString();
        ddStudent.duduAvatarUrlMedium = parcel.readString();
        ddStudent.recentPointsByTeacher = parcel.readInt();
        ddStudent.duduAvatar = (DDDuduAvatar) parcel.readSerializable();
        ddStudent.fullName = parcel.readString();
        ddStudent.duduAvatarUrlAnim = parcel.readString();
        ddStudent.dateOfBirth = parcel.readString();
        ddStudent.recentPosPointsByTeacher = parcel.readInt();
        ddStudent.firstName = parcel.readString();
        ddStudent.healthRecordCount = parcel.readInt();
        ddStudent.classRecord = (parcel.readInt() == -1) ? null : readClassRecord(parcel);
        ddStudent.recentPosPointsByParent = parcel.readInt();
        ddStudent.duduAvatarUrlSmall = parcel.readString();
        // The parents list follows the same negative-count and per-element marker rules as
        // classes, with readUser for each present entry.
        int parentCount = parcel.readInt();
        if (parentCount < 0) {
            ddStudent.parents = null;
        } else {
            ArrayList<DDUser> parents = new ArrayList<DDUser>();
            for (int i = 0; i < parentCount; i++) {
                parents.add((parcel.readInt() == -1) ? null : readUser(parcel));
            }
            ddStudent.parents = parents;
        }
        ddStudent.createdAt = (Date) parcel.readSerializable();
        ddStudent.remoteId = parcel.readInt();
        ddStudent.updatedAt = (Date) parcel.readSerializable();
        ddStudent.mId = parcel.readLong();
        return ddStudent;
    }

    /**
     * Mirror of writeClassRecord. The teacher and admin lists follow the same negative-count and
     * per-element marker rules as the lists in readStudent.
     */
    private DDClassRecord readClassRecord(Parcel parcel) {
        DDClassRecord ddClassRecord;
        ddClassRecord = new DDClassRecord();
        ddClassRecord.classCode = parcel.readString();
        ddClassRecord.startYear = parcel.readInt();
        int teacherCount = parcel.readInt();
        if (teacherCount < 0) {
            ddClassRecord.classTeachers = null;
        } else {
            ArrayList<DDUser> teachers = new ArrayList<DDUser>();
            for (int i = 0; i < teacherCount; i++) {
                teachers.add((parcel.readInt() == -1) ? null : readUser(parcel));
            }
            ddClassRecord.classTeachers = teachers;
        }
        ddClassRecord.createdYear = parcel.readInt();
        ddClassRecord.isDemo = parcel.readInt() == 1;
        ddClassRecord.endYear = parcel.readInt();
        ddClassRecord.archived = parcel.readInt() == 1;
        ddClassRecord.studentsCount = parcel.readInt();
        int adminCount = parcel.readInt();
        if (adminCount < 0) {
            ddClassRecord.classAdmins = null;
        } else {
            ArrayList<DDUser> admins = new ArrayList<DDUser>();
            for (int i = 0; i < adminCount; i++) {
                admins.add((parcel.readInt() == -1) ? null : readUser(parcel));
            }
            ddClassRecord.classAdmins = admins;
        }
        ddClassRecord.adminNames = parcel.readString();
        ddClassRecord.schoolId = parcel.readInt();
        ddClassRecord.grade = parcel.readInt();
        ddClassRecord.name = parcel.readString();
        ddClassRecord.schoolName = parcel.readString();
        ddClassRecord.createdAt = (Date) parcel.readSerializable();
        ddClassRecord.remoteId = parcel.readInt();
        ddClassRecord.updatedAt = (Date) parcel.readSerializable();
        ddClassRecord.mId = parcel.readLong();
        return ddClassRecord;
    }

    /**
     * Mirror of writeUser. oauthAccounts and children have a count but no element markers, so each
     * of the count entries is read directly with readSerializable and then cast.
     */
    private DDUser readUser(Parcel parcel) {
        DDUser ddUser;
        ddUser = new DDUser();
        ddUser.role = parcel.readString();
        ddUser.gender = parcel.readString();
        ddUser.phoneVerified = parcel.readInt() == 1;
        ddUser.relationCode = parcel.readInt();
        ddUser.fullName = parcel.readString();
        ddUser.isActivated = parcel.readInt() == 1;
        ddUser.oauthAccountsString = parcel.readString();
        ddUser.hasPassword = parcel.readInt() == 1;
        int accountCount = parcel.readInt();
        if (accountCount < 0) {
            ddUser.oauthAccounts = null;
        } else {
            ArrayList<DDOauthAccount> accounts = new ArrayList<DDOauthAccount>();
            for (int i = 0; i < accountCount; i++) {
                accounts.add((DDOauthAccount) parcel.readSerializable());
            }
            ddUser.oauthAccounts = accounts;
        }
        ddUser.emailVerified = parcel.readInt() == 1;
        ddUser.avatarUrlThumb = parcel.readString();
        ddUser.mobilePhone = parcel.readString();
        ddUser.relationName = parcel.readString();
        int childCount = parcel.readInt();
        if (childCount < 0) {
            ddUser.children = null;
        } else {
            ArrayList<DDChildren> children = new ArrayList<DDChildren>();
            for (int i = 0; i < childCount; i++) {
                children.add((DDChildren) parcel.readSerializable());
            }
            ddUser.children = children;
        }
        ddUser.avatarUrlSmall = parcel.readString();
        ddUser.email = parcel.readString();
        ddUser.createdAt = (Date) parcel.readSerializable();
        ddUser.remoteId = parcel.readInt();
        ddUser.updatedAt = (Date) parcel.readSerializable();
        ddUser.mId = parcel.readLong();
        return ddUser;
    }

    /**
     * Mirror of writeNoteContent.
     */
    private DDNoteContent readNoteContent(Parcel parcel) {
        DDNoteContent ddNoteContent;
        ddNoteContent = new DDNoteContent();
        ddNoteContent.studentId = parcel.readInt();
        ddNoteContent.date = parcel.readString();
        ddNoteContent.teacherId = parcel.readInt();
        // readParcelable is given the class loader that loaded this wrapper, and uses it to
        // resolve the photo class name stored by writeParcelable.
        ddNoteContent.photo = (DDPhoto) parcel.readParcelable(DDMonthlyNote$$Parcelable.class.getClassLoader());
        ddNoteContent.text = parcel.readString();
        ddNoteContent.published = parcel.readInt() == 1;
        ddNoteContent.title = parcel.readString();
        ddNoteContent.parentId = parcel.readInt();
        ddNoteContent.remoteId = parcel.readInt();
        return ddNoteContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DDMonthlyNote getParcel() {
        return note;
    }

    /**
     * Android looks up this public static field to rebuild the wrapper on the receiving side.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates a typed array
     * of the given size.
     */
    public static final Parcelable.Creator<DDMonthlyNote$$Parcelable> CREATOR = new Parcelable.Creator<DDMonthlyNote$$Parcelable>() {

        @Override
        public DDMonthlyNote$$Parcelable createFromParcel(Parcel parcel) {
            return new DDMonthlyNote$$Parcelable(parcel);
        }

        @Override
        public DDMonthlyNote$$Parcelable[] newArray(int size) {
            return new DDMonthlyNote$$Parcelable[size];
        }
    };
}
