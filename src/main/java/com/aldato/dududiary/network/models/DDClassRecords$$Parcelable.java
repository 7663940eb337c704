/*
 * Turns a DDClassRecords object, whose classes field holds a list of DDClassRecord, into an
 * ordered run of values in an Android Parcel and back. writeToParcel writes a size prefix and then
 * each record through writeDDClassRecord, which writes each teacher and admin through writeDDUser.
 * The Parcel constructor reads the same sequence with readDDClassRecord and readDDUser. Reads
 * carry no field names, so each read method must consume values in exactly the order of its write
 * counterpart. A null list is written as size -1, and each nested record or user is preceded by 1
 * when present or -1 when null.
 */
package com.aldato.dududiary.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldato.dududiary.models.DDChildren;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Implements Parcelable so Android can write it into a Parcel, and Parceler's ParcelWrapper so
 * getParcel can hand back the DDClassRecords.
 */
public class DDClassRecords$$Parcelable implements Parcelable,
		ParcelWrapper<DDClassRecords> {

	private DDClassRecords ddClassRecords;
	/**
	 * Public static CREATOR field that Android requires to rebuild this type from a Parcel.
	 */
	public static final DDClassRecords$$Parcelable.DDClassRecordsParcelCreator CREATOR = new DDClassRecords$$Parcelable.DDClassRecordsParcelCreator();

	public DDClassRecords$$Parcelable(Parcel parcel) {
		DDClassRecords ddClassRecords = new DDClassRecords();
		this.ddClassRecords = ddClassRecords;
		// -1 restores a null list and 0 an empty one; otherwise size entries follow. For [r1,
		// null, r2] the stream holds 3, 1, r1's fields, -1, 1, r2's fields.
		int size = parcel.readInt();
		ArrayList list;
		if (size < 0) {
			list = null;
		} else {
			list = new ArrayList();
			for (int index = 0; index < size; ++index) {
				DDClassRecord record;
				// Only -1 marks a missing record; any other marker value leads into a full record
				// read.
				if (parcel.readInt() == -1) {
					record = null;
				} else {
					record = this.readDDClassRecord(parcel);
				}
				list.add(record);
			}
		}

		ddClassRecords.classes = list;
	}

	/**
	 * Keeps the given reference for writing; writeToParcel sees whatever the object holds when it
	 * runs.
	 */
	public DDClassRecords$$Parcelable(DDClassRecords records) {
		this.ddClassRecords = records;
	}

	/**
	 * A null wrapped DDClassRecords throws NullPointerException here, since classes is read
	 * directly.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		if (this.ddClassRecords.classes == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(this.ddClassRecords.classes.size());
			Iterator iterator = this.ddClassRecords.classes.iterator();

			while (iterator.hasNext()) {
				DDClassRecord ddClassRecord = (DDClassRecord) iterator.next();
				if (ddClassRecord == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					this.writeDDClassRecord(ddClassRecord, parcel,
							flags);
				}
			}
		}

	}

	/**
	 * Field order must match writeDDClassRecord exactly; moving a single read shifts every later
	 * value and corrupts the rest of the stream.
	 */
	private DDClassRecord readDDClassRecord(Parcel parcel) {
		DDClassRecord record = new DDClassRecord();
		record.classCode = parcel.readString();
		record.startYear = parcel.readInt();
		int teacherCount = parcel.readInt();
		ArrayList teachers;
		if (teacherCount < 0) {
			teachers = null;
		} else {
			teachers = new ArrayList();

			for (int index = 0; index < teacherCount; ++index) {
				DDUser teacher;
				if (parcel.readInt() == -1) {
					teacher = null;
				} else {
					teacher = this.readDDUser(parcel);
				}

				teachers.add(teacher);
			}
		}

		record.classTeachers = teachers;
		record.createdYear = parcel.readInt();
		// Booleans are stored as 1 or 0, and only 1 reads back as true.
		record.isDemo = parcel.readInt() == 1;
		record.endYear = parcel.readInt();
		record.archived = parcel.readInt() == 1;
		record.studentsCount = parcel.readInt();
		// Admins use the same size prefix and per-entry 1 or -1 markers as teachers.
		int adminCount = parcel.readInt();
		ArrayList admins;
		if (adminCount < 0) {
			admins = null;
		} else {
			admins = new ArrayList();
			for (int index = 0; index < adminCount; ++index) {
				DDUser admin;
				if (parcel.readInt() == -1) {
					admin = null;
				} else {
					admin = this.readDDUser(parcel);
				}

				admins.add(admin);
			}
		}

		record.classAdmins = admins;
		record.adminNames = parcel.readString();
		record.schoolId = parcel.readInt();
		record.grade = parcel.readInt();
		record.name = parcel.readString();
		record.schoolName = parcel.readString();
		record.createdAt = (Date) parcel.readSerializable();
		record.remoteId = parcel.readInt();
		record.updatedAt = (Date) parcel.readSerializable();
		record.mId = parcel.readLong();
		return record;
	}

  /**
   * Reads one teacher or admin in writeDDUser's order.
   */
  private DDUser readDDUser(Parcel parcel) {
    DDUser user = new DDUser();
    user.role = parcel.readString();
    user.gender = parcel.readString();
    user.phoneVerified = parcel.readInt() == 1;
    user.relationCode = parcel.readInt();
    user.fullName = parcel.readString();
    user.isActivated = parcel.readInt() == 1;
    user.oauthAccountsString = parcel.readString();
    user.hasPassword = parcel.readInt() == 1;
    // OAuth accounts and children have a size prefix but no per-element marker; each element is a
    // single Serializable value.
    int accountCount = parcel.readInt();
    ArrayList accounts;
    if (accountCount < 0) {
      accounts = null;
    } else {
      accounts = new ArrayList();
      for (int index = 0; index < accountCount; ++index) {
        DDOauthAccount account = (DDOauthAccount) parcel.readSerializable();
        accounts.add(account);
      }
    }

    user.oauthAccounts = accounts;
    user.emailVerified = parcel.readInt() == 1;
    user.avatarUrlThumb = parcel.readString();
    user.mobilePhone = parcel.readString();
    user.relationName = parcel.readString();
    int childCount = parcel.readInt();
    ArrayList children;
    if (childCount < 0) {
      children = null;
    } else {
      children = new ArrayList();

      for (int index = 0; index < childCount; ++index) {
        DDChildren child = (DDChildren) parcel.readSerializable();
        children.add(child);
      }
    }

    user.children = children;
    user.avatarUrlSmall = parcel.readString();
    user.email = parcel.readString();
    user.createdAt = (Date) parcel.readSerializable();
    user.remoteId = parcel.readInt();
    user.updatedAt = (Date) parcel.readSerializable();
    user.mId = parcel.readLong();
    return user;
  }

	/**
	 * Writes the record layout that readDDClassRecord reads, passing flags on to writeDDUser.
	 */
	private void writeDDClassRecord(DDClassRecord ddClassRecord, Parcel parcel, int flags) {
     parcel.writeString(ddClassRecord.classCode);
    parcel.writeInt(ddClassRecord.startYear);
      if(ddClassRecord.classTeachers == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(ddClassRecord.classTeachers.size());
        Iterator teacherIterator = ddClassRecord.classTeachers.iterator();

        while(teacherIterator.hasNext()) {
          DDUser ddUser = (DDUser)teacherIterator.next();
          if(ddUser == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            this.writeDDUser(ddUser, parcel, flags);
          }
        }
      }

      parcel.writeInt(ddClassRecord.createdYear);
      parcel.writeInt(ddClassRecord.isDemo?1:0);
      parcel.writeInt(ddClassRecord.endYear);
      parcel.writeInt(ddClassRecord.archived?1:0);
      parcel.writeInt(ddClassRecord.studentsCount);
      if(ddClassRecord.classAdmins == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(ddClassRecord.classAdmins.size());
        Iterator adminIterator = ddClassRecord.classAdmins.iterator();

        while(adminIterator.hasNext()) {
          DDUser ddUser1 = (DDUser)adminIterator.next();
          if(ddUser1 == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            this.writeDDUser(ddUser1, parcel, flags);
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
	 * Writes one user; keep in step with readDDUser when adding or moving a field.
	 */
	private void writeDDUser(DDUser user, Parcel parcel, int flags) {
		parcel.writeString(user.role);
    parcel.writeString(user.gender);
    parcel.writeInt(user.phoneVerified?1:0);
    parcel.writeInt(user.relationCode);
    parcel.writeString(user.fullName);
    parcel.writeInt(user.isActivated?1:0);
    parcel.writeString(user.oauthAccountsString);
    parcel.writeInt(user.hasPassword?1:0);
    // A null list becomes -1 and reads back as null; an empty list writes 0 and reads back empty.
    if(user.oauthAccounts == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(user.oauthAccounts.size());
      Iterator accountIterator = user.oauthAccounts.iterator();

      while(accountIterator.hasNext()) {
        DDOauthAccount ddOauthAccount = (DDOauthAccount)accountIterator.next();
        parcel.writeSerializable(ddOauthAccount);
      }
    }

    parcel.writeInt(user.emailVerified?1:0);
    parcel.writeString(user.avatarUrlThumb);
    parcel.writeString(user.mobilePhone);
    parcel.writeString(user.relationName);
    if(user.children == null) {
      parcel.writeInt(-1);
    } else {
      parcel.writeInt(user.children.size());
      Iterator childIterator = user.children.iterator();

      while(childIterator.hasNext()) {
        DDChildren ddChildren = (DDChildren)childIterator.next();
        parcel.writeSerializable(ddChildren);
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
	 * 0 means no file descriptors are flagged in the contents.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the wrapped value, whether passed in or rebuilt from a Parcel.
	 */
	public DDClassRecords getParcel() {
		return this.ddClassRecords;
	}

	/**
	 * Creator behind CREATOR: createFromParcel delegates to the Parcel constructor, and newArray
	 * allocates an array of the given size with all slots null.
	 */
	private static final class DDClassRecordsParcelCreator implements
			Parcelable.Creator<DDClassRecords$$Parcelable> {
		private DDClassRecordsParcelCreator() {
		}

		public DDClassRecords$$Parcelable createFromParcel(Parcel parcel) {
			return new DDClassRecords$$Parcelable(parcel);
		}

		public DDClassRecords$$Parcelable[] newArray(int size) {
			return new DDClassRecords$$Parcelable[size];
		}
	}
}
