/*
 * Carries a DDPhotoTag through an Android Parcel by writing and reading its optional student, and
 * the class records and users nested in it, field by field. writeToParcel goes down writeStudent,
 * which calls writeClassRecord and writeUser, and the Parcel constructor walks the same path with
 * readStudent, readClassRecord and readUser. A Parcel stores no field names, so every read method
 * must take values in exactly the order its write method put them. A nullable object is preceded
 * by -1 for null or 1 for present, and a list by -1 for null or its size; CREATOR rebuilds the
 * wrapper and getParcel returns the tag.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

public class DDPhotoTag$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDPhotoTag>
{
	
	/**
	 * The wrapped tag; writeToParcel reads photoTag.student with no null check, so the wrapper
	 * must hold a non-null tag before it is written.
	 */
	private DDPhotoTag photoTag;
	/**
	 * Android needs this static CREATOR to rebuild the wrapper on the receiving side;
	 * createFromParcel simply runs the Parcel constructor, which reads fields in the order
	 * writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<DDPhotoTag$$Parcelable> CREATOR = new Parcelable.Creator<DDPhotoTag$$Parcelable>() {


		@Override
		public DDPhotoTag$$Parcelable createFromParcel(Parcel parcel) {
			return new DDPhotoTag$$Parcelable(parcel);
		}

		@Override
		public DDPhotoTag$$Parcelable[] newArray(int size) {
			return new DDPhotoTag$$Parcelable[size] ;
		}
	}
	;

	/**
	 * Keeps a reference to the given tag rather than a copy, so changes made to that tag before
	 * writeToParcel runs are what gets written.
	 */
	public DDPhotoTag$$Parcelable(DDPhotoTag tag) {
		photoTag = tag;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Presence marker for the student: -1 means null, 1 means the student's fields follow; the
		// reader checks only for -1, so any other value counts as present.
		if (photoTag.student == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeStudent(photoTag.student, parcel, flags);
		}
		// remoteId comes after the whole student subtree, so the reader can reach it only after
		// consuming every nested student, class and user field.
		parcel.writeInt(photoTag.remoteId);
	}

	/**
	 * Field order here must match readClassRecord exactly. A list is written as -1 when null,
	 * otherwise its size followed by one marker per element; for example teachers [A, null] writes
	 * 2, then 1 and A's fields, then -1.
	 */
	private void writeClassRecord(DDClassRecord classRecord, Parcel parcel, int flags) {
		parcel.writeString(classRecord.classCode);
		parcel.writeInt(classRecord.startYear);
		if (classRecord.classTeachers == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(classRecord.classTeachers.size());
			for (DDUser teacher : classRecord.classTeachers) {
				if (teacher == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeUser(teacher, parcel, flags);
				}
			}
		}
		parcel.writeInt(classRecord.createdYear);
		// Booleans are stored as int 1 or 0; the reader maps only 1 to true.
		parcel.writeInt(classRecord.isDemo ? 1 : 0);
		parcel.writeInt(classRecord.endYear);
		parcel.writeInt(classRecord.archived ? 1 : 0);
		parcel.writeInt(classRecord.studentsCount);
		if (classRecord.classAdmins == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(classRecord.classAdmins.size());
			for (DDUser admin : classRecord.classAdmins) {
				if (admin == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeUser(admin, parcel, flags);
				}
			}
		}
		parcel.writeString(classRecord.adminNames);
		parcel.writeInt(classRecord.schoolId);
		parcel.writeInt(classRecord.grade);
		parcel.writeString(classRecord.name);
		parcel.writeString(classRecord.schoolName);
		// Dates go through Java serialization and are cast back to Date on reading.
		parcel.writeSerializable(classRecord.createdAt);
		parcel.writeInt(classRecord.remoteId);
		parcel.writeSerializable(classRecord.updatedAt);
		// mId is a long and must be read with readLong; reading it as an int would shift every
		// value that follows.
		parcel.writeLong(classRecord.mId);
	}

	/**
	 * Writes one user in the order readUser expects. The oauthAccounts and children lists use the
	 * -1-or-size header, but their elements are written with writeSerializable and carry no
	 * per-element presence marker, unlike the DDUser lists.
	 */
	private void writeUser(DDUser user, Parcel parcel, int flags) {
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
			for (DDOauthAccount account : user.oauthAccounts) {
				parcel.writeSerializable(account);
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
	 * Writes one student in the order readStudent expects. The classes and parents lists,
	 * mainParent and classRecord each use the marker convention and recurse into writeClassRecord
	 * or writeUser, so the same person can be written more than once within one parcel.
	 */
	private void writeStudent(DDStudent student, Parcel parcel, int flags) {
		parcel.writeString(student.lastName);
		parcel.writeString(student.gender);
		parcel.writeString(student.studentCode);
		parcel.writeInt(student.mainParentId);
		if (student.classes == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(student.classes.size());
			for (DDClassRecord classRecord : student.classes) {
				if (classRecord == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeClassRecord(classRecord, parcel, flags);
				}
			}
		}
		parcel.writeString(student.relationCode);
		parcel.writeString(student.avatarUrlMedium);
		parcel.writeInt(student.workCollectionCount);
		parcel.writeInt(student.recentNegPointsByParent);
		parcel.writeString(student.relation);
		if (student.mainParent == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeUser(student.mainParent, parcel, flags);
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
		// duduAvatar is written with writeSerializable, and readStudent casts it back to
		// DDDuduAvatar.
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
			writeClassRecord(student.classRecord, parcel, flags);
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
					writeUser(parent, parcel, flags);
				}
			}
		}
		parcel.writeSerializable(student.createdAt);
		parcel.writeInt(student.remoteId);
		parcel.writeSerializable(student.updatedAt);
		parcel.writeLong(student.mId);
	}

	/**
	 * Builds a fresh DDPhotoTag from the parcel: reads the student marker, then the student if one
	 * is present, then remoteId, matching writeToParcel's order.
	 */
	public DDPhotoTag$$Parcelable(Parcel parcel) {
		photoTag = new DDPhotoTag();
		DDStudent student = null;
		if (parcel.readInt() == -1 ) {
			student = null;
		} else {
			student = readStudent(parcel);
		}
		photoTag.student = student;
		photoTag.remoteId = parcel.readInt();
	}

	/**
	 * Mirrors writeClassRecord. A negative size such as -1 leaves the list null, while 0 gives an
	 * empty list, so null and empty survive the round trip as distinct values.
	 */
	private DDClassRecord readClassRecord(Parcel parcel) {
		DDClassRecord classRecord = new DDClassRecord();
		classRecord.classCode = parcel.readString();
		classRecord.startYear = parcel.readInt();
		ArrayList<DDUser> classTeachers = null;
		int teachersSize = parcel.readInt();
		if (teachersSize >= 0) {
			classTeachers = new ArrayList<DDUser>();
			for (int i = 0; i < teachersSize; i++) {
				DDUser teacher = null;
				// A -1 element marker adds a null entry, so the list keeps the same length and
				// positions as the written one.
				if (parcel.readInt() == -1) {
					teacher = null;
				} else {
					teacher = readUser(parcel);
				}
				classTeachers.add(teacher);
			}
		}
		classRecord.classTeachers = classTeachers;
		classRecord.createdYear = parcel.readInt();
		// Only 1 gives true; any other stored value gives false.
		classRecord.isDemo = (parcel.readInt() == 1) ? true: false;
		classRecord.endYear = parcel.readInt();
		classRecord.archived = (parcel.readInt() == 1) ? true: false;
		classRecord.studentsCount = parcel.readInt();
		ArrayList<DDUser> classAdmins = null;
		int adminsSize = parcel.readInt();
		if (adminsSize >= 0) {
			classAdmins = new ArrayList<DDUser>();
			for (int i = 0; i < adminsSize; i++) {
				DDUser admin = null;
				if (parcel.readInt() == -1) {
					admin = null;
				} else {
					admin = readUser(parcel);
				}
				classAdmins.add(admin);
			}
		}
		classRecord.classAdmins = classAdmins;
		classRecord.adminNames = parcel.readString();
		classRecord.schoolId = parcel.readInt();
		classRecord.grade = parcel.readInt();
		classRecord.name = parcel.readString();
		classRecord.schoolName = parcel.readString();
		classRecord.createdAt = (java.util.Date) parcel.readSerializable();
		classRecord.remoteId = parcel.readInt();
		classRecord.updatedAt = (java.util.Date) parcel.readSerializable();
		classRecord.mId = parcel.readLong();
		return classRecord;
	}

	/**
	 * Mirrors writeUser; the serializable lists are rebuilt by casting each readSerializable
	 * result, with no per-element marker to read.
	 */
	private DDUser readUser(Parcel parcel) {
		DDUser user = new DDUser();
		user.role = parcel.readString();
		user.gender = parcel.readString();
		user.phoneVerified = (parcel.readInt() == 1) ? true: false;
		user.relationCode = parcel.readInt();
		user.fullName = parcel.readString();
		user.isActivated = (parcel.readInt() == 1) ? true: false;
		user.oauthAccountsString = parcel.readString();
		user.hasPassword = (parcel.readInt() == 1) ? true: false;
		ArrayList<DDOauthAccount> oauthAccounts = null;
		int accountsSize = parcel.readInt();
		if (accountsSize >= 0) {
			oauthAccounts = new ArrayList<DDOauthAccount>();
			for (int i = 0; i < accountsSize; i++) {
				oauthAccounts.add((DDOauthAccount) parcel.readSerializable());
			}
		}
		user.oauthAccounts = oauthAccounts;
		user.emailVerified = (parcel.readInt() == 1) ? true: false;
		user.avatarUrlThumb = parcel.readString();
		user.mobilePhone = parcel.readString();
		user.relationName = parcel.readString();
		ArrayList<DDChildren> children = null;
		int childrenSize = parcel.readInt();
		if (childrenSize >= 0) {
			children = new ArrayList<DDChildren>();
			for (int i = 0; i < childrenSize; i++) {
				children.add((DDChildren) parcel.readSerializable());
			}
		}
		user.children = children;
		user.avatarUrlSmall = parcel.readString();
		user.email = parcel.readString();
		user.createdAt = (java.util.Date) parcel.readSerializable();
		user.remoteId = parcel.readInt();
		user.updatedAt = (java.util.Date) parcel.readSerializable();
		user.mId = parcel.readLong();
		return user;
	}

	/**
	 * Mirrors writeStudent field by field, recursing into readClassRecord and readUser wherever
	 * writeStudent wrote a nested object.
	 */
	private DDStudent readStudent(Parcel parcel) {
		DDStudent student = new DDStudent();
		student.lastName = parcel.readString();
		student.gender = parcel.readString();
		student.studentCode = parcel.readString();
		student.mainParentId = parcel.readInt();
		ArrayList<DDClassRecord> classes = null;
		int classesSize = parcel.readInt();
		if (classesSize >= 0) {
			classes = new ArrayList<DDClassRecord>();
			for (int i = 0; i < classesSize; i++) {
				DDClassRecord classRecord = null;
				if (parcel.readInt() == -1) {
					classRecord = null;
				} else {
					classRecord = readClassRecord(parcel);
				}
				classes.add(classRecord);
			}
		}
		student.classes = classes;
		student.relationCode = parcel.readString();
		student.avatarUrlMedium = parcel.readString();
		student.workCollectionCount = parcel.readInt();
		student.recentNegPointsByParent = parcel.readInt();
		student.relation = parcel.readString();
		// Reads the presence marker that writeStudent put before mainParent; -1 leaves it null,
		// and any other value means a user's fields follow.
		if (parcel.readInt() == -1) {
			student.mainParent = null;
		} else {
			student.mainParent = readUser(parcel);
		}
		student.recentNegPointsByTeacher = parcel.readInt();
		student.classId = parcel.readInt();
		student.isMyChild = (parcel.readInt() == 1) ? true: false;
		student.avatarUrlSmall = parcel.readString();
		student.avatarFilePath = parcel.readString();
		student.nickname = parcel.readString();
		student.recentPointsByParent = parcel.readInt();
		student.pinyinAbbr = parcel.readString();
		student.duduAvatarUrlMedium = parcel.readString();
		student.recentPointsByTeacher = parcel.readInt();
		student.duduAvatar = (com.aldato.dududiary.models.DDDuduAvatar) parcel.readSerializable();
		student.fullName = parcel.readString();
		student.duduAvatarUrlAnim = parcel.readString();
		student.dateOfBirth = parcel.readString();
		student.recentPosPointsByTeacher = parcel.readInt();
		student.firstName = parcel.readString();
		student.healthRecordCount = parcel.readInt();
		if (parcel.readInt() == -1) {
			student.classRecord = null;
		} else {
			student.classRecord = readClassRecord(parcel);
		}
		student.recentPosPointsByParent = parcel.readInt();
		student.duduAvatarUrlSmall = parcel.readString();
		ArrayList<DDUser> parents = null;
		int parentsSize = parcel.readInt();
		if (parentsSize >= 0) {
			parents = new ArrayList<DDUser>();
			for (int i = 0; i < parentsSize; i++) {
				DDUser parent = null;
				if (parcel.readInt() == -1) {
					parent = null;
				} else {
					parent = readUser(parcel);
				}
				parents.add(parent);
			}
		}
		student.parents = parents;
		student.createdAt = (java.util.Date) parcel.readSerializable();
		student.remoteId = parcel.readInt();
		student.updatedAt = (java.util.Date) parcel.readSerializable();
		student.mId = parcel.readLong();
		return student;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public com.aldato.dududiary.models.DDPhotoTag getParcel() {
		// Returns the wrapped instance itself, not a copy.
		return photoTag;
	}

}
