/*
 * Turns a DDChildrens object, whose children field holds a list of DDStudent, into a flat run of
 * values in an Android Parcel and back again. writeToParcel walks the list and hands each student
 * to writeDDStudent, which calls writeDDClassRecord and writeDDUser for nested records. The Parcel
 * constructor mirrors this with readDDStudent, readDDClassRecord and readDDUser. A Parcel carries
 * no field names, so each read method must consume values in exactly the order its matching write
 * method produced them. Lists are prefixed with their size, or -1 for null, and nested objects
 * with a 1 or -1 presence marker.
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
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Implements Parcelable so Android can write it into a Parcel, and Parceler's ParcelWrapper so
 * callers get the wrapped DDChildrens back through getParcel.
 */
public class DDChildrens$$Parcelable implements Parcelable, ParcelWrapper<DDChildrens> {

	/**
	 * The wrapped value; set by either constructor and returned by getParcel as the same
	 * reference.
	 */
	private DDChildrens childrens;
	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
	 * it delegates to the Parcel constructor.
	 */
	public static final DDChildrens$$Parcelable.DDChildrensParcelCreator CREATOR = new DDChildrens$$Parcelable.DDChildrensParcelCreator();

	public DDChildrens$$Parcelable(Parcel parcel) {
		DDChildrens childrens = new DDChildrens();
		this.childrens = childrens;
		// Size prefix from writeToParcel: -1 restores a null list, 0 an empty list, and any other
		// n means n entries follow, each with its own presence marker.
		int size = parcel.readInt();
		ArrayList list;
		if (size < 0) {
			list = null;
		} else {
			list = new ArrayList();
			for (int index = 0; index < size; ++index) {
				DDStudent student;
				// Only -1 means absent; writeToParcel writes 1 for a present student, but any
				// other value is also read as present. For a list [a, null] the stream holds 2, 1,
				// a's fields, -1, and this loop rebuilds [a, null].
				if (parcel.readInt() == -1) {
					student = null;
				} else {
					student = this.readDDStudent(parcel);
				}
				list.add(student);
			}
		}

		childrens.children = list;
	}

	/**
	 * Wraps an existing object for writing; the reference is kept, so whatever it holds when
	 * writeToParcel runs is what gets written.
	 */
	public DDChildrens$$Parcelable(DDChildrens childrens) {
		this.childrens = childrens;
	}

	/**
	 * Writes the layout the Parcel constructor reads, and passes flags down unchanged to the
	 * nested write methods. A null wrapped DDChildrens throws NullPointerException here, since its
	 * children field is read directly.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		if (this.childrens.children == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(this.childrens.children.size());
			Iterator iterator = this.childrens.children.iterator();

			while (iterator.hasNext()) {
				DDStudent ddStudent = (DDStudent) iterator.next();
				if (ddStudent == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					this.writeDDStudent(ddStudent, parcel, flags);
				}
			}
		}

	}

	/**
	 * Reads one student in the exact field order of writeDDStudent; adding, removing or reordering
	 * a field in only one of the two methods shifts every later read and corrupts the rest of the
	 * stream.
	 */
	private DDStudent readDDStudent(Parcel parcel) {
		DDStudent student = new DDStudent();
		student.lastName = parcel.readString();
		student.gender = parcel.readString();
		student.studentCode = parcel.readString();
		student.mainParentId = parcel.readInt();
		// Same -1 or size convention as the top-level list; each class record then has its own 1
		// or -1 marker.
		int classCount = parcel.readInt();
		ArrayList classes;
		if (classCount < 0) {
			classes = null;
		} else {
			classes = new ArrayList();
			for (int index = 0; index < classCount; ++index) {
				DDClassRecord classRecord;
				if (parcel.readInt() == -1) {
					classRecord = null;
				} else {
					classRecord = this.readDDClassRecord(parcel);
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
		DDUser mainParent;
		if (parcel.readInt() == -1) {
			mainParent = null;
		} else {
			mainParent = this.readDDUser(parcel);
		}

		student.mainParent = mainParent;
		student.recentNegPointsByTeacher = parcel.readInt();
		student.classId = parcel.readInt();
		// Booleans travel as ints: writeDDStudent writes 1 or 0, and only 1 reads back as true.
		student.isMyChild = parcel.readInt() == 1;
		student.avatarUrlSmall = parcel.readString();
		student.avatarFilePath = parcel.readString();
		student.nickname = parcel.readString();
		student.recentPointsByParent = parcel.readInt();
		student.pinyinAbbr = parcel.readString();
		student.duduAvatarUrlMedium = parcel.readString();
		student.recentPointsByTeacher = parcel.readInt();
		// Serializable values get no presence marker of their own; if the stream is out of step,
		// this cast fails with ClassCastException.
		student.duduAvatar = (DDDuduAvatar) parcel.readSerializable();
		student.fullName = parcel.readString();
		student.duduAvatarUrlAnim = parcel.readString();
		student.dateOfBirth = parcel.readString();
		student.recentPosPointsByTeacher = parcel.readInt();
		student.firstName = parcel.readString();
		student.healthRecordCount = parcel.readInt();
		DDClassRecord currentClass;
		if (parcel.readInt() == -1) {
			currentClass = null;
		} else {
			currentClass = this.readDDClassRecord(parcel);
		}

		student.classRecord = currentClass;
		student.recentPosPointsByParent = parcel.readInt();
		student.duduAvatarUrlSmall = parcel.readString();
		int parentCount = parcel.readInt();
		ArrayList parents;
		if (parentCount < 0) {
			parents = null;
		} else {
			parents = new ArrayList();
			for (int index = 0; index < parentCount; ++index) {
				DDUser parent;
				if (parcel.readInt() == -1) {
					parent = null;
				} else {
					parent = this.readDDUser(parcel);
				}

				parents.add(parent);
			}
		}

		student.parents = parents;
		student.createdAt = (Date) parcel.readSerializable();
		student.remoteId = parcel.readInt();
		student.updatedAt = (Date) parcel.readSerializable();
		// mId is the last value of a student; the next value in the stream is the following list
		// entry's marker.
		student.mId = parcel.readLong();
		return student;
	}

	/**
	 * Reads one class record in writeDDClassRecord's order; used both for each entry of
	 * student.classes and for the single student.classRecord.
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
		record.isDemo = parcel.readInt() == 1;
		record.endYear = parcel.readInt();
		record.archived = parcel.readInt() == 1;
		record.studentsCount = parcel.readInt();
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
	 * Reads one user in writeDDUser's order; called for a student's mainParent and parents and for
	 * a class record's teachers and admins.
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
		// OAuth accounts and children are counted but carry no per-element marker: each element is
		// one Serializable read, matching writeDDUser's loop.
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
	 * The order of writes here defines the layout that readDDStudent must follow field by field.
	 */
	private void writeDDStudent(DDStudent ddStudent, Parcel parcel, int flags) {
		parcel.writeString(ddStudent.lastName);
		parcel.writeString(ddStudent.gender);
		parcel.writeString(ddStudent.studentCode);
		parcel.writeInt(ddStudent.mainParentId);
		if (ddStudent.classes == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(ddStudent.classes.size());
			Iterator classIterator = ddStudent.classes.iterator();

			while (classIterator.hasNext()) {
				DDClassRecord ddClassRecord = (DDClassRecord) classIterator.next();
				if (ddClassRecord == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					this.writeDDClassRecord(ddClassRecord, parcel, flags);
				}
			}
		}

		parcel.writeString(ddStudent.relationCode);
		parcel.writeString(ddStudent.avatarUrlMedium);
		parcel.writeInt(ddStudent.workCollectionCount);
		parcel.writeInt(ddStudent.recentNegPointsByParent);
		parcel.writeString(ddStudent.relation);
		// A single nested user is written as 1 followed by its fields, or -1 alone when absent.
		if (ddStudent.mainParent == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			this.writeDDUser(ddStudent.mainParent, parcel, flags);
		}

		parcel.writeInt(ddStudent.recentNegPointsByTeacher);
		parcel.writeInt(ddStudent.classId);
		// isMyChild goes out as 1 or 0; readDDStudent compares against 1.
		parcel.writeInt(ddStudent.isMyChild ? 1 : 0);
		parcel.writeString(ddStudent.avatarUrlSmall);
		parcel.writeString(ddStudent.avatarFilePath);
		parcel.writeString(ddStudent.nickname);
		parcel.writeInt(ddStudent.recentPointsByParent);
		parcel.writeString(ddStudent.pinyinAbbr);
		parcel.writeString(ddStudent.duduAvatarUrlMedium);
		parcel.writeInt(ddStudent.recentPointsByTeacher);
		parcel.writeSerializable(ddStudent.duduAvatar);
		parcel.writeString(ddStudent.fullName);
		parcel.writeString(ddStudent.duduAvatarUrlAnim);
		parcel.writeString(ddStudent.dateOfBirth);
		parcel.writeInt(ddStudent.recentPosPointsByTeacher);
		parcel.writeString(ddStudent.firstName);
		parcel.writeInt(ddStudent.healthRecordCount);
		if (ddStudent.classRecord == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			this.writeDDClassRecord(ddStudent.classRecord, parcel, flags);
		}

		parcel.writeInt(ddStudent.recentPosPointsByParent);
		parcel.writeString(ddStudent.duduAvatarUrlSmall);
		if (ddStudent.parents == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(ddStudent.parents.size());
			Iterator parentIterator = ddStudent.parents.iterator();

			while (parentIterator.hasNext()) {
				DDUser ddUser = (DDUser) parentIterator.next();
				if (ddUser == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					this.writeDDUser(ddUser, parcel, flags);
				}
			}
		}

		parcel.writeSerializable(ddStudent.createdAt);
		parcel.writeInt(ddStudent.remoteId);
		parcel.writeSerializable(ddStudent.updatedAt);
		parcel.writeLong(ddStudent.mId);
	}

	/**
	 * Writes one class record; serves both the entries of student.classes and student.classRecord,
	 * and must stay in step with readDDClassRecord.
	 */
	private void writeDDClassRecord(DDClassRecord ddClassRecord, Parcel parcel, int flags) {
		parcel.writeString(ddClassRecord.classCode);
		parcel.writeInt(ddClassRecord.startYear);
		if (ddClassRecord.classTeachers == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(ddClassRecord.classTeachers.size());
			Iterator teacherIterator = ddClassRecord.classTeachers.iterator();

			while (teacherIterator.hasNext()) {
				DDUser ddUser = (DDUser) teacherIterator.next();
				if (ddUser == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					this.writeDDUser(ddUser, parcel, flags);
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
			Iterator adminIterator = ddClassRecord.classAdmins.iterator();

			while (adminIterator.hasNext()) {
				DDUser ddUser1 = (DDUser) adminIterator.next();
				if (ddUser1 == null) {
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
	 * Writes one user; oauthAccounts and children elements are passed straight to
	 * writeSerializable with no marker, unlike the DDUser and DDClassRecord lists.
	 */
	private void writeDDUser(DDUser ddUser, Parcel parcel, int flags) {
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
			Iterator accountIterator = ddUser.oauthAccounts.iterator();

			while (accountIterator.hasNext()) {
				DDOauthAccount ddOauthAccount = (DDOauthAccount) accountIterator.next();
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
			Iterator childIterator = ddUser.children.iterator();

			while (childIterator.hasNext()) {
				DDChildren ddChildren = (DDChildren) childIterator.next();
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
	 * 0 means no special objects such as file descriptors are flagged in the contents.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the wrapped DDChildrens, either the one passed in or the one rebuilt from a Parcel.
	 */
	public DDChildrens getParcel() {
		return this.childrens;
	}

	/**
	 * Factory Android calls through CREATOR; the private constructor leaves the instance held by
	 * CREATOR as the only one.
	 */
	private static final class DDChildrensParcelCreator implements
			Parcelable.Creator<DDChildrens$$Parcelable> {
		private DDChildrensParcelCreator() {
		}

		public DDChildrens$$Parcelable createFromParcel(Parcel parcel) {
			return new DDChildrens$$Parcelable(parcel);
		}

		/**
		 * Allocates an array of the requested size with all slots null, as Parcelable.Creator
		 * requires for typed array reads.
		 */
		public DDChildrens$$Parcelable[] newArray(int size) {
			return new DDChildrens$$Parcelable[size];
		}
	}
}
