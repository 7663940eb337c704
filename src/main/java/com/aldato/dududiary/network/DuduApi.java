/*
 * Declares, as a Retrofit 1 interface, the HTTP calls the app makes to its backend: classes and
 * students, posts with comments and likes, class notifications, evaluations, points, monthly
 * notes, health records, work collections, profiles, and the signup and password flows. Retrofit
 * generates the implementation, so the interface holds no state and imposes no call order of its
 * own. Most endpoints come in one or both of two shapes: a void method whose Callback receives the
 * converted body or the error, and a method returning an rx.Observable that sends the request once
 * it is subscribed. The two upload-token methods instead block the calling thread and return the
 * parsed body directly.
 */
package com.aldato.dududiary.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.aldato.dududiary.models.DDAlbumPost;
import com.aldato.dududiary.models.DDClassNotification;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDComment;
import com.aldato.dududiary.models.DDCreatePointCategoryV3;
import com.aldato.dududiary.models.DDDuduAvatar;
import com.aldato.dududiary.models.DDDuplicatedStudentsInClass;
import com.aldato.dududiary.models.DDEvaluationRecord;
import com.aldato.dududiary.models.DDEvaluationRecords;
import com.aldato.dududiary.models.DDEvaluationTask;
import com.aldato.dududiary.models.DDEvaluationTaskDetail;
import com.aldato.dududiary.models.DDEvaluationTasksStatus;
import com.aldato.dududiary.models.DDEvaluationTemplate;
import com.aldato.dududiary.models.DDGlobalNotification;
import com.aldato.dududiary.models.DDHealthRecord;
import com.aldato.dududiary.models.DDJob;
import com.aldato.dududiary.models.DDJobDetail;
import com.aldato.dududiary.models.DDLike;
import com.aldato.dududiary.models.DDMonthlyNote;
import com.aldato.dududiary.models.DDNoteContent;
import com.aldato.dududiary.models.DDNotification;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDParents;
import com.aldato.dududiary.models.DDPersonLevel;
import com.aldato.dududiary.models.DDPersonTask;
import com.aldato.dududiary.models.DDPhotoTag;
import com.aldato.dududiary.models.DDPointCategoryV3;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDSchool;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.models.DDWorkCollection;
import com.aldato.dududiary.network.models.DDChildrens;
import com.aldato.dududiary.network.models.DDClassNotifications;
import com.aldato.dududiary.network.models.DDClassRecords;
import com.aldato.dududiary.network.models.DDPointCategories;
import com.aldato.dududiary.network.models.DDPoints;
import com.aldato.dududiary.network.models.DDPosts;
import com.aldato.dududiary.network.models.DDRequestMonthlyNote;
import com.aldato.dududiary.network.models.DDRequestMonthlyNotes;
import com.aldato.dududiary.network.models.DDRequestPointCategoryWrapper;
import com.aldato.dududiary.network.models.DDStudents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.MultipartTypedOutput;

public interface DuduApi {

    // 获得未归档的班级列表
    @GET("/classes?archived=false")
    void getActiveClasses(Callback<DDClassRecords> callback);

    // 获得某班级的详细信息
    @GET("/classes/{classId}")
    void getClassRecord(@Path("classId") int classId, Callback<DDClassRecord> classRecordCallback);

    /**
     * The map is serialized as the PUT body by the adapter's converter, so every key the caller
     * puts in it is sent. The reply is converted into the updated class record.
     */
    @PUT("/classes/{classId}")
    void updateClassRecord(@Path("classId") int classId,
                           @Body Map<String, String> body,
                           Callback<DDClassRecord> classRecordCallback);

    /**
     * Form-encoded, so mobile_phone and token go as two fields of the POST body. The reply stays a
     * raw JsonObject for the caller to read.
     */
    @FormUrlEncoded
    @POST("/match_phone_token")
    rx.Observable<JsonObject> findFreePhone(@Field("mobile_phone") String mobilePhone,
                                           @Field("token") String token);

    // 获得某班级的学生名单
    @GET("/classes/{classId}/students")
    void getClassStudents(@Path("classId") int classId, Callback<DDStudents> studentsCallback);

    /**
     * Observable twin of the callback getClassStudents above, using the same path. Callers pick
     * whichever form fits their code.
     */
    @GET("/classes/{classId}/students")
    rx.Observable<DDStudents> getClassStudents(@Path("classId") int classId);

    // 获得某班级的通知
    @GET("/classes/{classId}/notifications")
    rx.Observable<ArrayList<DDNotification>> getClassNotifications(@Path("classId") int classId);

    /**
     * Same GET as getClassNotifications just above, but the list is delivered to a Callback
     * instead of an Observable.
     */
    @GET("/classes/{classId}/notifications")
    void getClassNotificationList(@Path("classId") int classId,
                                  Callback<ArrayList<DDNotification>> notificationsCallback);

    // 获得某个班级的课堂记录
    @GET("/posts")
    rx.Observable<DDPosts> getPostsByClassRecord(@Query("class_record_id") int classRecordId,
                                                @QueryMap Map<String, String> query);

    // 获得某个班级的课堂记录
    @GET("/posts")
    void getPostsByClassRecord(@Query("class_record_id") int classRecordId,
                               @QueryMap Map<String, String> query,
                               Callback<DDPosts> postsCallback);

    // 获得某个孩子的课堂记录
    @GET("/posts")
    rx.Observable<DDPosts> getPostsByStudent(@Query("student_id") int studentId,
                                            @QueryMap Map<String, String> query);

    // 获得某个孩子的课堂记录
    @GET("/posts")
    void getPostsByStudent(@Query("student_id") int studentId,
                           @QueryMap Map<String, String> query,
                           Callback<DDPosts> postsCallback);

    // 获得某个班级某个孩子的课堂记录
    @GET("/posts")
    void getPostsByRecordAndStudent(@Query("class_record_id") int classRecordId,
                                    @Query("student_id") int studentId,
                                    @QueryMap Map<String, String> query,
                                    Callback<DDPosts> postsCallback);

    /**
     * Takes only a query map. Each entry becomes one query parameter, so any paging or filter keys
     * are whatever the caller puts in the map.
     */
    @GET("/posts/profile")
    rx.Observable<DDPosts> getProfilePosts(@QueryMap Map<String, String> query);

    /**
     * Callback form of getProfilePosts, with the same query-map handling.
     */
    @GET("/posts/profile")
    void getProfilePosts(@QueryMap Map<String, String> query,
                         Callback<DDPosts> postsCallback);

    /**
     * No post is returned. Success shows up only as the callback's success branch with a
     * JsonObject body.
     */
    @DELETE("/posts/{postId}")
    void deletePost(@Path("postId") int postId,
                    Callback<JsonObject> callback);

    /**
     * A POST with no body. The id fills the {id} segment, so id 42 gives /posts/42/unpublic.
     */
    @POST("/posts/{id}/unpublic")
    void unpublishPost(@Path("id") int id,
                       Callback<JsonObject> callback);

    // 获取相册分期排列列表
    @GET("/posts/count_by_term")
    rx.Observable<List<DDAlbumPost>> getPostCountByTerm(@Query("student_id") String studentId,
                                                       @Query("as_role") String asRole);

    /**
     * Sends a string map as the PUT body. The server's reply is converted into DDPost for the
     * callback.
     */
    @PUT("/posts/{postId}")
    void updatePost(@Path("postId") int postId,
                    @Body Map<String, String> body,
                    Callback<DDPost> callback);

    /**
     * The placeholder is {id} while the Java parameter is postId; only the name in the annotation
     * has to match the braces.
     */
    @GET("/posts/{id}")
    void getPost(@Path("id") int postId,
                 Callback<DDPost> callback);

    /**
     * The comment fields travel in the map body, and the created comment comes back as DDComment.
     */
    @POST("/posts/{post_id}/comments")
    void createComment(@Path("post_id") int postId,
                       @Body Map<String, String> body,
                       Callback<DDComment> commentCallback);

    /**
     * Deletes by the comment's own id, so the caller needs an id it got earlier, for example from
     * createComment.
     */
    @DELETE("/comments/{id}")
    void deleteComment(@Path("id") int commentId,
                       Callback<JsonObject> callback);

    /**
     * studentId is a primitive int, so student_id is always sent and cannot be left out. The same
     * holds for the Observable overload below.
     */
    @GET("/evaluation_tasks/{evaluation_task_id}/evaluations")
    void getEvaluationRecords(@Path("evaluation_task_id") int evaluationTaskId,
                              @Query("as_role") String asRole,
                              @Query("student_id") int studentId,
                              Callback<DDEvaluationRecords> callback);

    /**
     * Observable version of getEvaluationRecords, with the same path and query parameters.
     */
    @GET("/evaluation_tasks/{evaluation_task_id}/evaluations")
    rx.Observable<DDEvaluationRecords> getEvaluationRecords(@Path("evaluation_task_id") int evaluationTaskId,
                                                           @Query("as_role") String asRole,
                                                           @Query("student_id") int studentId);

    /**
     * All OAuth parameters come from the query map. The token comes back inside a raw JsonObject
     * that the caller must read.
     */
    @GET("/auth/token/by_oauth")
    void getTokenByOauth(@QueryMap Map<String, String> query,
                         Callback<JsonObject> callback);

    /**
     * Sends only the post id, in a form field named post_id. The reply is a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("/posts/share")
    void sharePost(@Field("post_id") int post_id,
                   Callback<JsonObject> callback);

    /** 文件类Api */
    @GET("/files/uptoken")
    JsonObject getUploadToken();

    // 将文件是否要转码上传,获得上传token
    @GET("/files/uptoken")
    JsonObject getUploadTokenForTranscoding(@Query("transcoding") boolean isTranscode);

    /**
     * The user id is a path segment and the role is a query value, so 7 and "parent" give
     * /users/7/achievements?as_role=parent.
     */
    @GET("/users/{user_id}/achievements")
    rx.Observable<List<DDPersonTask>> getUserAchievements(@Path("user_id") int userId, @Query("as_role") String asRole);

    /**
     * A POST without a body. Because the Observable sends the request only on subscription, a call
     * that is never subscribed never reaches the server.
     */
    @POST("/achievements/{id}/complete")
    rx.Observable<JsonObject> completeAchievement(@Path("id") int achievementId);

    /**
     * Form-encoded. Because photoUrls is a list, each element is sent as its own photo_urls[]
     * field, so three URLs give three repeated fields. The other parameters become single fields.
     */
    @FormUrlEncoded
    @POST("/dudu_notifications")
    rx.Observable<JsonObject> createDuduNotification(@Field("type_name") String typeName,
                                                    @Field("action_type") String actionType,
                                                    @Field("title") String title,
                                                    @Field("content") String content,
                                                    @Field("class_id") int classId,
                                                    @Field("photo_urls[]") ArrayList<String> photoUrls);

    /**
     * Same endpoint as the form overload above, but with a body map whose values are Objects, so
     * nested values pass through the converter. The created notification comes back typed.
     */
    @POST("/dudu_notifications")
    void createDuduNotification(@Body Map<String, Object> body,
                                Callback<DDClassNotification> notificationCallback);

    /**
     * Fetches one notification by id and converts it into DDClassNotification.
     */
    @GET("/dudu_notifications/{id}")
    void getDuduNotification(@Path("id") int notificationId,
                             Callback<DDClassNotification> notificationCallback);

    /**
     * Deletes by notification id; the reply is untyped JSON.
     */
    @DELETE("/dudu_notifications/{id}")
    void deleteDuduNotification(@Path("id") int notificationId,
                                Callback<JsonObject> callback);

    /**
     * Extra filter or paging keys from the map are appended after the class path, so a map entry
     * page=2 with class 3 gives /classes/3/dudu_notifications?page=2.
     */
    @GET("/classes/{classId}/dudu_notifications")
    void getClassDuduNotifications(@Path("classId") int classId,
                                   @QueryMap Map<String, String> query,
                                   Callback<DDClassNotifications> notificationCallback);

    /**
     * from_id is a primitive int, so it is always in the query. The map adds any further
     * parameters.
     */
    @GET("/classes/{classId}/dudu_notifications/unread_count")
    rx.Observable<JsonObject> getDuduNotificationUnreadCount(@Path("classId") int classId,
                                                            @Query("from_id") int fromId,
                                                            @QueryMap Map<String, String> query);

    /**
     * Callback counterpart of the unread-count Observable above, taking the same three inputs.
     */
    @GET("/classes/{classId}/dudu_notifications/unread_count")
    void getDuduNotificationUnreadCount(@Path("classId") int classId,
                                        @Query("from_id") int fromId,
                                        @QueryMap Map<String, String> query,
                                        Callback<JsonObject> countCallback);

    /**
     * The notification id goes in the path, while class_id travels as a form field.
     */
    @FormUrlEncoded
    @POST("/dudu_notifications/{notificationId}/read_by")
    void markNotificationRead(@Path("notificationId") int notificationId,
                              @Field("class_id") int classId,
                              Callback<JsonObject> callback);

    /**
     * This targets /dudu_notifications/read_all and sends both values as query parameters with an
     * empty POST body. The overload further down targets /notifications/read_all instead, and Java
     * picks this one by its (int, String, Callback) parameter order.
     */
    @POST("/dudu_notifications/read_all")
    void markAllNotificationsRead(@Query("class_id") int classId,
                                  @Query("as_role") String asRole,
                                  Callback<JsonObject> callback);

    /**
     * The map body carries the new class's fields; the reply is untyped.
     */
    @POST("/schools/{schoolId}/classes")
    void createSchoolClass(@Path("schoolId") int schoolId,
                           @Body Map<String, String> body,
                           Callback<JsonObject> callback);

    /**
     * Returns the school's classes in the same DDClassRecords wrapper that getActiveClasses uses.
     */
    @GET("/schools/{schoolId}/classes")
    void getSchoolClasses(@Path("schoolId") int schoolId,
                          Callback<DDClassRecords> classRecordsCallback);

    /**
     * year and month are primitive ints sent as query values exactly as passed, so the caller
     * decides how months are numbered.
     */
    @GET("/classes/{classId}/students/{studentId}/monthly_notes")
    void getStudentMonthlyNotes(@Path("classId") int classId,
                                @Path("studentId") int studentId,
                                @Query("year") int year,
                                @Query("month") int month,
                                Callback<List<DDNoteContent>> callback);

    /**
     * by_teacher=true is fixed in the path string, and Retrofit adds year and month after it,
     * giving .../monthly_notes?by_teacher=true&year=…&month=….
     */
    @GET("/classes/{classId}/students/{studentId}/monthly_notes?by_teacher=true")
    void getStudentMonthlyNotesByTeacher(@Path("classId") int classId,
                                         @Path("studentId") int studentId,
                                         @Query("year") int year,
                                         @Query("month") int month,
                                         Callback<List<DDNoteContent>> callback);

    /**
     * Same as the teacher variant above, but with by_parent=true fixed in the path.
     */
    @GET("/classes/{classId}/students/{studentId}/monthly_notes?by_parent=true")
    void getStudentMonthlyNotesByParent(@Path("classId") int classId,
                                        @Path("studentId") int studentId,
                                        @Query("year") int year,
                                        @Query("month") int month,
                                        Callback<List<DDNoteContent>> callback);

    /**
     * Class-wide notes for one month come back as DDMonthlyNote entries, not as the per-student
     * DDNoteContent list.
     */
    @GET("/classes/{classId}/monthly_notes")
    void getClassMonthlyNotes(@Path("classId") int classId,
                              @Query("year") int year,
                              @Query("month") int month,
                              Callback<List<DDMonthlyNote>> callback);

    /**
     * The whole request object is serialized as the JSON body by the converter; the reply is
     * untyped.
     */
    @POST("/classes/{classId}/students/{studentId}/monthly_notes")
    void createStudentMonthlyNote(@Path("classId") int classId,
                                  @Path("studentId") int studentId,
                                  @Body DDRequestMonthlyNote body,
                                  Callback<JsonObject> callback);

    /**
     * Sends many notes in one call through the plural request wrapper.
     */
    @POST("/classes/{classId}/monthly_notes")
    void createClassMonthlyNotes(@Path("classId") int classId,
                                 @Body DDRequestMonthlyNotes body,
                                 Callback<JsonObject> callback);

    /**
     * Both ids go into the path, so class 3 and student 8 give /classes/3/students/8. The updated
     * student is returned.
     */
    @PUT("/classes/{classId}/students/{studentId}")
    void updateStudent(@Path("classId") int classId,
                       @Path("studentId") int studentId,
                       @Body Map<String, String> body,
                       Callback<DDStudent> studentCallback);

    /**
     * Sends a fragment of a phone number and the student id as query values. The server's matches
     * are converted into DDDuplicatedStudentsInClass.
     */
    @GET("/classes/{classId}/students/duplicate_check")
    void checkDuplicateStudent(@Path("classId") int classId,
                               @Query("phone_part") String phonePart,
                               @Query("student_id") int studentId,
                               Callback<DDDuplicatedStudentsInClass> callback);

    /**
     * Tags a student in a video. The reply uses the same DDPhotoTag type as photo tagging.
     */
    @FormUrlEncoded
    @POST("/videos/{videoId}/student_tags")
    void tagStudentInVideo(@Path("videoId") int videoId,
                           @Field("student_id") int studentId,
                           Callback<DDPhotoTag> photoTagCallback);

    /**
     * Photo counterpart of tagStudentInVideo; only the path differs.
     */
    @FormUrlEncoded
    @POST("/photos/{photoId}/student_tags")
    void tagStudentInPhoto(@Path("photoId") int photoId,
                           @Field("student_id") int studentId,
                           Callback<DDPhotoTag> photoTagCallback);

    /**
     * Lists a video's student tags, whose ids can then be passed to deleteStudentTag.
     */
    @GET("/videos/{videoId}/student_tags")
    void getVideoTags(@Path("videoId") int videoId,
                      Callback<ArrayList<DDPhotoTag>> photoTagsCallback);

    /**
     * Photo counterpart of getVideoTags.
     */
    @GET("/photos/{photoId}/student_tags")
    void getPhotoTags(@Path("photoId") int photoId,
                      Callback<ArrayList<DDPhotoTag>> photoTagsCallback);

    /**
     * One path removes tags for both photos and videos, keyed by the tag's own id.
     */
    @DELETE("/student_tags/{tagId}")
    void deleteStudentTag(@Path("tagId") int tagId,
                          Callback<JsonObject> callback);

    /**
     * No user id is sent here, unlike getUserChildren below, which names the user in the path.
     */
    @GET("/children")
    void getChildren(Callback<DDChildrens> callback);

    /**
     * Observable form of getChildren, on the same path.
     */
    @GET("/children")
    rx.Observable<DDChildrens> getChildren();

    /**
     * The query map has Integer values, which are turned into text when they are appended as
     * parameters.
     */
    @GET("/users/{user_id}/children")
    void getUserChildren(@Path("user_id") int userId,
                         @QueryMap Map<String, Integer> query,
                         Callback<DDChildrens> callback);

    /**
     * Reads the global categories, with no class id, into DDPointCategories. getPointCategoriesV3
     * reads the same path into a different type.
     */
    @GET("/point_categories")
    void getPointCategories(Callback<DDPointCategories> callback);

    /**
     * The whole student list is serialized as a JSON array body, so several students are added in
     * one request.
     */
    @POST("/classes/{class_id}/students")
    void addStudentsToClass(@Path("class_id") int classId,
                            @Body List<DDStudent> students,
                            Callback<JsonObject> callback);

    /**
     * Removes one student from one class, with both ids in the path; the reply is untyped.
     */
    @DELETE("/classes/{classId}/students/{studentId}")
    void removeStudentFromClass(@Path("classId") int classId,
                                @Path("studentId") int studentId,
                                Callback<JsonObject> callback);

    /**
     * whose fills the {award_by} segment, so "teacher" gives /classes/3/students/8/points/teacher.
     * The map adds any further query keys.
     */
    @GET("/classes/{class_Id}/students/{student_id}/points/{award_by}")
    void getStudentPoints(@Path("class_Id") int classId,
                          @Path("student_id") int studentId,
                          @Path("award_by") String whose,
                          @QueryMap Map<String, String> query,
                          Callback<DDPoints> pointsCallback);

    /**
     * Overload of getStudentMonthlyNotes that takes a query map instead of year and month ints.
     * Java tells the two apart by parameter types, and this one delivers an ArrayList.
     */
    @GET("/classes/{class_Id}/students/{student_id}/monthly_notes")
    void getStudentMonthlyNotes(@Path("class_Id") int classId,
                                @Path("student_id") int studentId,
                                @QueryMap Map<String, String> query,
                                Callback<ArrayList<DDNoteContent>> callback);

    /**
     * Notifications filtered by class, delivered as a bare list rather than inside a wrapper
     * object.
     */
    @GET("/notifications")
    void getNotifications(@Query("class_id") int classId,
                          Callback<ArrayList<DDNotification>> callback);

    /**
     * Same endpoint, filtered by student_id instead of class_id.
     */
    @GET("/notifications")
    void getStudentNotifications(@Query("student_id") int studentId,
                                 Callback<ArrayList<DDNotification>> callback);

    /**
     * The count's filters come entirely from the map; the result stays a raw JsonObject.
     */
    @GET("/notifications/unread_count")
    rx.Observable<JsonObject> getUnreadNotificationCount(@QueryMap Map<String, String> query);

    /**
     * A PATCH with a single form field. The boolean is sent as the text true or false.
     */
    @FormUrlEncoded
    @PATCH("/notifications/{notificationId}")
    rx.Observable<JsonObject> updateNotificationUnread(@Path("notificationId") int notificationId,
                                                      @Field("unread") boolean unread);

    /**
     * Form-field overload on /notifications/read_all, with parameters in (String, int) order.
     * Passing the class id first would select the dudu_notifications variant above instead.
     */
    @FormUrlEncoded
    @POST("/notifications/read_all")
    void markAllNotificationsRead(@Field("as_role") String asRole,
                                  @Field("class_id") int classId,
                                  Callback<JsonObject> callback);

    /**
     * Lists the parents linked to one student.
     */
    @GET("/parents")
    void getParents(@Query("student_id") int studentId,
                    Callback<DDParents> callback);

    /**
     * Links a student by class code with a text relation. Java chooses this overload over the next
     * one because relation is a String here.
     */
    @FormUrlEncoded
    @POST("/parentships")
    void createParentship(@Field("student_id") int studentId,
                          @Field("class_code") String classCode,
                          @Field("relation") String relation,
                          Callback<JsonObject> callback);

    // 将student和parent关联起来
    @FormUrlEncoded
    @POST("/parentships")
    void createParentship(@Field("student_id") int studentId,
                          @Field("relation") int relation,
                          Callback<JsonObject> callback);

    /**
     * Removes the link between one student and one parent; both ids are query parameters of the
     * DELETE.
     */
    @DELETE("/parentships")
    void deleteParentship(@Query("student_id") int studentId,
                          @Query("parent_id") int parentId,
                          Callback<JsonObject> callback);

    /**
     * Same path as deleteParentship, but with only student_id and no parent_id.
     */
    @DELETE("/parentships")
    void deleteParentshipByStudent(@Query("student_id") int studentId,
                                   Callback<JsonObject> callback);

    /** 用户资料相关 Api */
    // 获取当前登录用户基本资料
    @GET("/profiles/me")
    void getCurrentUserProfile(Callback<ArrayList<DDUserProfile>> callback);

    /**
     * Observable form of getCurrentUserProfile. The profile still arrives wrapped in a list.
     */
    @GET("/profiles/me")
    rx.Observable<ArrayList<DDUserProfile>> getCurrentUserProfile();

    // 修改用户资料
    @PUT("/profiles/{userId}")
    void updateUserProfile(@Path("userId") int userId,
                           @Body Map<String, String> body,
                           Callback<DDUserProfile> callback);

    // 修改用户资料
    @PUT("/profiles/{userId}")
    void updateUserProfile(@Path("userId") int userId,
                           @Body MultipartTypedOutput body,
                           Callback<DDUserProfile> callback);

    // 修改用户资料
    @PUT("/users/{userId}")
    void updateUser(@Path("userId") int userId,
                    @Body Map<String, String> body,
                    Callback<DDUserProfile> callback);

    // 老师班级相关接口
    @GET("/classes/{classId}/teachers")
    void getClassTeachers(@Path("classId") int classId,
                          Callback<List<DDUserProfile>> teachersCallback);

    /**
     * Observable twin of getClassTeachers above.
     */
    @GET("/classes/{classId}/teachers")
    rx.Observable<List<DDUserProfile>> getClassTeachers(@Path("classId") int classId);

    /**
     * Unlinks a teacher with a form POST rather than an HTTP DELETE; both ids are form fields.
     */
    @FormUrlEncoded
    @POST("/classes_teachers/destroy")
    void removeTeacherFromClass(@Field("teacher_id") int teacherId,
                                @Field("class_id") int classId,
                                Callback<JsonObject> callback);

    /**
     * Both ids are sent as form fields; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/class_admins")
    void addClassAdmin(@Field("class_record_id") int classRecordId,
                       @Field("user_id") int userId,
                       Callback<JsonObject> callback);

    // 评估任务相关接口
    @GET("/evaluation_tasks")
    void getEvaluationTasks(@QueryMap Map<String, String> query,
                            Callback<ArrayList<DDEvaluationTask>> callback);

    /**
     * Creates a task from a string map, and the created task is returned.
     */
    @POST("/evaluation_tasks")
    void createEvaluationTask(@Body Map<String, String> body,
                              Callback<DDEvaluationTask> taskCallback);

    /**
     * Sends fields with PUT, using the same map shape as createEvaluationTask.
     */
    @PUT("/evaluation_tasks/{id}")
    void updateEvaluationTask(@Path("id") int id,
                              @Body Map<String, String> body,
                              Callback<DDEvaluationTask> taskCallback);

    /**
     * Deletes a task by id; the reply is untyped.
     */
    @DELETE("/evaluation_tasks/{id}")
    void deleteEvaluationTask(@Path("id") int id,
                              Callback<JsonObject> callback);

    /**
     * Caller-supplied query keys are appended to the task path, for example a role.
     */
    @GET("/evaluation_tasks/{id}")
    void getEvaluationTaskDetail(@Path("id") int evaluationTaskId,
                                 @QueryMap Map<String, String> query,
                                 Callback<DDEvaluationTaskDetail> callback);

    /**
     * Templates are filtered by type and class. class_id is always sent because it is a primitive.
     */
    @GET("/evaluation_templates")
    void getEvaluationTemplates(@Query("evaluation_type") String evaluationType,
                                @Query("class_id") int classId,
                                Callback<ArrayList<DDEvaluationTemplate>> callback);

    /**
     * The Object-valued map lets the body carry nested values through the converter.
     */
    @POST("/evaluation_tasks/{evaluation_task_id}/evaluations")
    void createEvaluation(@Path("evaluation_task_id") int id,
                          @Body Map<String, Object> body,
                          Callback<JsonObject> evaluationCallback);

    /**
     * Sends the map with PUT. updateEvaluationPartially sends the same kind of map with PATCH on
     * the same path.
     */
    @PUT("/evaluations/{id}")
    void updateEvaluation(@Path("id") int id,
                          @Body Map<String, Object> body,
                          Callback<JsonObject> evaluationCallback);

    /**
     * PATCH variant of updateEvaluation, with the same path and body type.
     */
    @PATCH("/evaluations/{id}")
    void updateEvaluationPartially(@Path("id") int id,
                                   @Body Map<String, Object> body,
                                   Callback<JsonObject> evaluationCallback);

    /**
     * The value fills /evaluations/{id}, the same path that updateEvaluation writes to.
     */
    @GET("/evaluations/{id}")
    void getEvaluationRecord(@Path("id") int evaluationTaskId,
                             @Query("as_role") String asRole,
                             Callback<DDEvaluationRecord> callback);

    // 发送评估短信提醒
    @POST("/evaluation_tasks/{id}/sms_remind")
    void sendEvaluationSmsRemind(@Path("id") int evaluationTaskId,
                                 Callback<JsonObject> callback);

    /**
     * child_id and class_record_id are primitives, so both are always present. as_role is sent as
     * given.
     */
    @GET("/evaluation_tasks/unfinish_count")
    rx.Observable<JsonObject> getUnfinishedEvaluationCount(@Query("class_record_id") int classId,
                                                          @Query("as_role") String asRole,
                                                          @Query("child_id") int studentId);

    /**
     * Returns the task-type status for one class record.
     */
    @GET("/evaluation_tasks/task_types")
    void getEvaluationTaskTypes(@Query("class_record_id") int classRecordId,
                                Callback<DDEvaluationTasksStatus> callback);

    // 用户等级
    @GET("/teachers/user_level")
    rx.Observable<DDPersonLevel> getTeacherLevel(@Query("user_id") int userId);

    /**
     * Parent counterpart of getTeacherLevel, with the same query and result type.
     */
    @GET("/parents/user_level")
    rx.Observable<DDPersonLevel> getParentLevel(@Query("user_id") int userId);

    // 获取sns账户
    @GET("/oauth_accounts")
    void getOauthAccounts(Callback<JsonObject> callback);

    // 绑定sns账户
    @POST("/oauth_accounts")
    void bindOauthAccount(@Body Map<String, String> body,
                          Callback<DDOauthAccount> accountCallback);

    /**
     * Identifies the account by type and external id, both sent as query parameters of the DELETE.
     */
    @DELETE("/oauth_accounts")
    void unbindOauthAccount(@Query("type") String type,
                            @Query("oauth_id") String oauthId,
                            Callback<JsonObject> callback);

    // 按性别获得嘟嘟头像列表
    @GET("/dudu_avatars")
    void getDuduAvatars(@Query("gender") String gender,
                        Callback<List<DDDuduAvatar>> avatarsCallback);

    /**
     * Observable twin of the first getActiveClasses. The archived=false filter is part of the path
     * in both.
     */
    @GET("/classes?archived=false")
    rx.Observable<DDClassRecords> getActiveClasses();

    /**
     * All join overloads post to /teachers/join_class and differ only in which form fields they
     * send; this one sends class_code alone.
     */
    @FormUrlEncoded
    @POST("/teachers/join_class")
    void joinClassByCode(@Field("class_code") String classCode,
                         Callback<DDClassRecord> classRecordCallback);

    /**
     * Sends both class_code and class_id. Java picks it over the one-field overload by its extra
     * int parameter.
     */
    @FormUrlEncoded
    @POST("/teachers/join_class")
    void joinClassByCode(@Field("class_code") String classCode,
                         @Field("class_id") int classId,
                         Callback<DDClassRecord> classRecordCallback);

    /**
     * Sends class_id alone.
     */
    @FormUrlEncoded
    @POST("/teachers/join_class")
    void joinClassById(@Field("class_id") int classId,
                       Callback<DDClassRecord> classRecordCallback);

    /**
     * Sends class_id and a phone fragment. Like the other join calls, the reply is the joined
     * class record.
     */
    @FormUrlEncoded
    @POST("/teachers/join_class")
    void joinClassByPhone(@Field("class_id") int classId,
                          @Field("phone_part") String phonePart,
                          Callback<DDClassRecord> callback);

    /**
     * Student, class and phone fragment are all form fields; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/children/join_class")
    void joinChildToClass(@Field("student_id") int studentId,
                          @Field("class_id") int classId,
                          @Field("phone_part") String phonePart,
                          Callback<JsonObject> callback);

    /**
     * record_read is sent as the text true or false, together with the class and role.
     */
    @GET("/popups")
    void getPopupNotifications(@Query("class_id") int classId,
                               @Query("as_role") String asRole,
                               @Query("record_read") boolean isRecord,
                               Callback<ArrayList<DDGlobalNotification>> callback);

    /**
     * Overload that sends only as_role, without class or read-recording flag.
     */
    @GET("/popups")
    void getPopupNotifications(@Query("as_role") String asRole,
                               Callback<ArrayList<DDGlobalNotification>> callback);

    /**
     * The multipart body carries its own content type, so text and file parts travel in one
     * request.
     */
    @POST("/parents")
    void createParent(@Body MultipartTypedOutput body,
                      Callback<JsonObject> callback);

    /**
     * Returns Retrofit's raw Response instead of a converted body, so the caller reads status,
     * headers and body bytes itself.
     */
    @POST("/parents")
    rx.Observable<Response> createParent(@Body MultipartTypedOutput body);

    /**
     * Teacher counterpart of the callback createParent.
     */
    @POST("/teachers")
    void createTeacher(@Body MultipartTypedOutput body,
                       Callback<JsonObject> callback);

    /**
     * Teacher counterpart of the raw-Response createParent Observable.
     */
    @POST("/teachers")
    rx.Observable<Response> createTeacher(@Body MultipartTypedOutput body);

    /**
     * A POST without a body. The server's resulting profile is returned.
     */
    @POST("/teachers/parent_become_teacher")
    void parentBecomeTeacher(Callback<DDUserProfile> callback);

    /**
     * The reverse role switch, with the same shape as parentBecomeTeacher.
     */
    @POST("/parents/teacher_become_parent")
    void teacherBecomeParent(Callback<DDUserProfile> callback);

    /**
     * Multipart update, so the body can carry file parts alongside fields. The map overload below
     * sends plain fields only.
     */
    @PUT("/children/{childId}")
    void updateChild(@Path("childId") int childId,
                     @Body MultipartTypedOutput body,
                     Callback<DDStudent> callback);

    /**
     * Sends the same request as createChild below: POST /children with a string map, returning
     * DDStudent.
     */
    @POST("/children")
    void createChild2(@Body Map<String, String> body,
                      Callback<DDStudent> studentCallback);

    /**
     * The map body holds the child's fields, and the created child comes back as DDStudent.
     */
    @POST("/children")
    void createChild(@Body Map<String, String> body,
                     Callback<DDStudent> studentCallback);

    /**
     * Map overload of updateChild. Java picks it over the multipart one by the body's type.
     */
    @PUT("/children/{childId}")
    void updateChild(@Path("childId") int childId,
                     @Body Map<String, String> body,
                     Callback<DDStudent> studentCallback);

    /**
     * Deletes a child by id; the reply is untyped.
     */
    @DELETE("/children/{childId}")
    void deleteChild(@Path("childId") int childId,
                     Callback<JsonObject> callback);

    /**
     * Declared with JsonElement, so the converted reply may be an object, array or primitive, and
     * the caller must check which.
     */
    @GET("/auth/token")
    void getAuthToken(Callback<JsonElement> callback);

    /**
     * Current version, new version and platform are all query values. The answer comes back as raw
     * JSON.
     */
    @GET("/app_update_status")
    void checkAppUpdateStatus(@Query("current_version") String currentVersion,
                              @Query("new_version") String newVersion,
                              @Query("os_platform") String osPlatform,
                              Callback<JsonObject> callback);

    /**
     * pagination=0 is fixed in the path, and city_name is added after it, giving
     * /schools?pagination=0&city_name=….
     */
    @GET("/schools?pagination=0")
    void getSchoolsByCity(@Query("city_name") String cityName,
                          Callback<ArrayList<DDSchool>> callback);

    /**
     * Both values are form fields; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/schools")
    void createSchool(@Field("name") String schoolName,
                      @Field("city_name") String cityName,
                      Callback<JsonObject> callback);

    /**
     * A PUT with form fields rather than a JSON body. The user id travels as the field id.
     */
    @FormUrlEncoded
    @PUT("/validate_email")
    void updateEmail(@Field("id") int userId,
                     @Field("email") String email,
                     Callback<JsonObject> callback);

    /**
     * Same shape as updateEmail, but sends the field phone.
     */
    @FormUrlEncoded
    @PUT("/validate_mobile_phone")
    void updateMobilePhone(@Field("id") int userId,
                           @Field("phone") String phone,
                           Callback<JsonObject> callback);

    /**
     * Both password values are sent as given; nothing here compares them.
     */
    @FormUrlEncoded
    @PATCH("/users/{userId}")
    rx.Observable<JsonObject> updateUserPassword(@Path("userId") int userId,
                                                @Field("password") String password,
                                                @Field("password_confirmation") String passwordConfirmation);

    /**
     * Sends one form field, username; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/hejiaoyu/login")
    void loginHejiaoyu(@Field("username") String username,
                       Callback<JsonObject> callback);

    /**
     * userType is sent as an int form field, the other two as text.
     */
    @FormUrlEncoded
    @POST("/hejiaoyu_users")
    void createHejiaoyuUser(@Field("username") String username,
                            @Field("usertype") int userType,
                            @Field("realname") String realName,
                            Callback<JsonObject> callback);

    // 检测老师手机号在该学校是否已授权
    @GET("/promoted_school_teacher_phones/is_authorized")
    rx.Observable<JsonObject> checkTeacherPhoneAuthorized(@Query("school_id") int schoolId,
                                                         @Query("teacher_phone") String teacherPhone);

    // 以下是与注册流程相关的接口
    // 验证手机号
    @FormUrlEncoded
    @POST("/validate_mobile_phone")
    void validateMobilePhone(@Field("token") String token,
                             Callback<JsonObject> callback);

    /**
     * Observable counterpart of validateMobilePhone, with the same single token field.
     */
    @FormUrlEncoded
    @POST("/validate_mobile_phone")
    rx.Observable<JsonObject> validateMobilePhone(@Field("token") String token);

    // 请求发送验证码
    @POST("/user_signup_tokens")
    void createSignupToken(@Body Map<String, String> body,
                           Callback<JsonObject> callback);

    // 请求发送语音验证码
    @FormUrlEncoded
    @POST("/user_signup_tokens/voice")
    void requestSignupVoiceCode(@Field("mobile_phone") String mobilePhone,
                                Callback<JsonObject> callback);

    // 检验验证码
    @FormUrlEncoded
    @POST("/user_signup_tokens/validate")
    rx.Observable<JsonObject> validateSignupToken(@Field("mobile_phone") String mobilePhone,
                                                 @Field("token") String token);

    // 检验验证码
    @FormUrlEncoded
    @POST("/user_signup_tokens/validate")
    void validateSignupToken(@Field("mobile_phone") String mobilePhone,
                             @Field("token") String token,
                             Callback<JsonObject> callback);

    // 重置密码
    @PUT("/reset_password")
    rx.Observable<JsonObject> resetPassword(@Body Map<String, String> body);

    /**
     * The callback overload uses POST on this path, while the Observable overload above uses PUT.
     */
    @POST("/reset_password")
    void resetPassword(@Body Map<String, String> body,
                       Callback<JsonObject> callback);

    /**
     * Sends the token and both password values together in one form POST.
     */
    @FormUrlEncoded
    @POST("/validate_mobile_phone_and_reset_password")
    rx.Observable<JsonObject> validatePhoneAndResetPassword(@Field("token") String token,
                                                           @Field("password") String password,
                                                           @Field("password_confirmation") String passwordConfirmation);

    // 请求发送语音验证码
    @POST("/reset_password_voice")
    rx.Observable<JsonObject> requestResetPasswordVoice(@Body Map<String, String> body);

    // 点赞
    @FormUrlEncoded
    @POST("/posts/{postId}/likes")
    void likePost(@Path("postId") int postId,
                  @Field("as_role") String asRole,
                  Callback<DDLike> likeCallback);

    /**
     * Removes a like by the like's own id, not by the post id.
     */
    @DELETE("/likes/{likeId}")
    void deleteLike(@Path("likeId") int likeId,
                    Callback<JsonObject> callback);

    /**
     * Same request as getClassPointCategories with whose set to "teacher".
     */
    @GET("/classes/{classId}/point_categories/teacher")
    void getTeacherPointCategories(@Path("classId") int classId,
                                   Callback<DDPointCategories> callback);

    /**
     * Same request as getClassPointCategories with whose set to "parent".
     */
    @GET("/classes/{classId}/point_categories/parent")
    void getParentPointCategories(@Path("classId") int classId,
                                  Callback<DDPointCategories> callback);

    /**
     * whose fills the last path segment, so class 3 and "parent" give
     * /classes/3/point_categories/parent.
     */
    @GET("/classes/{class_id}/point_categories/{whose}")
    void getClassPointCategories(@Path("class_id") int classId,
                                 @Path("whose") String whose,
                                 Callback<DDPointCategories> callback);

    /**
     * Same path as getClassPointCategories, but classId is a long and the reply is read as
     * DDPointCategoryV3.
     */
    @GET("/classes/{class_id}/point_categories/{whose}")
    rx.Observable<DDPointCategoryV3> getPointCategory(@Path("class_id") long classId,
                                                     @Path("whose") String whose);

    /**
     * year and month are primitives, so they are always sent alongside period_type and as_role.
     */
    @GET("/classes/{class_id}/student_job_progresses")
    rx.Observable<List<DDJob>> getStudentJobProgresses(@Path("class_id") int classId,
                                                      @Query("as_role") String whose,
                                                      @Query("period_type") String periodType,
                                                      @Query("year") int year,
                                                      @Query("month") int month);

    /**
     * criterionType becomes the segment after /criteria/. The period filters match those of
     * getStudentJobProgresses.
     */
    @GET("/classes/{class_id}/student_job_progresses/criteria/{criterion_type}")
    rx.Observable<DDJobDetail> getStudentJobProgressDetail(@Path("class_id") int classId,
                                                          @Path("criterion_type") String criterionType,
                                                          @Query("as_role") String whose,
                                                          @Query("period_type") String periodType,
                                                          @Query("year") int year,
                                                          @Query("month") int month);

    /**
     * The wrapper object is serialized as the JSON body, posted under the class and the whose
     * segment.
     */
    @POST("/classes/{classId}/point_categories/{whose}")
    void createPointCategory(@Path("classId") int classId,
                             @Path("whose") String whose,
                             @Body DDRequestPointCategoryWrapper body,
                             Callback<JsonObject> callback);

    /**
     * Sub-categories are edited by their own id, outside any class path.
     */
    @PUT("/point_sub_categories/{cateId}")
    void updatePointSubCategory(@Path("cateId") int cateId,
                                @Body Map<String, String> body,
                                Callback<JsonObject> callback);

    /**
     * Deletes a sub-category by id; the reply is untyped.
     */
    @DELETE("/point_sub_categories/{cateId}")
    void deletePointSubCategory(@Path("cateId") int cateId,
                                Callback<JsonObject> callback);

    /**
     * Reads the available icons into DDCreatePointCategoryV3.
     */
    @GET("/point_category_icons")
    rx.Observable<DDCreatePointCategoryV3> getPointCategoryIcons();

    /**
     * Reads /point_categories, the same path as getPointCategories, into DDPointCategoryV3 instead
     * of DDPointCategories.
     */
    @GET("/point_categories")
    rx.Observable<DDPointCategoryV3> getPointCategoriesV3();

    /**
     * Fetches one collection by id for a Callback.
     */
    @GET("/work_collections/{workCollectionId}")
    void getWorkCollection(@Path("workCollectionId") int workCollectionId,
                           Callback<DDWorkCollection> callback);

    /**
     * The Object-valued map lets nested values pass through the converter. The created collection
     * is returned.
     */
    @POST("/work_collections")
    void createWorkCollection(@Body Map<String, Object> body,
                              Callback<DDWorkCollection> callback);

    /**
     * Observable twin of getWorkCollection; only the placeholder name differs.
     */
    @GET("/work_collections/{id}")
    rx.Observable<DDWorkCollection> getWorkCollection(@Path("id") int id);

    /**
     * Filters come from the map, and the result is a bare list.
     */
    @GET("/work_collections")
    void getWorkCollections(@QueryMap Map<String, String> query,
                            Callback<ArrayList<DDWorkCollection>> callback);

    // 健康记录
    @GET("/health_record")
    void getHealthRecords(@Query("student_id") int studentId,
                          Callback<ArrayList<DDHealthRecord>> callback);

    /**
     * Same path as getHealthRecords, adding from_id and to_id. All three values are always sent
     * because they are primitives.
     */
    @GET("/health_record")
    rx.Observable<ArrayList<DDHealthRecord>> getHealthRecordsInRange(@Query("student_id") int studentId,
                                                                    @Query("from_id") int startId,
                                                                    @Query("to_id") int endId);

    /**
     * This path is the plural /health_records, with the class id as the last segment, and it
     * returns a list of students.
     */
    @GET("/health_records/filter_by_term/{class_id}")
    void getHealthRecordsByTerm(@Path("class_id") int classId,
                                Callback<ArrayList<DDStudent>> callback);

    /**
     * Same filter-by-term shape as getHealthRecordsByTerm, also returning students.
     */
    @GET("/work_collections/filter_by_term/{classId}")
    void getWorkCollectionsByTerm(@Path("classId") int classId,
                                  Callback<ArrayList<DDStudent>> callback);

    /**
     * The string map body holds the record's fields, and the created record is returned.
     */
    @POST("/health_record")
    void createHealthRecord(@Body Map<String, String> body,
                            Callback<DDHealthRecord> callback);

    /**
     * Deletes on the singular /health_record path, keyed by the record id.
     */
    @DELETE("/health_record/{id}")
    void deleteHealthRecord(@Path("id") int healthRecordId,
                            Callback<JsonObject> callback);

    /**
     * Deletes a work collection by id; the reply is untyped.
     */
    @DELETE("/work_collections/{id}")
    void deleteWorkCollection(@Path("id") int workCollectionId,
                              Callback<JsonObject> callback);

    /**
     * The Object-valued map body passes through the converter; the reply is untyped.
     */
    @POST("/discovery_posts")
    void createDiscoveryPost(@Body Map<String, Object> body,
                             Callback<JsonObject> callback);
}
