/*
 * Converts a DDPost, together with the student, class records, users and post metadata it points
 * to, into an Android Parcel and back. It is a Parceler ParcelWrapper. writeToParcel walks the
 * post's fields in a fixed order and hands nested objects to writeStudent, writeClassRecord,
 * writeUser and writePostMeta. The Parcel constructor, reached through CREATOR, reads the same
 * order back through the matching read helpers. Each write helper and its read helper must list
 * fields in identical sequence, because a Parcel carries no field names and one misplaced field
 * shifts every later value. Nullable objects are preceded by -1 (null) or 1, and lists by -1
 * (null) or their size.
 */
package com.aldato.dududiary.models;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Holds one DDPost, either handed in by a caller or rebuilt from a Parcel, and exposes it through
 * getParcel.
 */
public class DDPost$$Parcelable implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDPost> {

	/**
	 * The wrapped post; writeToParcel dereferences it straight away, so it must be non-null before
	 * the wrapper is written.
	 */
	private com.aldato.dududiary.models.DDPost post;

	/**
	 * Wraps an existing post for writing; nothing is copied, so later changes to the post show up
	 * in what gets written.
	 */
	public DDPost$$Parcelable(com.aldato.dududiary.models.DDPost post) {
		this.post = post;
	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Writes the post field by field; the Parcel constructor below must read in exactly this
	 * order, so adding a field means adding it at the same position in both.
	 */
	@Override
	public void writeToParcel(android.os.Parcel parcel, int flags) {
		parcel.writeSerializable(post.endDate);
		// A nested object costs one int marker (-1 for null, 1 for present) followed, when
		// present, by its fields; the reader tests only for -1.
		if (post.student == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeStudent(post.student, parcel, flags);
		}
		parcel.writeString(post.subject);
		parcel.writeSerializable(post.video);
		parcel.writeString(post.type);
		// Lists are written as -1 for null or the size followed by each element. An empty list
		// writes 0 and reads back as an empty list, not null; a list of two photos writes 2 and
		// then two parcelables.
		if (post.photos == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(post.photos.size());
			for (com.aldato.dududiary.models.DDPhoto ddphoto : post.photos) {
				// Photos go through writeParcelable, which stores the element's class name, while
				// likes, tags, comments and mentions below use writeSerializable.
				parcel.writeParcelable(ddphoto, flags);
			}
		}
		// Booleans travel as 1 or 0, and the reader treats only 1 as true.
		parcel.writeInt(post.liked ? 1 : 0);
		parcel.writeSerializable(post.createdAt);
		parcel.writeInt(post.likesCount);
		parcel.writeInt(post.likeId);
		parcel.writeInt(post.isPublic ? 1 : 0);
		parcel.writeString(post.text);
		parcel.writeString(post.htmlText);
		parcel.writeSerializable(post.updatedAt);
		if (post.likes == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(post.likes.size());
			for (com.aldato.dududiary.models.DDLike ddlike : post.likes) {
				parcel.writeSerializable(ddlike);
			}
		}
		if (post.studentTags == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(post.studentTags.size());
			for (com.aldato.dududiary.models.DDStudentTag ddstudentTag : post.studentTags) {
				parcel.writeSerializable(ddstudentTag);
			}
		}
		if (post.comments == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(post.comments.size());
			for (com.aldato.dududiary.models.DDComment ddcomment : post.comments) {
				parcel.writeSerializable(ddcomment);
			}
		}
		// The author is a user written inline by writeUser, not as a Serializable, so the reader
		// must call readUser at the same point.
		if (post.author == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writeUser(post.author, parcel, flags);
		}
		parcel.writeInt(post.remoteId);
		parcel.writeString(post.sharedUrl);
		parcel.writeInt(post.commentsCount);
		parcel.writeSerializable(post.pointRecord);
		// Post metadata uses the same -1/1 presence marker and then its six fields from
		// writePostMeta.
		if (post.meta == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(1);
			writePostMeta(post.meta, parcel, flags);
		}
		if (post.mentions == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(post.mentions.size());
			for (com.aldato.dududiary.models.DDMention ddmention : post.mentions) {
				parcel.writeSerializable(ddmention);
			}
		}
		// startDate is the last value written; the constructor reads it last.
		parcel.writeSerializable(post.startDate);
	}

	/**
	 * Mirrors writeStudent field for field. It recurses into readClassRecord and readUser for the
	 * nested class list, the main parent, the current class record and the parents list.
	 */
	private com.aldato.dududiary.models.DDStudent readStudent(android.os.Parcel parcel) {
		com.aldato.dududiary.models.DDStudent student;
		student = new com.aldato.dududiary.models.DDStudent();
		student.lastName = parcel.readString();
		student.gender = parcel.readString();
		student.studentCode = parcel.readString();
		student.mainParentId = parcel.readInt();
		// A negative count means the list was null; otherwise exactly classCount entries follow,
		// each with its own marker.
		int classCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDClassRecord> classes;
		if (classCount < 0) {
			classes = null;
		} else {
			classes = new java.util.ArrayList<com.aldato.dududiary.models.DDClassRecord>();
			int i = 0;
			for (i = 0; i < classCount; i++) {
				com.aldato.dududiary.models.DDClassRecord ddclassRecord;
				// Inside this list each element carries a -1/1 marker, so a null entry is kept as
				// null at its position instead of being dropped.
				if (parcel.readInt() == -1) {
					ddclassRecord = null;
				} else {
					ddclassRecord = readClassRecord(parcel);
				}
				classes.add(ddclassRecord);
			}
		}
		student.classes = classes;
		student.relationCode = parcel.readString();
		student.avatarUrlMedium = parcel.readString();
		student.workCollectionCount = parcel.readInt();
		student.recentNegPointsByParent = parcel.readInt();
		student.relation = parcel.readString();
		if (parcel.readInt() == -1) {
			student.mainParent = null;
		} else {
			student.mainParent = readUser(parcel);
		}
		student.recentNegPointsByTeacher = parcel.readInt();
		student.classId = parcel.readInt();
		// Stored as 1 or 0 by writeStudent; any value other than 1 reads as false.
		student.isMyChild = parcel.readInt() == 1;
		student.avatarUrlSmall = parcel.readString();
		student.avatarFilePath = parcel.readString();
		student.nickname = parcel.readString();
		student.recentPointsByParent = parcel.readInt();
		student.pinyinAbbr = parcel.readString();
		student.duduAvatarUrlMedium = parcel.readString();
		student.recentPointsByTeacher = parcel.readInt();
		// readSerializable returns Object, so the cast assumes the slot holds what writeStudent
		// put there; reading out of order fails here with a ClassCastException.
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
		int parentCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDUser> parents;
		if (parentCount < 0) {
			parents = null;
		} else {
			parents = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
			int i = 0;
			for (i = 0; i < parentCount; i++) {
				com.aldato.dududiary.models.DDUser ddUser;
				if (parcel.readInt() == -1) {
					ddUser = null;
				} else {
					ddUser = readUser(parcel);
				}
				parents.add(ddUser);
			}
		}
		student.parents = parents;
		student.createdAt = (java.util.Date) parcel.readSerializable();
		student.remoteId = parcel.readInt();
		student.updatedAt = (java.util.Date) parcel.readSerializable();
		// mId is the only long in the student record and must be read with readLong to consume the
		// 8 bytes writeLong wrote.
		student.mId = parcel.readLong();
		return student;
	}

	/**
	 * Mirrors writeClassRecord. Teachers and admins are lists of users read through readUser, each
	 * entry guarded by its own null marker.
	 */
	private com.aldato.dududiary.models.DDClassRecord readClassRecord(android.os.Parcel parcel) {
		com.aldato.dududiary.models.DDClassRecord classRecord;
		classRecord = new com.aldato.dududiary.models.DDClassRecord();
		classRecord.classCode = parcel.readString();
		classRecord.startYear = parcel.readInt();
		int teacherCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDUser> teachers;
		if (teacherCount < 0) {
			teachers = null;
		} else {
			teachers = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
			int i = 0;
			for (i = 0; i < teacherCount; i++) {
				com.aldato.dududiary.models.DDUser ddUser;
				if (parcel.readInt() == -1) {
					ddUser = null;
				} else {
					ddUser = readUser(parcel);
				}
				teachers.add(ddUser);
			}
		}
		classRecord.classTeachers = teachers;
		classRecord.createdYear = parcel.readInt();
		classRecord.isDemo = parcel.readInt() == 1;
		classRecord.endYear = parcel.readInt();
		classRecord.archived = parcel.readInt() == 1;
		classRecord.studentsCount = parcel.readInt();
		int adminCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDUser> admins;
		if (adminCount < 0) {
			admins = null;
		} else {
			admins = new java.util.ArrayList<com.aldato.dududiary.models.DDUser>();
			int i = 0;
			for (i = 0; i < adminCount; i++) {
				com.aldato.dududiary.models.DDUser ddUser;
				if (parcel.readInt() == -1) {
					ddUser = null;
				} else {
					ddUser = readUser(parcel);
				}
				admins.add(ddUser);
			}
		}
		classRecord.classAdmins = admins;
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
	 * Mirrors writeUser. Its OAuth accounts and children lists carry no per-element marker: after
	 * the count, each element is a single readSerializable.
	 */
	private com.aldato.dududiary.models.DDUser readUser(android.os.Parcel parcel) {
		com.aldato.dududiary.models.DDUser user;
		user = new com.aldato.dududiary.models.DDUser();
		user.role = parcel.readString();
		user.gender = parcel.readString();
		user.phoneVerified = parcel.readInt() == 1;
		user.relationCode = parcel.readInt();
		user.fullName = parcel.readString();
		user.isActivated = parcel.readInt() == 1;
		user.oauthAccountsString = parcel.readString();
		user.hasPassword = parcel.readInt() == 1;
		int accountCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDOauthAccount> accounts;
		if (accountCount < 0) {
			accounts = null;
		} else {
			accounts = new java.util.ArrayList<com.aldato.dududiary.models.DDOauthAccount>();
			int i = 0;
			for (i = 0; i < accountCount; i++) {
				accounts.add((com.aldato.dududiary.models.DDOauthAccount) parcel.readSerializable());
			}
		}
		user.oauthAccounts = accounts;
		user.emailVerified = parcel.readInt() == 1;
		user.avatarUrlThumb = parcel.readString();
		user.mobilePhone = parcel.readString();
		user.relationName = parcel.readString();
		int childCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDChildren> children;
		if (childCount < 0) {
			children = null;
		} else {
			children = new java.util.ArrayList<com.aldato.dududiary.models.DDChildren>();
			int i = 0;
			for (i = 0; i < childCount; i++) {
				children.add((com.aldato.dududiary.models.DDChildren) parcel.readSerializable());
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
	 * Reads the six metadata values in the order writePostMeta wrote them; this object has no
	 * nested objects or lists.
	 */
	private com.aldato.dududiary.models.DDPostMeta readPostMeta(android.os.Parcel parcel) {
		com.aldato.dududiary.models.DDPostMeta postMeta;
		postMeta = new com.aldato.dududiary.models.DDPostMeta();
		postMeta.evaluationId = parcel.readInt();
		postMeta.evaluationType = parcel.readString();
		postMeta.associated_target_id = parcel.readInt();
		postMeta.url = parcel.readString();
		postMeta.taskId = parcel.readInt();
		postMeta.generalMonthlyNoteDate = parcel.readString();
		return postMeta;
	}

	/**
	 * Writes a student in the order readStudent expects. Class records and users inside it are
	 * written inline by writeClassRecord and writeUser, not as Serializables.
	 */
	private void writeStudent(com.aldato.dududiary.models.DDStudent student, android.os.Parcel parcel, int flags) {
		parcel.writeString(student.lastName);
		parcel.writeString(student.gender);
		parcel.writeString(student.studentCode);
		parcel.writeInt(student.mainParentId);
		if (student.classes == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(student.classes.size());
			// Each class entry gets its own marker: a list [a, null] writes 2, then 1 and a's
			// fields, then -1.
			for (com.aldato.dududiary.models.DDClassRecord ddclassRecord : student.classes) {
				if (ddclassRecord == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeClassRecord(ddclassRecord, parcel, flags);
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
		// Parents use the same per-element marker scheme as classes, so readStudent can restore
		// null entries.
		if (student.parents == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(student.parents.size());
			for (com.aldato.dududiary.models.DDUser ddUser : student.parents) {
				if (ddUser == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeUser(ddUser, parcel, flags);
				}
			}
		}
		parcel.writeSerializable(student.createdAt);
		parcel.writeInt(student.remoteId);
		parcel.writeSerializable(student.updatedAt);
		parcel.writeLong(student.mId);
	}

	/**
	 * Writes a class record in readClassRecord's order. Teachers and admins are user lists, each
	 * written as a count followed by a marker and inline user fields per entry.
	 */
	private void writeClassRecord(com.aldato.dududiary.models.DDClassRecord classRecord, android.os.Parcel parcel, int flags) {
		parcel.writeString(classRecord.classCode);
		parcel.writeInt(classRecord.startYear);
		if (classRecord.classTeachers == null) {
			parcel.writeInt(-1);
		} else {
			parcel.writeInt(classRecord.classTeachers.size());
			for (com.aldato.dududiary.models.DDUser ddUser : classRecord.classTeachers) {
				if (ddUser == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeUser(ddUser, parcel, flags);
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
			for (com.aldato.dududiary.models.DDUser ddUser : classRecord.classAdmins) {
				if (ddUser == null) {
					parcel.writeInt(-1);
				} else {
					parcel.writeInt(1);
					writeUser(ddUser, parcel, flags);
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
	 * Writes a user in readUser's order. OAuth accounts and children are written as a count
	 * followed by Serializables, with no per-element marker.
	 */
	private void writeUser(com.aldato.dududiary.models.DDUser user, android.os.Parcel parcel, int flags) {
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
			for (com.aldato.dududiary.models.DDOauthAccount ddoauthAccount : user.oauthAccounts) {
				parcel.writeSerializable(ddoauthAccount);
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
			for (com.aldato.dududiary.models.DDChildren ddChildren : user.children) {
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
	 * Writes the metadata in the order readPostMeta consumes it.
	 */
	private void writePostMeta(com.aldato.dududiary.models.DDPostMeta postMeta, android.os.Parcel parcel, int flags) {
		parcel.writeInt(postMeta.evaluationId);
		parcel.writeString(postMeta.evaluationType);
		parcel.writeInt(postMeta.associated_target_id);
		parcel.writeString(postMeta.url);
		parcel.writeInt(postMeta.taskId);
		parcel.writeString(postMeta.generalMonthlyNoteDate);
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
	 * field's name and modifiers are required.
	 */
	public static final PostCreator CREATOR = new PostCreator();

	/**
	 * Factory Android uses to turn a Parcel back into this wrapper, or to allocate arrays of it.
	 */
	private static final class PostCreator implements Parcelable.Creator<DDPost$$Parcelable> {
		@Override
		public com.aldato.dududiary.models.DDPost$$Parcelable createFromParcel(android.os.Parcel parcel) {
			// Delegates all reading to the Parcel constructor below.
			return new com.aldato.dududiary.models.DDPost$$Parcelable(parcel);
		}

		@Override
		public com.aldato.dududiary.models.DDPost$$Parcelable[] newArray(int size) {
			// Returns an array of nulls of the requested length, as Parcelable.Creator expects.
			return new com.aldato.dududiary.models.DDPost$$Parcelable[size];
		}
	}

	/**
	 * Rebuilds a fresh DDPost in the exact order writeToParcel used, recursing into the read
	 * helpers for student, author and meta.
	 */
	public DDPost$$Parcelable(android.os.Parcel parcel) {
		post = new com.aldato.dududiary.models.DDPost();
		post.endDate = (java.util.Date) parcel.readSerializable();
		if (parcel.readInt() == -1) {
			post.student = null;
		} else {
			post.student = readStudent(parcel);
		}
		post.subject = parcel.readString();
		post.video = (com.aldato.dududiary.models.DDVideo) parcel.readSerializable();
		post.type = parcel.readString();
		// A negative count means the photo list was written as null; 0 gives an empty list.
		int photoCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDPhoto> photos;
		if (photoCount < 0) {
			photos = null;
		} else {
			photos = new java.util.ArrayList<com.aldato.dududiary.models.DDPhoto>();
			int i = 0;
			for (i = 0; i < photoCount; i++) {
				// readParcelable needs a class loader to resolve the class name writeParcelable
				// stored; this class's own loader is used.
				photos.add((com.aldato.dududiary.models.DDPhoto) parcel.readParcelable(DDPost$$Parcelable.class.getClassLoader()));
			}
		}
		post.photos = photos;
		post.liked = parcel.readInt() == 1;
		post.createdAt = (java.util.Date) parcel.readSerializable();
		post.likesCount = parcel.readInt();
		post.likeId = parcel.readInt();
		post.isPublic = parcel.readInt() == 1;
		post.text = parcel.readString();
		post.htmlText = parcel.readString();
		post.updatedAt = (java.util.Date) parcel.readSerializable();
		// Likes, tags, comments and mentions each read a count and then that many Serializables,
		// matching the loops in writeToParcel.
		int likeCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDLike> likes;
		if (likeCount < 0) {
			likes = null;
		} else {
			likes = new java.util.ArrayList<com.aldato.dududiary.models.DDLike>();
			int i = 0;
			for (i = 0; i < likeCount; i++) {
				likes.add((com.aldato.dududiary.models.DDLike) parcel.readSerializable());
			}
		}
		post.likes = likes;
		int tagCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDStudentTag> tags;
		if (tagCount < 0) {
			tags = null;
		} else {
			tags = new java.util.ArrayList<com.aldato.dududiary.models.DDStudentTag>();
			int i = 0;
			for (i = 0; i < tagCount; i++) {
				tags.add((com.aldato.dududiary.models.DDStudentTag) parcel.readSerializable());
			}
		}
		post.studentTags = tags;
		int commentCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDComment> comments;
		if (commentCount < 0) {
			comments = null;
		} else {
			comments = new java.util.ArrayList<com.aldato.dududiary.models.DDComment>();
			int i = 0;
			for (i = 0; i < commentCount; i++) {
				comments.add((com.aldato.dududiary.models.DDComment) parcel.readSerializable());
			}
		}
		post.comments = comments;
		// The author marker was written as -1 or 1; anything but -1 leads into readUser.
		if (parcel.readInt() == -1) {
			post.author = null;
		} else {
			post.author = readUser(parcel);
		}
		post.remoteId = parcel.readInt();
		post.sharedUrl = parcel.readString();
		post.commentsCount = parcel.readInt();
		post.pointRecord = (com.aldato.dududiary.models.DDPointRecord) parcel.readSerializable();
		if (parcel.readInt() == -1) {
			post.meta = null;
		} else {
			post.meta = readPostMeta(parcel);
		}
		int mentionCount = parcel.readInt();
		java.util.ArrayList<com.aldato.dududiary.models.DDMention> mentions;
		if (mentionCount < 0) {
			mentions = null;
		} else {
			mentions = new java.util.ArrayList<com.aldato.dududiary.models.DDMention>();
			int i = 0;
			for (i = 0; i < mentionCount; i++) {
				mentions.add((com.aldato.dududiary.models.DDMention) parcel.readSerializable());
			}
		}
		post.mentions = mentions;
		// Reading stops here; the wrapper never checks that the parcel has no data left over.
		post.startDate = (java.util.Date) parcel.readSerializable();
	}

	@Override
	public com.aldato.dududiary.models.DDPost getParcel() {
		return post;
	}
}
