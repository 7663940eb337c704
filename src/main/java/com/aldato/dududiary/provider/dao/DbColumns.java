/*
 * String constants naming database columns, grouped by kind of record into nested interfaces.
 * Fields of an interface are implicitly public static final, so callers use them directly, such as
 * DbColumns.ClassRecordColumns.text. Some names recur in several groups with the same string
 * (jobId is "job_id", failedCount is "failed_count"). The same name can also map to different
 * strings: SyncedColumns.createdAt is "createdAt" but ClassRecordColumns.createdAt is
 * "created_at", so a query must take the constant from the group that matches its table.
 */
package com.aldato.dududiary.provider.dao;

public class DbColumns {
  /**
   * Columns named in camelCase ("createdAt", "updatedAt"), unlike most groups below, which use
   * snake_case strings.
   */
  public interface SyncedColumns {
    String remoteId = "remote_id";
    String createdAt = "createdAt";
    String updatedAt = "updatedAt";
  }

  public interface ClassRecordColumns {
    String classId = "class_id";
    String studentId = "student_id";
    String text = "text";
    String hasPointRecord = "has_point_record";
    String pointCategoryId = "point_category_id";
    String pointComment = "point_comment";
    String pointPositive = "point_positive";
    String pointCategorySubject = "point_category_subject";
    /**
     * Marked deprecated, so any use draws a compiler warning; visibility is declared beside it.
     */
    @Deprecated String privateFlag = "private";
    String visibility = "visibility";
    String failedCount = "failed_count";
    String createdAt = "created_at";

    /**
     * Video fields: local paths, their keys, remote URLs, a duration and a persistent id, all
     * stored on the class record row.
     */
    String videoPath = "video_path";
    String videoThumbnail = "video_thumbnail";
    String videoPathKey = "video_path_key";
    String videoThumbnailKey = "video_thumbnail_key";
    String remoteVideoUrl = "remote_video_url";
    String remoteThumbnailUrl = "remote_thumbnail_url";
    String videoDuration = "video_duration";
    String videoPersistentId = "video_persistent_id";
  }

  /**
   * Upload job columns; failedCount shares its string "failed_count" with
   * ClassRecordColumns.failedCount.
   */
  public interface UploadJobColumns {
    String jobId = "job_id";
    String status = "status";
    String filePath = "file_path";
    String fileKey = "file_key";
    String remoteUrl = "remote_url";
    String failedCount = "failed_count";
    String width = "width";
    String height = "height";
    String faces = "faces";
  }

  /**
   * Same three columns as TargetJobColumns, plus target_full_name.
   */
  public interface TargetNamedJobColumns {
    String jobId = "job_id";
    String targetId = "target_id";
    String targetType = "target_type";
    String targetFullName = "target_full_name";
  }

  public interface TargetJobColumns {
    String jobId = "job_id";
    String targetId = "target_id";
    String targetType = "target_type";
  }

  public interface VideoJobColumns {
    String jobId = "job_id";
    String videoPath = "video_path";
    String videoThumbnail = "video_thumbnail";
  }

  public interface ClassColumns {
    String name = "name";
    String schoolId = "school_id";
    String schoolName = "school_name";
    String grade = "grade";
    String archived = "archived";
    String createdYear = "created_year";
    String studentsCount = "students_count";
    String classCode = "class_code";
    String isDemo = "is_demo";
    String adminNames = "admin_names";
    String startYear = "start_year";
    String endYear = "end_year";
  }

  /**
   * Mixes camelCase strings ("firstName", "avatarUrlMedium") with snake_case ones ("class_id",
   * "student_code"), so each string must be used exactly as declared.
   */
  public interface StudentColumns {
    String avatarUrlMedium = "avatarUrlMedium";
    String avatarUrlSmall = "avatarUrlSmall";
    String firstName = "firstName";
    String lastName = "lastName";
    String fullName = "fullName";
    String gender = "gender";
    String nickname = "nickname";
    String pinyinAbbr = "pinyinAbbr";
    String dateOfBirth = "dateOfBirth";

    String recentNegPointsByTeacher = "recentNegPointsByTeacher";
    String recentPosPointsByTeacher = "recentPosPointsByTeacher";
    String recentPointsByTeacher = "recentPointsByTeacher";

    String recentNegPointsByParent = "recentNegPointsByParent";
    String recentPosPointsByParent = "recentPosPointsByParent";
    String recentPointsByParent = "recentPointsByParent";

    String relation = "relation";
    String classId = "class_id";

    String duduAvatarUrlMedium = "dudu_avatar_url_medium";
    String duduAvatarUrlSmall = "dudu_avatar_url_small";
    String duduAvatarUrlAnim = "dudu_avatar_url_anim";
    String mainParentId = "main_parent_id";
    String studentCode = "student_code";
  }

  /**
   * avatarUrlSmall here is the same string as StudentColumns.avatarUrlSmall, while fullName is
   * "full_name" rather than StudentColumns' "fullName".
   */
  public interface UserColumns {
    String avatarUrlSmall = "avatarUrlSmall";
    String avatarUrlThumb = "avatarUrlThumb";
    String mobilePhone = "mobile_phone";
    String email = "email";
    String fullName = "full_name";
    String isActivated = "is_activated";
    String role = "role";
    String gender = "gender";
    String phoneVerified = "phone_verified";
    String emailVerified = "email_verified";
    String relationName = "relation_name";
    String oauthAccountsString = "oauth_accounts_string";
  }
}
