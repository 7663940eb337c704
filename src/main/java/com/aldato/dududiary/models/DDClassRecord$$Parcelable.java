/*
 * Wraps a DDClassRecord so it can travel in an Android Parcel, as a Parceler ParcelWrapper.
 * writeToParcel writes every field of the record in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must change together. Users in the teacher and
 * admin lists go through writeDDUser and readDDUser, which apply the same ordering rule to user
 * fields. CREATOR rebuilds the wrapper from a parcel, and getParcel hands back the record.
 */
package com.aldato.dududiary.models;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DDClassRecord$$Parcelable implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDClassRecord> {

  /**
   * The wrapped record, either passed in directly or rebuilt from a parcel.
   */
  private com.aldato.dududiary.models.DDClassRecord classRecord;

  public  DDClassRecord$$Parcelable(android.os.Parcel parcel) {
    com.aldato.dududiary.models.DDClassRecord record = new com.aldato.dududiary.models.DDClassRecord();
    record.classCode = parcel.readString();
    record.startYear = parcel.readInt();
    java.util.ArrayList<com.aldato.dududiary.models.DDUser> teachers;
    // A negative count means the list was null when written; otherwise each entry is preceded by a
    // flag, -1 for a null user.
    int teacherCount = parcel.readInt();
    if (teacherCount < 0) {
      teachers = null;
    } else {
      teachers = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
      for (int i = 0; i < teacherCount; i++) {
        // Any flag other than -1 means a user's fields follow.
        com.aldato.dududiary.models.DDUser teacher = (parcel.readInt()==-1) ? null : readDDUser(parcel) ;
        teachers.add(teacher);
      }
    }
    record.classTeachers = teachers;
    record.createdYear = parcel.readInt();
    record.isDemo = parcel.readInt() == 1;
    record.endYear = parcel.readInt();
    record.archived = parcel.readInt() == 1;
    record.studentsCount = parcel.readInt();
    java.util.ArrayList<com.aldato.dududiary.models.DDUser> admins;
    int adminCount = parcel.readInt();
    if (adminCount < 0) {
      admins = null;
    } else {
      admins = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
      for (int i = 0; i < adminCount; i++) {
        com.aldato.dududiary.models.DDUser admin = (parcel.readInt()==-1) ? null : readDDUser(parcel) ;
        admins.add(admin);
      }
    }
    record.classAdmins = admins;
    record.adminNames = parcel.readString();
    record.schoolId = parcel.readInt();
    record.grade = parcel.readInt();
    record.name = parcel.readString();
    record.schoolName = parcel.readString();
    // Dates come back through Java serialization, so a null date that was written reads back as
    // null.
    record.createdAt = (java.util.Date)parcel.readSerializable();
    record.remoteId = parcel.readInt();
    record.updatedAt = (java.util.Date)parcel.readSerializable();
    record.mId = parcel.readLong();
    classRecord = record;
  }

  /**
   * Keeps the given record by reference; writeToParcel reads its fields at the time it is called.
   */
  public DDClassRecord$$Parcelable(com.aldato.dududiary.models.DDClassRecord record) {
    classRecord = record;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    parcel.writeString(classRecord.classCode);
    parcel.writeInt(classRecord.startYear);
    // A null list is written as -1 and an empty one as 0, so the reader can tell them apart. For
    // example, two teachers with the second null write 2, then 1 and the first user's fields, then
    // -1.
    if (classRecord.classTeachers == null) {
      parcel.writeInt(-1);
    } else { 
      parcel.writeInt(classRecord.classTeachers.size());
      for (com.aldato.dududiary.models.DDUser teacher : classRecord.classTeachers) {
        if (teacher == null) {
          parcel.writeInt(-1);
        } else { 
          parcel.writeInt(1);
          writeDDUser(teacher, parcel, flags);
        }
      }
    }
    parcel.writeInt(classRecord.createdYear);
    parcel.writeInt(classRecord.isDemo ? 1 : 0);
    parcel.writeInt(classRecord.endYear);
    parcel.writeInt(classRecord.archived ? 1 : 0);
    parcel.writeInt(classRecord.studentsCount);
    if (classRecord.classAdmins == null) {
      parcel.writeInt(-1);
    } else { 
      parcel.writeInt(classRecord.classAdmins.size());
      for (com.aldato.dududiary.models.DDUser admin : classRecord.classAdmins) {
        if (admin == null) {
          parcel.writeInt(-1);
        } else { 
          parcel.writeInt(1);
          writeDDUser(admin, parcel, flags);
        }
      }
    }
    parcel.writeString(classRecord.adminNames);
    parcel.writeInt(classRecord.schoolId);
    parcel.writeInt(classRecord.grade);
    parcel.writeString(classRecord.name);
    parcel.writeString(classRecord.schoolName);
    parcel.writeSerializable(classRecord.createdAt);
    parcel.writeInt(classRecord.remoteId);
    parcel.writeSerializable(classRecord.updatedAt);
    parcel.writeLong(classRecord.mId);
  }

  /**
   * Reads one DDUser in the order writeDDUser writes it; the caller has already consumed the
   * presence flag.
   */
  private com.aldato.dududiary.models.DDUser readDDUser(android.os.Parcel parcel) {
    com.aldato.dududiary.models.DDUser user = new com.aldato.dududiary.models.DDUser();
    user.role = parcel.readString();
    user.gender = parcel.readString();
    user.phoneVerified = parcel.readInt() == 1;
    user.relationCode = parcel.readInt();
    user.fullName = parcel.readString();
    user.isActivated = parcel.readInt() == 1;
    user.oauthAccountsString = parcel.readString();
    user.hasPassword = parcel.readInt() == 1;
    java.util.ArrayList<com.aldato.dududiary.models.DDOauthAccount> accounts;
    // Unlike the teacher and admin lists, these entries carry no per-item flag; each is read
    // straight as a Serializable.
    int accountCount = parcel.readInt();
    if (accountCount < 0) {
      accounts = null;
    } else {
      accounts = new java.util.ArrayList<com.aldato.dududiary.models.DDOauthAccount>();
      for (int i = 0; i < accountCount; i++) {
        com.aldato.dududiary.models.DDOauthAccount oauthAccount = (com.aldato.dududiary.models.DDOauthAccount)parcel.readSerializable();
        accounts.add(oauthAccount);
      }
    }
    user.oauthAccounts = accounts;
    user.emailVerified = parcel.readInt() == 1;
    user.avatarUrlThumb = parcel.readString();
    user.mobilePhone = parcel.readString();
    user.relationName = parcel.readString();
    java.util.ArrayList<com.aldato.dududiary.models.DDChildren> childrenList;
    int childrenCount = parcel.readInt();
    if (childrenCount < 0) {
      childrenList = null;
    } else {
      childrenList = new java.util.ArrayList<com.aldato.dududiary.models.DDChildren>();
      for (int i = 0; i < childrenCount; i++) {
        com.aldato.dududiary.models.DDChildren children = (com.aldato.dududiary.models.DDChildren)parcel.readSerializable();
        childrenList.add(children);
      }
    }
    user.children = childrenList;
    user.avatarUrlSmall = parcel.readString();
    user.email = parcel.readString();
    user.createdAt = (java.util.Date)parcel.readSerializable();
    user.remoteId = parcel.readInt();
    user.updatedAt = (java.util.Date)parcel.readSerializable();
    user.mId = parcel.readLong();
    return user;
  }

  /**
   * Writes user fields in the order readDDUser expects; the caller writes the presence flag before
   * calling.
   */
  private void writeDDUser(com.aldato.dududiary.models.DDUser user, android.os.Parcel parcel, int flags) {
    parcel.writeString(user.role);
    parcel.writeString(user.gender);
    parcel.writeInt(user.phoneVerified ? 1 : 0);
    parcel.writeInt(user.relationCode);
    parcel.writeString(user.fullName);
    parcel.writeInt(user.isActivated ? 1 : 0);
    parcel.writeString(user.oauthAccountsString);
    parcel.writeInt(user.hasPassword ? 1 : 0);
    // Count -1 marks a null list; DDOauthAccount and DDChildren entries are written whole through
    // Java serialization.
    if (user.oauthAccounts == null) {
      parcel.writeInt(-1);
    } else { 
      parcel.writeInt(user.oauthAccounts.size());
      for (com.aldato.dududiary.models.DDOauthAccount oauthAccount : user.oauthAccounts) {
        parcel.writeSerializable(oauthAccount);
      }
    }
    parcel.writeInt(user.emailVerified ? 1 : 0);
    parcel.writeString(user.avatarUrlThumb);
    parcel.writeString(user.mobilePhone);
    parcel.writeString(user.relationName);
    if (user.children == null) {
      parcel.writeInt(-1);
    } else { 
      parcel.writeInt(user.children.size());
      for (com.aldato.dududiary.models.DDChildren children : user.children) {
        parcel.writeSerializable(children);
      }
    }
    parcel.writeString(user.avatarUrlSmall);
    parcel.writeString(user.email);
    parcel.writeSerializable(user.createdAt);
    parcel.writeInt(user.remoteId);
    parcel.writeSerializable(user.updatedAt);
    parcel.writeLong(user.mId);
  }

  @Override
  public com.aldato.dududiary.models.DDClassRecord getParcel() {
    return classRecord;
  }

  /**
   * Each createFromParcel call reads one full record from the parcel.
   */
  public static final Parcelable.Creator<DDClassRecord$$Parcelable> CREATOR = new Parcelable.Creator<DDClassRecord$$Parcelable>() {


    @Override
    public DDClassRecord$$Parcelable[] newArray(int size) {
      return new DDClassRecord$$Parcelable[size];
    }

    @Override
    public DDClassRecord$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new DDClassRecord$$Parcelable(parcel);
    }

  };
}
