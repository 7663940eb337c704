/*
 * Flattens a DDPosts list of posts into an Android Parcel and rebuilds it, field by field,
 * including the students, users, class records and post meta nested inside each post.
 * writeToParcel walks the list and calls writeDDPost, which calls writeDDStudent, writeDDUser,
 * writeDDClassRecord and writeDDPostMeta; the Parcel constructor mirrors this with the matching
 * read methods. The stream holds no field names, so each read method must take values in exactly
 * the order and types its write method put them in. Lists are written as a count, nested objects
 * as a presence marker, booleans as ints, and dates, videos, likes, tags, comments, mentions,
 * accounts and children go through Java serialization. CREATOR lets Android rebuild the wrapper
 * from a Parcel.
 */
package com.aldato.dududiary.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.aldato.dududiary.models.DDChildren;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDComment;
import com.aldato.dududiary.models.DDDuduAvatar;
import com.aldato.dududiary.models.DDLike;
import com.aldato.dududiary.models.DDMention;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPointRecord;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDPostMeta;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDStudentTag;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDVideo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Wraps one DDPosts so it can be passed where a Parcelable is required; getParcel hands the
 * wrapped object back once it has been rebuilt.
 */
public class DDPosts$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.network.models.DDPosts>
{

    /**
     * Set by either constructor and read by getParcel and writeToParcel; writeToParcel
     * dereferences it without a check, so it must not be null when the wrapper is written.
     */
    private com.aldato.dududiary.network.models.DDPosts wrappedPosts;
    /**
     * Android looks up this public static final field by name when it unparcels the class, so its
     * name and modifiers must stay as they are.
     */
    public static final com.aldato.dududiary.network.models.DDPosts$$Parcelable.DDPostsCreator CREATOR = new com.aldato.dududiary.network.models.DDPosts$$Parcelable.DDPostsCreator();

    /**
     * Expects the Parcel to be positioned where writeToParcel started writing, and reads in the
     * same order that method writes.
     */
    public DDPosts$$Parcelable(Parcel parcel)
    {
        wrappedPosts = new DDPosts();
        ArrayList postList;
        // A negative count marks a null list; a -1 marker before an entry marks a null entry.
        int size = parcel.readInt();
        if (size < 0)
        {
            postList = null;
        } else
        {
            postList = new ArrayList();
            for (int index = 0; index < size; index++)
            {
                DDPost post;
                // The marker is compared only with -1, so the 1 that writeToParcel puts before a
                // present post, or any other value, is taken to mean a full post follows; a list
                // written as [post, null] comes back with two slots and the null in second place.
                if (parcel.readInt() == -1)
                {
                    post = null;
                } else
                {
                    post = readDDPost(parcel);
                }
                postList.add(post);
            }

        }
        // posts ends up null rather than empty when the count was negative, so callers of
        // getParcel must handle both cases.
        wrappedPosts.posts = postList;
    }

    /**
     * Keeps a reference to the given object, so changes made to it before writeToParcel runs are
     * what gets written.
     */
    public DDPosts$$Parcelable(com.aldato.dududiary.network.models.DDPosts posts)
    {
        wrappedPosts = posts;
    }

    /**
     * Builds one DDClassRecord from the values writeDDClassRecord wrote, including the teacher and
     * admin user lists, whose entries each carry their own -1 or 1 marker.
     */
    private DDClassRecord readDDClassRecord(Parcel parcel)
    {
        boolean archivedFlag = true;
        com.aldato.dududiary.models.DDClassRecord record = new com.aldato.dududiary.models.DDClassRecord();
        record.classCode = parcel.readString();
        record.startYear = parcel.readInt();
        ArrayList<DDUser> teacherList;
        int teacherCount = parcel.readInt();
        // A negative count leaves classTeachers null; a count of 0 gives an empty list and reads
        // no entries.
        if (teacherCount < 0)
        {
            teacherList = null;
        } else
        {
            teacherList = new ArrayList();
            for (int index = 0; index < teacherCount; index++)
            {
                DDUser teacher;
                if (parcel.readInt() == -1)
                {
                    teacher = null;
                } else
                {
                    teacher = readDDUser(parcel);
                }
                teacherList.add(teacher);
            }

        }
        record.classTeachers = teacherList;
        record.createdYear = parcel.readInt();
        boolean isDemo;
        // Booleans arrive as ints, and only exactly 1 becomes true, so 0 or any other value reads
        // as false.
        if (parcel.readInt() == 1)
        {
            isDemo = true;
        } else
        {
            isDemo = false;
        }
        record.isDemo = isDemo;
        record.endYear = parcel.readInt();
        boolean archived;
        if (parcel.readInt() == 1)
        {
            archived = archivedFlag;
        } else
        {
            archived = false;
        }
        record.archived = archived;
        record.studentsCount = parcel.readInt();
        ArrayList<DDUser> adminList;
        int adminCount = parcel.readInt();
        if (adminCount < 0)
        {
            adminList = null;
        } else
        {
            adminList = new ArrayList();
            for (int index = 0; index < adminCount; index++)
            {
                DDUser admin;
                if (parcel.readInt() == -1)
                {
                    admin = null;
                } else
                {
                    admin = readDDUser(parcel);
                }
                adminList.add(admin);
            }

        }
        record.classAdmins = adminList;
        record.adminNames = parcel.readString();
        record.schoolId = parcel.readInt();
        record.grade = parcel.readInt();
        record.name = parcel.readString();
        record.schoolName = parcel.readString();
        // Dates travel through Java serialization, so a date that was null when written comes back
        // as null; the cast to Date must match the type the writer passed.
        record.createdAt = (Date)parcel.readSerializable();
        record.remoteId = parcel.readInt();
        record.updatedAt = (Date)parcel.readSerializable();
        // mId is the final value of a class record; adding, removing or reordering a field here
        // without the same change in writeDDClassRecord shifts every later value in the stream.
        record.mId = parcel.readLong();
        return record;
    }

    /**
     * Builds one DDPost, calling readDDStudent, readDDUser and readDDPostMeta for the parts that
     * were written behind a presence marker.
     */
    private DDPost readDDPost(Parcel parcel)
    {
        boolean publicFlag = true;
        Object noMentions = null;
        com.aldato.dududiary.models.DDPost post = new com.aldato.dududiary.models.DDPost();
        post.endDate = (Date)parcel.readSerializable();
        DDStudent student;
        // -1 means the writer had no student; otherwise the student's fields follow at once,
        // before subject.
        if (parcel.readInt() == -1)
        {
            student = null;
        } else
        {
            student = readDDStudent(parcel);
        }
        post.student = student;
        post.subject = parcel.readString();
        post.video = (DDVideo)parcel.readSerializable();
        post.type = parcel.readString();
        ArrayList<DDPhoto> photoList;
        // Photo entries have no marker of their own; each one is a self-describing Parcelable read
        // back with readParcelable.
        int photoCount = parcel.readInt();
        if (photoCount < 0)
        {
            photoList = null;
        } else
        {
            photoList = new ArrayList();
            for (int index = 0; index < photoCount; index++)
            {
                // This wrapper's class loader is passed so that Parcel can find the DDPhoto class
                // when it recreates each photo.
                DDPhoto photo = (DDPhoto)parcel.readParcelable(com.aldato.dududiary.network.models.DDPosts$$Parcelable.class.getClassLoader());
                photoList.add(photo);
            }

        }
        post.photos = photoList;
        boolean liked;
        if (parcel.readInt() == 1)
        {
            liked = true;
        } else
        {
            liked = false;
        }
        post.liked = liked;
        post.createdAt = (Date)parcel.readSerializable();
        post.likesCount = parcel.readInt();
        post.likeId = parcel.readInt();
        boolean isPublic;
        if (parcel.readInt() == 1)
        {
            isPublic = publicFlag;
        } else
        {
            isPublic = false;
        }
        post.isPublic = isPublic;
        post.text = parcel.readString();
        post.htmlText = parcel.readString();
        post.updatedAt = (Date)parcel.readSerializable();
        ArrayList<DDLike> likeList;
        // Likes, tags and comments share one layout: a count, or -1 for a null list, followed by
        // one serialized object per entry without markers.
        int likeCount = parcel.readInt();
        if (likeCount < 0)
        {
            likeList = null;
        } else
        {
            likeList = new ArrayList();
            for (int index = 0; index < likeCount; index++)
            {
                DDLike like = (DDLike)parcel.readSerializable();
                likeList.add(like);
            }

        }
        post.likes = likeList;
        ArrayList<DDStudentTag> tagList;
        int tagCount = parcel.readInt();
        if (tagCount < 0)
        {
            tagList = null;
        } else
        {
            tagList = new ArrayList();
            for (int index = 0; index < tagCount; index++)
            {
                DDStudentTag tag = (DDStudentTag)parcel.readSerializable();
                tagList.add(tag);
            }

        }
        post.studentTags = tagList;
        ArrayList<DDComment> commentList;
        int commentCount = parcel.readInt();
        if (commentCount < 0)
        {
            commentList = null;
        } else
        {
            commentList = new ArrayList();
            for (int index = 0; index < commentCount; index++)
            {
                DDComment comment = (DDComment)parcel.readSerializable();
                commentList.add(comment);
            }

        }
        post.comments = commentList;
        DDUser author;
        if (parcel.readInt() == -1)
        {
            author = null;
        } else
        {
            author = readDDUser(parcel);
        }
        post.author = author;
        post.remoteId = parcel.readInt();
        post.sharedUrl = parcel.readString();
        post.commentsCount = parcel.readInt();
        post.pointRecord = (DDPointRecord)parcel.readSerializable();
        DDPostMeta meta;
        // meta uses the same -1 or 1 presence marker as student and author, and is read with
        // readDDPostMeta only when present.
        if (parcel.readInt() == -1)
        {
            meta = null;
        } else
        {
            meta = readDDPostMeta(parcel);
        }
        post.meta = meta;
        ArrayList<DDMention> mentionList;
        // A negative count leaves mentions null, the same as the other lists in a post.
        int mentionCount = parcel.readInt();
        if (mentionCount < 0)
        {
            mentionList = (ArrayList<DDMention>) noMentions;
        } else
        {
            mentionList = new ArrayList();
            for (int index = 0; index < mentionCount; index++)
            {
                DDMention mention = (DDMention)parcel.readSerializable();
                mentionList.add(mention);
            }

        }
        post.mentions = mentionList;
        // startDate is the last value of a post; the next int in the stream is the following
        // post's marker, if any.
        post.startDate = (Date)parcel.readSerializable();
        return post;
    }

    /**
     * Reads the six meta values in the order writeDDPostMeta writes them: int, string, int,
     * string, int, string.
     */
    private DDPostMeta readDDPostMeta(Parcel parcel)
    {
        DDPostMeta meta = new DDPostMeta();
        meta.evaluationId = parcel.readInt();
        meta.evaluationType = parcel.readString();
        meta.associated_target_id = parcel.readInt();
        meta.url = parcel.readString();
        meta.taskId = parcel.readInt();
        meta.generalMonthlyNoteDate = parcel.readString();
        return meta;
    }

    /**
     * Builds one DDStudent; classes and parents are lists with a marker per entry, while
     * mainParent and classRecord are single objects behind a -1 or 1 marker.
     */
    private DDStudent readDDStudent(Parcel parcel)
    {
        Object noParents = null;
        DDStudent student = new DDStudent();
        student.lastName = parcel.readString();
        student.gender = parcel.readString();
        student.studentCode = parcel.readString();
        student.mainParentId = parcel.readInt();
        ArrayList<DDClassRecord> classList;
        // Each class record may carry its own teacher and admin lists, so reading one student can
        // read many nested users.
        int classCount = parcel.readInt();
        if (classCount < 0)
        {
            classList = null;
        } else
        {
            classList = new ArrayList();
            for (int index = 0; index < classCount; index++)
            {
                DDClassRecord record;
                if (parcel.readInt() == -1)
                {
                    record = null;
                } else
                {
                    record = readDDClassRecord(parcel);
                }
                classList.add(record);
            }

        }
        student.classes = classList;
        student.relationCode = parcel.readString();
        student.avatarUrlMedium = parcel.readString();
        student.workCollectionCount = parcel.readInt();
        student.recentNegPointsByParent = parcel.readInt();
        student.relation = parcel.readString();
        DDUser mainParent;
        if (parcel.readInt() == -1)
        {
            mainParent = null;
        } else
        {
            mainParent = readDDUser(parcel);
        }
        student.mainParent = mainParent;
        student.recentNegPointsByTeacher = parcel.readInt();
        student.classId = parcel.readInt();
        // Uses the same 1-means-true rule as every other boolean in this stream.
        boolean isMyChild;
        if (parcel.readInt() == 1)
        {
            isMyChild = true;
        } else
        {
            isMyChild = false;
        }
        student.isMyChild = isMyChild;
        student.avatarUrlSmall = parcel.readString();
        student.avatarFilePath = parcel.readString();
        student.nickname = parcel.readString();
        student.recentPointsByParent = parcel.readInt();
        student.pinyinAbbr = parcel.readString();
        student.duduAvatarUrlMedium = parcel.readString();
        student.recentPointsByTeacher = parcel.readInt();
        student.duduAvatar = (DDDuduAvatar)parcel.readSerializable();
        student.fullName = parcel.readString();
        student.duduAvatarUrlAnim = parcel.readString();
        student.dateOfBirth = parcel.readString();
        student.recentPosPointsByTeacher = parcel.readInt();
        student.firstName = parcel.readString();
        student.healthRecordCount = parcel.readInt();
        // classRecord is read with the same method as the entries of classes but is kept as a
        // separate single field.
        DDClassRecord classRecord;
        if (parcel.readInt() == -1)
        {
            classRecord = null;
        } else
        {
            classRecord = readDDClassRecord(parcel);
        }
        student.classRecord = classRecord;
        student.recentPosPointsByParent = parcel.readInt();
        student.duduAvatarUrlSmall = parcel.readString();
        ArrayList<DDUser> parentList;
        // A negative count leaves parents null; each present entry is a full user read with
        // readDDUser.
        int parentCount = parcel.readInt();
        if (parentCount < 0)
        {
            parentList = (ArrayList<DDUser>) noParents;
        } else
        {
            parentList = new ArrayList();
            for (int index = 0; index < parentCount; index++)
            {
                DDUser parent;
                if (parcel.readInt() == -1)
                {
                    parent = null;
                } else
                {
                    parent = readDDUser(parcel);
                }
                parentList.add(parent);
            }

        }
        student.parents = parentList;
        student.createdAt = (Date)parcel.readSerializable();
        student.remoteId = parcel.readInt();
        student.updatedAt = (Date)parcel.readSerializable();
        // mId closes a student just as it closes users and class records; readDDPost continues
        // with subject after this returns.
        student.mId = parcel.readLong();
        return student;
    }

    /**
     * Builds one DDUser: four booleans stored as ints, two lists of serialized entries without
     * per-entry markers, and plain strings, ints, dates and a final long.
     */
    private DDUser readDDUser(Parcel parcel)
    {
        boolean emailVerifiedFlag = true;
        com.aldato.dududiary.models.DDUser user = new com.aldato.dududiary.models.DDUser();
        user.role = parcel.readString();
        user.gender = parcel.readString();
        boolean phoneVerified;
        if (parcel.readInt() == 1)
        {
            phoneVerified = true;
        } else
        {
            phoneVerified = false;
        }
        user.phoneVerified = phoneVerified;
        user.relationCode = parcel.readInt();
        user.fullName = parcel.readString();
        boolean isActivated;
        if (parcel.readInt() == 1)
        {
            isActivated = true;
        } else
        {
            isActivated = false;
        }
        user.isActivated = isActivated;
        // The oauth account string and the oauthAccounts list are separate values in the stream
        // and are both read.
        user.oauthAccountsString = parcel.readString();
        boolean hasPassword;
        if (parcel.readInt() == 1)
        {
            hasPassword = true;
        } else
        {
            hasPassword = false;
        }
        user.hasPassword = hasPassword;
        ArrayList<DDOauthAccount> accountList;
        // A negative count leaves oauthAccounts null; otherwise each entry is one serialized
        // DDOauthAccount.
        int accountCount = parcel.readInt();
        if (accountCount < 0)
        {
            accountList = null;
        } else
        {
            accountList = new ArrayList();
            for (int index = 0; index < accountCount; index++)
            {
                DDOauthAccount account = (DDOauthAccount)parcel.readSerializable();
                accountList.add(account);
            }

        }
        user.oauthAccounts = accountList;
        boolean emailVerified;
        if (parcel.readInt() == 1)
        {
            emailVerified = emailVerifiedFlag;
        } else
        {
            emailVerified = false;
        }
        user.emailVerified = emailVerified;
        user.avatarUrlThumb = parcel.readString();
        user.mobilePhone = parcel.readString();
        user.relationName = parcel.readString();
        ArrayList<DDChildren> childrenList;
        // children follows the same count-then-serialized-entries layout as oauthAccounts.
        int childrenCount = parcel.readInt();
        if (childrenCount < 0)
        {
            childrenList = null;
        } else
        {
            childrenList = new ArrayList();
            for (int index = 0; index < childrenCount; index++)
            {
                DDChildren children = (DDChildren)parcel.readSerializable();
                childrenList.add(children);
            }

        }
        user.children = childrenList;
        user.avatarUrlSmall = parcel.readString();
        user.email = parcel.readString();
        user.createdAt = (Date)parcel.readSerializable();
        user.remoteId = parcel.readInt();
        user.updatedAt = (Date)parcel.readSerializable();
        user.mId = parcel.readLong();
        return user;
    }

    /**
     * Writes one DDClassRecord; the order of these writes is the layout readDDClassRecord reads.
     */
    private void writeDDClassRecord(com.aldato.dududiary.models.DDClassRecord record, Parcel parcel, int flags)
    {
        byte one = 1;
        byte zero = 0;
        parcel.writeString(record.classCode);
        parcel.writeInt(record.startYear);
        // A null list writes just -1; otherwise the size is written, then each entry with a
        // marker, so [t1, null, t2] becomes 3, 1, t1's fields, -1, 1, t2's fields.
        if (record.classTeachers == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(record.classTeachers.size());
            Iterator teacherIterator = record.classTeachers.iterator();
            do
            {
                if (!teacherIterator.hasNext())
                {
                    break;
                }
                DDUser teacher = (DDUser)teacherIterator.next();
                if (teacher == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeDDUser(teacher, parcel, flags);
                }
            } while (true);
        }
        parcel.writeInt(record.createdYear);
        int isDemo;
        // true is written as 1 and false as 0, which is what the reader's check for exactly 1
        // expects.
        if (record.isDemo)
        {
            isDemo = one;
        } else
        {
            isDemo = zero;
        }
        parcel.writeInt(isDemo);
        parcel.writeInt(record.endYear);
        int archived;
        if (record.archived)
        {
            archived = one;
        } else
        {
            archived = zero;
        }
        parcel.writeInt(archived);
        parcel.writeInt(record.studentsCount);
        // Admins use the same count and per-entry marker layout as teachers.
        if (record.classAdmins == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(record.classAdmins.size());
            Iterator adminIterator = record.classAdmins.iterator();
            do
            {
                if (!adminIterator.hasNext())
                {
                    break;
                }
                DDUser admin = (DDUser)adminIterator.next();
                if (admin == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(one);
                    writeDDUser(admin, parcel, flags);
                }
            } while (true);
        }
        parcel.writeString(record.adminNames);
        parcel.writeInt(record.schoolId);
        parcel.writeInt(record.grade);
        parcel.writeString(record.name);
        parcel.writeString(record.schoolName);
        // Dates are written with writeSerializable, so a null date is passed on as null.
        parcel.writeSerializable(record.createdAt);
        parcel.writeInt(record.remoteId);
        parcel.writeSerializable(record.updatedAt);
        parcel.writeLong(record.mId);
    }

    /**
     * Writes one DDPost in the layout readDDPost reads, calling the other write methods for the
     * nested parts.
     */
    private void writeDDPost(DDPost post, Parcel parcel, int flags)
    {
        int one = 1;
        int zero = 0;
        parcel.writeSerializable(post.endDate);
        // A single nested object is written as 1 followed by its fields, or as -1 alone when it is
        // null.
        if (post.student == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeDDStudent(post.student, parcel, flags);
        }
        parcel.writeString(post.subject);
        parcel.writeSerializable(post.video);
        parcel.writeString(post.type);
        // Photos are written as a count and then each photo through writeParcelable with the
        // caller's flags; no separate marker comes before each photo.
        if (post.photos == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.photos.size());
            Iterator photoIterator = post.photos.iterator();
            do
            {
                if (!photoIterator.hasNext())
                {
                    break;
                }
                DDPhoto photo = (DDPhoto)photoIterator.next();
                parcel.writeParcelable(photo, flags);
            } while (true);
        }
        int liked;
        if (post.liked)
        {
            liked = one;
        } else
        {
            liked = zero;
        }
        parcel.writeInt(liked);
        parcel.writeSerializable(post.createdAt);
        parcel.writeInt(post.likesCount);
        parcel.writeInt(post.likeId);
        int isPublic;
        if (post.isPublic)
        {
            isPublic = one;
        } else
        {
            isPublic = zero;
        }
        parcel.writeInt(isPublic);
        parcel.writeString(post.text);
        parcel.writeString(post.htmlText);
        parcel.writeSerializable(post.updatedAt);
        // Likes, tags, comments and mentions are each written as a count followed by one
        // writeSerializable call per entry, or -1 for a null list.
        if (post.likes == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.likes.size());
            Iterator likeIterator = post.likes.iterator();
            do
            {
                if (!likeIterator.hasNext())
                {
                    break;
                }
                DDLike like = (DDLike)likeIterator.next();
                parcel.writeSerializable(like);
            } while (true);
        }
        if (post.studentTags == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.studentTags.size());
            Iterator tagIterator = post.studentTags.iterator();
            do
            {
                if (!tagIterator.hasNext())
                {
                    break;
                }
                DDStudentTag tag = (DDStudentTag)tagIterator.next();
                parcel.writeSerializable(tag);
            } while (true);
        }
        if (post.comments == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.comments.size());
            Iterator commentIterator = post.comments.iterator();
            do
            {
                if (!commentIterator.hasNext())
                {
                    break;
                }
                DDComment comment = (DDComment)commentIterator.next();
                parcel.writeSerializable(comment);
            } while (true);
        }
        // The author is written with the same user layout used for teachers, admins and parents.
        if (post.author == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeDDUser(post.author, parcel, flags);
        }
        parcel.writeInt(post.remoteId);
        parcel.writeString(post.sharedUrl);
        parcel.writeInt(post.commentsCount);
        parcel.writeSerializable(post.pointRecord);
        if (post.meta == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeDDPostMeta(post.meta, parcel, flags);
        }
        // mentions is the last list in a post; only startDate follows it.
        if (post.mentions == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(post.mentions.size());
            Iterator mentionIterator = post.mentions.iterator();
            do
            {
                if (!mentionIterator.hasNext())
                {
                    break;
                }
                DDMention mention = (DDMention)mentionIterator.next();
                parcel.writeSerializable(mention);
            } while (true);
        }
        parcel.writeSerializable(post.startDate);
    }

    /**
     * The caller has already written the presence marker 1, so meta is never null when this runs.
     */
    private void writeDDPostMeta(DDPostMeta meta, Parcel parcel, int flags)
    {
        parcel.writeInt(meta.evaluationId);
        parcel.writeString(meta.evaluationType);
        parcel.writeInt(meta.associated_target_id);
        parcel.writeString(meta.url);
        parcel.writeInt(meta.taskId);
        parcel.writeString(meta.generalMonthlyNoteDate);
    }

    /**
     * Writes one DDStudent in the layout readDDStudent reads.
     */
    private void writeDDStudent(DDStudent student, Parcel parcel, int flags)
    {
        int one = 1;
        parcel.writeString(student.lastName);
        parcel.writeString(student.gender);
        parcel.writeString(student.studentCode);
        parcel.writeInt(student.mainParentId);
        // Each class record in the list is preceded by 1, or written as -1 alone when null, and
        // may itself write nested user lists.
        if (student.classes == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(student.classes.size());
            Iterator classIterator = student.classes.iterator();
            do
            {
                if (!classIterator.hasNext())
                {
                    break;
                }
                DDClassRecord record = (DDClassRecord)classIterator.next();
                if (record == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeDDClassRecord(record, parcel, flags);
                }
            } while (true);
        }
        parcel.writeString(student.relationCode);
        parcel.writeString(student.avatarUrlMedium);
        parcel.writeInt(student.workCollectionCount);
        parcel.writeInt(student.recentNegPointsByParent);
        parcel.writeString(student.relation);
        if (student.mainParent == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeDDUser(student.mainParent, parcel, flags);
        }
        parcel.writeInt(student.recentNegPointsByTeacher);
        parcel.writeInt(student.classId);
        int isMyChild;
        if (student.isMyChild)
        {
            isMyChild = one;
        } else
        {
            isMyChild = 0;
        }
        parcel.writeInt(isMyChild);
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
        // classRecord is a single object behind a presence marker, separate from the classes list.
        if (student.classRecord == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeDDClassRecord(student.classRecord, parcel, flags);
        }
        parcel.writeInt(student.recentPosPointsByParent);
        parcel.writeString(student.duduAvatarUrlSmall);
        // Parents use the same count and per-entry marker layout as classes.
        if (student.parents == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(student.parents.size());
            Iterator parentIterator = student.parents.iterator();
            do
            {
                if (!parentIterator.hasNext())
                {
                    break;
                }
                DDUser parent = (DDUser)parentIterator.next();
                if (parent == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeDDUser(parent, parcel, flags);
                }
            } while (true);
        }
        parcel.writeSerializable(student.createdAt);
        parcel.writeInt(student.remoteId);
        parcel.writeSerializable(student.updatedAt);
        parcel.writeLong(student.mId);
    }

    /**
     * Writes one DDUser in the layout readDDUser reads.
     */
    private void writeDDUser(DDUser user, Parcel parcel, int flags)
    {
        byte one = 1;
        parcel.writeString(user.role);
        parcel.writeString(user.gender);
        int phoneVerified;
        if (user.phoneVerified)
        {
            phoneVerified = one;
        } else
        {
            phoneVerified = 0;
        }
        parcel.writeInt(phoneVerified);
        parcel.writeInt(user.relationCode);
        parcel.writeString(user.fullName);
        int isActivated;
        if (user.isActivated)
        {
            isActivated = one;
        } else
        {
            isActivated = 0;
        }
        parcel.writeInt(isActivated);
        parcel.writeString(user.oauthAccountsString);
        int hasPassword;
        if (user.hasPassword)
        {
            hasPassword = one;
        } else
        {
            hasPassword = 0;
        }
        parcel.writeInt(hasPassword);
        // A null list writes just -1; otherwise the size, then one serialized account per entry.
        if (user.oauthAccounts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.oauthAccounts.size());
            Iterator accountIterator = user.oauthAccounts.iterator();
            do
            {
                if (!accountIterator.hasNext())
                {
                    break;
                }
                DDOauthAccount account = (DDOauthAccount)accountIterator.next();
                parcel.writeSerializable(account);
            } while (true);
        }
        int emailVerified;
        if (user.emailVerified)
        {
            emailVerified = one;
        } else
        {
            emailVerified = 0;
        }
        parcel.writeInt(emailVerified);
        parcel.writeString(user.avatarUrlThumb);
        parcel.writeString(user.mobilePhone);
        parcel.writeString(user.relationName);
        if (user.children == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(user.children.size());
            // Same count-then-entries layout as the other lists; each child is written in the
            // loop's update clause and gets no null marker.
            for (Iterator childrenIterator = user.children.iterator(); childrenIterator.hasNext(); parcel.writeSerializable((DDChildren)childrenIterator.next())) { }
        }
        parcel.writeString(user.avatarUrlSmall);
        parcel.writeString(user.email);
        parcel.writeSerializable(user.createdAt);
        parcel.writeInt(user.remoteId);
        parcel.writeSerializable(user.updatedAt);
        parcel.writeLong(user.mId);
    }

    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped object itself, not a copy.
     */
    @Override
    public com.aldato.dududiary.network.models.DDPosts getParcel()
    {
        return wrappedPosts;
    }

    /**
     * Writes the post list as a count followed by posts with markers, so a null list writes only
     * -1 and an empty list writes only 0; two posts [a, null] write 2, 1, a's fields, -1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        if (wrappedPosts.posts == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(wrappedPosts.posts.size());
            Iterator postIterator = wrappedPosts.posts.iterator();
            do
            {
                if (!postIterator.hasNext())
                {
                    break;
                }
                com.aldato.dududiary.models.DDPost post = (com.aldato.dududiary.models.DDPost)postIterator.next();
                if (post == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeDDPost(post, parcel, flags);
                }
            } while (true);
        }
    }

    /**
     * Creator through which Android rebuilds this wrapper from a Parcel or makes arrays of it.
     */
    private static final class DDPostsCreator
        implements android.os.Parcelable.Creator<com.aldato.dududiary.network.models.DDPosts$$Parcelable>
    {

        @Override
        public com.aldato.dududiary.network.models.DDPosts$$Parcelable createFromParcel(Parcel parcel)
        {
            // Delegates to the Parcel constructor, which reads the values in the order
            // writeToParcel wrote them.
            return new com.aldato.dududiary.network.models.DDPosts$$Parcelable(parcel);
        }

        @Override
        public com.aldato.dududiary.network.models.DDPosts$$Parcelable[] newArray(int size)
        {
            // Returns an array of the requested length with every slot null, as the Creator
            // contract expects.
            return new com.aldato.dududiary.network.models.DDPosts$$Parcelable[size];
        }
    }

}
