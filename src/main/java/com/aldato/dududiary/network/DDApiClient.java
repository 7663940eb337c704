/*
 * Static client for the diary server's REST API and for uploading media to the Qiniu file store.
 * Requests are made three ways: Ion calls that return futures, Retrofit DuduApi proxies cached per
 * API version whose interceptor adds common headers, and Qiniu UploadManager puts whose completion
 * the synchronous upload paths wait for with a CountDownLatch. Most request builders read shared
 * static state: the cached token and Authorization header, the single Gson instance, the
 * per-version service cache, and the device and app-version strings. So clearAuth, setAuthToken
 * and login change what later requests send. The post-job path fetches an upload token, uploads
 * the video and then each photo, checking that the job row still exists and that Wi-Fi rules still
 * hold between files, and finally posts the point or social post JSON.
 */
package com.aldato.dududiary.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.squareup.okhttp.OkHttpClient;
import com.aldato.dududiary.R;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDCreateUser;
import com.aldato.dududiary.models.DDFieldNamingStrategy;
import com.aldato.dududiary.models.DDMonthlyNote;
import com.aldato.dududiary.models.DDPointCategory;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.models.DDVisibility;
import com.aldato.dududiary.models.DateDeserializer;
import com.aldato.dududiary.network.models.DDErrors;
import com.aldato.dududiary.network.models.DDRequestPhoto;
import com.aldato.dududiary.provider.DDContentProvider;
import com.aldato.dududiary.provider.dao.DDPostJob;
import com.aldato.dududiary.provider.dao.DDPostJobMention;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;
import com.aldato.dududiary.provider.dao.DDPostJobPrivate;
import com.aldato.dududiary.provider.dao.SyncCounts;
import com.aldato.dududiary.services.PhotoUploadService;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;
import retrofit.http.QueryMap;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DDApiClient {

    /**
     * Default server origin. BASE_URL falls back to it when no system property is set,
     * isCustomHost compares against it, and login stores the active base URL so that a later login
     * can tell that the server changed.
     */
    public static final String HOST_URL = "https://www.diary-server.example";
    /**
     * The only HTTP status that getStatusMessage maps to the internal-error string; every other
     * status gets the generic unknown-status string, formatted with the status number.
     */
    public static final int SERVER_ERROR_CODE = 500;

    /**
     * Server error codes, read from the "code" of the first entry in a response's "errors" array.
     * getErrorMessageForCode has a dedicated string for each of these four; any other code falls
     * through to the generic message with the number filled in.
     */
    public static final int ERROR_PASSWORD_INCONSISTENT = 31;
    public static final int ERROR_PHONE_OCCUPIED = 51;
    public static final int ERROR_TOKEN_EXPIRED = 37;
    public static final int ERROR_TOKEN_INCORRECT = 38;

    /**
     * These constants share the value 51 with ERROR_PHONE_OCCUPIED. A switch can therefore hold
     * only one of them as a case label, and getErrorMessageForCode maps 51 to the occupied-phone
     * message whichever name a caller uses.
     */
    public static final int ERROR_CODE_51_ALT_G = 51;
    public static final int ERROR_CODE_51_ALT_H = 51;
    public static final int ERROR_CODE_51_ALT_I = 51;

    public static final int ERROR_CODE_34 = 34;
    public static final int ERROR_CODE_191 = 191;
    public static final int ERROR_CODE_52 = 52;

    public static final int ERROR_CODE_51_ALT_M = 51;
    public static final int ERROR_CODE_51_ALT_N = 51;

    /**
     * Sentinel returned by getErrorCode and getErrorCodeFromError when there is no error entry.
     * uploadPostJobSync treats any other value in the post response as a failed post.
     */
    public static final int NO_ERROR_CODE = -1;

    public static final int ERROR_CODE_41 = 41;
    public static final int ERROR_CODE_51_ALT_Q = 51;

    public static final int ERROR_CODE_91 = 91;

    public static final int ERROR_CODE_74 = 74;

    public static final int ERROR_CODE_31_ALT_T = 31;

    public static final int ERROR_CODE_212 = 212;

    public static final int ERROR_CODE_151 = 151;
    public static final int ERROR_CODE_152 = 152;

    private static final String LOG_TAG = "DDApiClient";

    // settings: a Java system property points a run at another host
    private static final String BASE_URL =
            System.getProperty("dududiary.baseUrl", HOST_URL);
    /**
     * Prefix joined with the "key" field that the file store returns after a successful put, so a
     * stored URL is always this prefix followed by the object key built by one of the build*Key
     * methods.
     */
    private static final String PHOTO_BASE_URL =
            System.getProperty("dududiary.photoBaseUrl", "http://photos.cdn.example/");
    /**
     * buildUrl joins BASE_URL, this path and a resource path, so every Ion call targets version 2.
     * getService also builds its Retrofit endpoint as BASE_URL + "/api/v" + 2, so both request
     * styles reach the same API version.
     */
    private static final String API_PATH = "/api/v2/";

    /**
     * JSON keys of the server's error envelope: an "errors" array of objects carrying "code", or a
     * top-level "status" number.
     */
    private static final String STATUS_KEY = "status";
    private static final String ERRORS_KEY = "errors";
    private static final String CODE_KEY = "code";
    private static final String MESSAGE_KEY = "message";

    /**
     * Marker for a null response body. getErrorMessage passes it when it has nothing to inspect,
     * and getErrorMessageForCode maps it to the plain unknown-error string.
     */
    private static final int UNKNOWN_ERROR_CODE = Integer.MIN_VALUE;
    private static final int RESERVED_CODE_61 = 61;
    /**
     * Bound passed as both the maximum width and height to the image compressor before every photo
     * upload. Videos and thumbnails are read raw and never pass through it.
     */
    private static final int MAX_IMAGE_SIZE = 1600;

    /**
     * Gate for logDebug. While it is false, the request JSON built for points and posts is never
     * written to the log.
     */
    private static final Boolean DEBUG_LOG = false;

    /**
     * Built once when the class loads and shared by every photo, video and byte upload in this
     * class, so the upload host setting is read only at that moment.
     */
    private static UploadManager uploadManager = createUploadManager();

    /**
     * Retrofit proxies keyed by API version number, filled lazily by getServiceForVersion. Once an
     * entry exists, that version's adapter and interceptor are never rebuilt.
     */
    private static SparseArray<DuduApi> serviceCache = new SparseArray<DuduApi>();
    /**
     * Holds whichever adapter getServiceForVersion built last; the cached proxies do not depend on
     * this field.
     */
    private static RestAdapter restAdapter;
    private static DuduApi service;
    /**
     * Lazily created by getGson and shared by the parse helpers and every Retrofit GsonConverter
     * built here.
     */
    private static Gson gson;

    // cache
    private static String authToken;
    /**
     * Cached "Token token=\"...\"" header value. Null means that the next getAuthHeader or
     * getAppAuthHeader call reads the token again from preferences.
     */
    private static String authHeader;
    private static final Object lock = new Object();

    // device settings
    private static String deviceType = Build.MODEL;
    private static String deviceOs = DDUtils.getDeviceOs();

    /**
     * Filled on the first addCommonHeaders call that finds package info. While the lookup keeps
     * failing it stays null and the x-app-version header is left out.
     */
    private static String appVersion = null;

    /**
     * The file store's own upload host, unless the setting dududiary.uploadHost names another.
     */
    private static UploadManager createUploadManager() {
        // Without the property, the library's default UploadManager and zone are used. With it,
        // the given host serves as both the primary and the backup upload address of a custom
        // Zone.
        String uploadHost = System.getProperty("dududiary.uploadHost");
        if (uploadHost == null) {
            return new UploadManager();
        }
        ServiceAddress up = new ServiceAddress(uploadHost);
        return new UploadManager(new Configuration.Builder().zone(new Zone(up, up)).build());
    }

    /**
     * True only when the dududiary.baseUrl system property names a base URL different from
     * HOST_URL.
     */
    public static boolean isCustomHost() {
        return !BASE_URL.equals(HOST_URL);
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Plain concatenation with no slash handling: buildUrl("points") gives BASE_URL +
     * "/api/v2/points", so path must not start with a slash.
     */
    public static String buildUrl(String path) {
        return BASE_URL + API_PATH + path;
    }

    /**
     * Formats first, then prefixes. For example, ("users/%d", 42) becomes BASE_URL +
     * "/api/v2/users/42". Any text formatted in with %s goes into the URL exactly as given.
     */
    public static String buildFormattedUrl(String format, Object... args) {
        String path = String.format(format, args);
        return buildUrl(path);
    }

    /**
     * Hand-built ParameterizedType describing ArrayList<T> at runtime. A Class<T> alone cannot
     * express the element type to Gson after erasure; given this type, Gson creates an ArrayList
     * and decodes each element as elementClass. The owner type is null because ArrayList is a
     * top-level class.
     */
    static class ElementListType<T> implements ParameterizedType {

        private Class<?> elementClass;

        public ElementListType(Class<T> type) {
            elementClass = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementClass};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    /**
     * Lazy creation without locking. Dates are decoded by DateDeserializer and field names are
     * mapped by DDFieldNamingStrategy, so every parse helper and Retrofit converter here reads
     * JSON with the same rules.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
                    .setFieldNamingStrategy(new DDFieldNamingStrategy()).create();
        }

        return gson;
    }

    public static <T> ArrayList<T> parseList(JsonArray jsonArray, Class<T> type) {
        return parseListElement(jsonArray, type);
    }

    /**
     * object.get returns null for a missing field, and Gson returns null when given a null
     * JsonElement, so an absent field yields null rather than an empty list.
     */
    public static <T> ArrayList<T> parseListField(JsonObject object, String fieldName,
                                                  Class<T> type) {
        return parseListElement(object.get(fieldName), type);
    }

    /**
     * Shared decoder for both list helpers: it wraps the element class in ElementListType so that
     * the result is a real ArrayList of decoded objects.
     */
    private static <T> ArrayList<T> parseListElement(JsonElement element, Class<T> type) {
        ElementListType<T> elementListType = new ElementListType<>(type);
        return getGson().fromJson(element, elementListType);
    }

    public static <T> ArrayList<T> parseListWithType(JsonObject jo, String objPath,
                                                     TypeToken<T> typeToken) {
        // Only the token's raw type is used, so any generic arguments inside the TypeToken are
        // dropped and each element is decoded as the raw class.
        Type type = new ElementListType<T>((Class<T>) typeToken.getRawType());
        Gson gson = getGson();
        return gson.fromJson(jo.get(objPath), type);
    }

    /**
     * Checked in order: a non-empty "errors" array wins and its first code picks the message;
     * otherwise a "status" field picks a status message; otherwise null. For example,
     * {"errors":[{"code":37}]} yields the token-expired string, and {"status":500} yields the
     * internal-error string formatted with 500.
     */
    public static String getErrorMessage(Context context, JsonObject jo) {
        if (jo == null) {
            return getErrorMessageForCode(context, UNKNOWN_ERROR_CODE);
        }

        JsonArray errors = (JsonArray) jo.get(ERRORS_KEY);
        if (errors != null && errors.size() > 0) {
            int code = ((JsonObject) errors.get(0)).get(CODE_KEY).getAsInt();
            return getErrorMessageForCode(context, code);
        } else if (jo.has(STATUS_KEY)) {
            int status = jo.get(STATUS_KEY).getAsInt();
            return getStatusMessage(context, status);
        } else {
            return null;
        }
    }

    /**
     * A null context yields null, as in getErrorMessageForCode, so callers that may have lost
     * their context must accept a null message.
     */
    private static String getStatusMessage(Context context, int status) {
        if (context == null) {
            return null;
        }

        switch (status) {
            case SERVER_ERROR_CODE:
                return context.getResources()
                        .getString(R.string.server_status_internal_error, status);
            default:
                return context.getResources()
                        .getString(R.string.server_status_unknown_error, status);
        }

    }

    /**
     * Reads only the first error's code, and only checks whether the "errors" key is present. jo
     * must be non-null, and an array that is present is expected to hold at least one entry,
     * because index 0 is read without a size check.
     */
    public static int getErrorCode(JsonObject jo) {

        JsonArray errors = (JsonArray) jo.get(ERRORS_KEY);
        if (errors != null) {
            return ((JsonObject) errors.get(0)).get(CODE_KEY).getAsInt();
        } else {
            return NO_ERROR_CODE;
        }
    }

    /**
     * A null context returns null before the code is inspected. Codes without a case, such as 52,
     * are formatted into the generic unknown-code string.
     */
    public static String getErrorMessageForCode(Context context, int errorCode) {

        if (context == null) {
            return null;
        }

        switch (errorCode) {
            case UNKNOWN_ERROR_CODE:
                return context.getResources().getString(R.string.server_error_unknown);
            case ERROR_PASSWORD_INCONSISTENT:
                return context.getResources()
                        .getString(R.string.server_error_bad_request_password_inconsistent);
            case ERROR_PHONE_OCCUPIED:
                return context.getResources()
                        .getString(R.string.server_error_bad_request_phone_number_occupied);
            case ERROR_TOKEN_EXPIRED:
                return context.getResources()
                        .getString(R.string.server_error_bad_request_token_expired);
            case ERROR_TOKEN_INCORRECT:
                return context.getResources()
                        .getString(R.string.server_error_bad_request_token_incorrect);

            default:
                return context.getResources()
                        .getString(R.string.server_error_unknown_code, errorCode);
        }
    }

    /**
     * Network failures and errors without an HTTP response are both reported as 503, so callers
     * can handle "no reply" like a service-unavailable reply. Otherwise the real status is
     * returned.
     */
    public static int getHttpStatus(RetrofitError error) {

        if (error.getKind() == RetrofitError.Kind.NETWORK || error.getResponse() == null) {
            return 503;
        }

        Response r = error.getResponse();
        return r.getStatus();
    }

    /**
     * Decodes the error body as DDErrors and takes the first entry's code. Any RuntimeException
     * raised while decoding or reading the body is caught, so malformed or empty bodies give
     * NO_ERROR_CODE instead of throwing.
     */
    public static int getErrorCodeFromError(RetrofitError error) {
        try {
            DDErrors e = (DDErrors) error.getBodyAs(DDErrors.class);
            if (e.errors.size() > 0) {
                return e.errors.get(0).code;
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return NO_ERROR_CODE;
    }

    /**
     * With a null objPath the whole object is decoded. Otherwise only that field is decoded, and a
     * missing field decodes to null.
     */
    public static <T> T parseObject(JsonObject jo, String objPath, Class<T> type) {
        Gson gson = getGson();

        if (objPath != null) {
            return gson.fromJson(jo.get(objPath), type);
        } else {
            return gson.fromJson(jo, type);
        }
    }

    /**
     * Retrofit interface for the external school login endpoint, built only by getSchoolService.
     * The call is asynchronous and reports through the Retrofit Callback.
     */
    public static interface AuthService {

        @GET("/auth/part3/req_login")
        void requestLogin(@QueryMap Map<String, String> params, Callback<JsonObject> callback);

    }

    /**
     * Clears only the in-memory cache. The token saved in preferences stays, and the next header
     * lookup reloads it.
     */
    public static void clearAuth() {
        authToken = null;
        authHeader = null;
    }

    /**
     * Builds the header from the stored token on first use and caches it. If no token is stored,
     * the header stays null and the lookup is retried on every later call until a token appears.
     */
    private static String getAuthHeader(Context context) {
        if (authHeader == null) {
            authToken = PreferenceStore.AppPreferences.getAuthToken(context);

            if (authToken != null) {
                authHeader = "Token token=\"" + authToken + "\"";
            }
        }

        return authHeader;
    }

    /**
     * Same lazy load as getAuthHeader, but it reads preferences through the application context,
     * so it can run where no caller context is available. It shares the same cached fields.
     */
    private static String getAppAuthHeader() {
        if (authHeader == null) {
            authToken =
                    PreferenceStore.AppPreferences.getAuthToken(DududiaryApp.getAppContext()
                    );

            if (authToken != null) {
                authHeader = "Token token=\"" + authToken + "\"";
            }
        }

        return authHeader;
    }

    /**
     * Updates the cache only and writes nothing to preferences. A later clearAuth therefore drops
     * this token and falls back to whatever token preferences hold.
     */
    public static void setAuthToken(String newToken) {
        authToken = newToken;
        authHeader = "Token token=\"" + authToken + "\"";
    }

    /**
     * GET request with a JSON body holding class_id and by_month, while the class and student
     * remote ids also form the path. The returned Ion future completes with the parsed JSON reply.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> getStudentPointsForTeacher(
            Context context, DDClassRecord classRecord, DDStudent student, String byMonth) {

        JsonObject payload = new JsonObject();
        payload.addProperty("class_id", Integer.valueOf(classRecord.remoteId));
        payload.addProperty("by_month", byMonth);

        return Ion.with(context)
                .load("GET", buildFormattedUrl("classes/%d/students/%d/points/teacher", classRecord.remoteId,
                        student.remoteId))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(payload).asJsonObject();
    }

    /**
     * Same request as the teacher variant except for the final "parent" path segment.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> getStudentPointsForParent(
            Context context, DDClassRecord classRecord, DDStudent student, String byMonth) {

        JsonObject payload = new JsonObject();
        payload.addProperty("class_id", Integer.valueOf(classRecord.remoteId));
        payload.addProperty("by_month", byMonth);

        return Ion.with(context)
                .load("GET", buildFormattedUrl("classes/%d/students/%d/points/parent", classRecord.remoteId,
                        student.remoteId))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(payload).asJsonObject();
    }

    /**
     * Looks up the job's row in the content provider by _id. A null cursor is treated as "no row",
     * and the cursor is closed in finally, so callers get false whenever the row cannot be
     * confirmed.
     */
    private static boolean hasPendingJob(Context context, DDPostJob job) {
        boolean result = false;

        final String selection = "_id= ?";
        final String[] selectionArgs = new String[]{String.valueOf(job.mId)};

        Cursor cursor = context.getContentResolver()
                .query(DDPostJob.CONTENT_URI, null, selection, selectionArgs, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    result = true;
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Starts UploadAvatarTask with the path and returns the StringListFuture it was given.
     * Whatever the task produces reaches callers only through that future.
     */
    public static com.koushikdutta.async.future.Future<ArrayList<String>> uploadSingleImage(Context context,
                                                                                  String path,
                                                                                  int userId) {

        final StringListFuture stringListFuture = new StringListFuture();
        new UploadAvatarTask(context, userId, stringListFuture).execute(path);
        return stringListFuture;
    }

    /**
     * Two-step update: the image is uploaded first, then the callback built from the role, context
     * and user id receives the upload outcome, so the profile change depends on the upload
     * finishing.
     */
    public static void updateProfileAvatar(final Context context,
                                           final DDUserProfile profile,
                                           final String keyPath,
                                           final Callback<DDUserProfile> callback) {

        final int userId = profile.user.remoteId;
        final String role = profile.role;

        final com.koushikdutta.async.future.Future<ArrayList<String>> future = uploadSingleImage(context, keyPath, userId);
        future.setCallback(ArrayListResultCallback.create(role, context, userId, callback));

    }

    /**
     * On success, the first URL in the list becomes avatar_url and is sent, together with as_role,
     * through the Retrofit updateUser call, whose reply goes to callback. On failure the upload
     * exception's cause is wrapped as a network RetrofitError, so callback sees an ordinary
     * network failure.
     */
    static void onUserAvatarUploaded(String role, Context context, int userId, Callback callback, Exception e, ArrayList<String> result) {
        if (e == null) {
            String url = result.get(0);
            Map<String, String> params = new HashMap<String, String>();
            params.put("avatar_url", url);
            params.put("as_role", role);
            DDApiClient.getService(context).updateUser(userId, params, callback);
        } else {
            callback.failure(RetrofitError.networkError("qiniu upload error", new IOException(e.getCause())));
        }
    }

    /**
     * Student counterpart of updateProfileAvatar. The student id is used both for the upload key's
     * user segment and for the updateChild call.
     */
    public static void updateStudentAvatar(final Context context,
                                           final int studentId,
                                           final String keyPath,
                                           final Callback<DDStudent> callback) {

        uploadSingleImage(context, keyPath, studentId).setCallback(ResultCallback.create(context, studentId, callback));

    }

    /**
     * Same handling as onUserAvatarUploaded, but it sends only avatar_url, without as_role,
     * through updateChild.
     */
    static void onStudentAvatarUploaded(Context context, int studentId, Callback callback, Exception e, ArrayList<String> result) {
        if (e == null) {
            String url = result.get(0);
            Map<String, String> params = new HashMap<String, String>();
            params.put("avatar_url", url);
            DDApiClient.getService(context).updateChild(studentId, params, callback);
        } else {
            callback.failure(RetrofitError.networkError("qiniu upload error", new IOException(e.getCause())));
        }
    }

    /**
     * Synchronous single-image upload. It fetches the default token and calls uploadPhoto with no
     * service, so there is no progress reporting, and with isLocal false, so a missing file fails.
     * On success it returns a one-element list and leaves the future untouched; on any failure it
     * completes the future with UploadFileFailedException and returns null.
     */
    public static ArrayList<String> uploadImageToQiniu(Context context, String imagePath, int userId, StringListFuture future) throws UploadPostJobFailedException {
        ArrayList<String> uploadedPhotoUrls = new ArrayList<>();

        ImageItem item = new ImageItem(Uri.parse(imagePath));

        // The name is the text after the last slash: "/dir/a.jpg" gives "a.jpg", and a path
        // without a slash keeps the whole string, because lastIndexOf returns -1 and the substring
        // starts at 0.
        item.name = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        item.path = imagePath;

        boolean hasError = false;

        // build photo object
        DDPostJobPhoto photo = new DDPostJobPhoto();

        photo.filePath = item.path;
        // The object key places the image under the user's folder with a random prefix; see
        // buildUserAvatarKey.
        photo.fileKey = DDApiClient.buildUserAvatarKey(item.getFileName(), userId);

        JsonObject response = DDApiClient.fetchUploadToken(context);

        if (response != null) {
            JsonElement uptoken = response.get("uptoken");
            if (uptoken != null) {
                String token = uptoken.getAsString();

                try {
                    // On success uploadPhoto also calls photo.save, so even this standalone avatar
                    // photo is written through the DDPostJobPhoto save path.
                    DDApiClient.uploadPhoto(context, null, token, photo, false);
                } catch (UploadPostJobFailedException e) {
                    hasError = true;
                    e.printStackTrace();
                }


                if (hasError) {
                    future.setComplete(new UploadFileFailedException());
                    return null;
                } else {
                    // cool, everything is OK, add it to our local list
                    uploadedPhotoUrls.add(photo.remoteUrl);
                    return uploadedPhotoUrls;
                }
            }
        }


        future.setComplete(new UploadFileFailedException());

        return null;
    }


    /**
     * Blocking Retrofit call. Both a RetrofitError and a ClassCastException are swallowed and give
     * null, so callers must check for null and for the "uptoken" field before using the reply.
     */
    private static JsonObject fetchUploadTokenJson(Context context, boolean forTranscoding) {
        JsonObject response = null;
        try {
            // the flag selects the transcoding token or the default one
            response = getService(context).getUploadTokenForTranscoding(forTranscoding);
        } catch (RetrofitError e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static JsonObject fetchUploadToken(Context context) {
        return fetchUploadTokenJson(context, false);
    }

    /**
     * Blocking upload of one queued post. Order: default token, then video and thumbnail, then
     * each photo, then the post request. Exception codes used here: 1 missing or uncompressible
     * file, 2 no upload token, 3 a file upload failed, 4 the post failed or returned errors, 5
     * Wi-Fi was lost while wifiOnly is set.
     */
    public static JsonObject uploadPostJobSync(Context context, DDPostJob job, PhotoUploadService service, boolean wifiOnly, boolean isLocal)
            throws UploadPostJobFailedException {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The default token is fetched even for video posts, because it is reused for the video
        // thumbnail and for every photo.
        JsonObject response = fetchUploadToken(context);
        JsonElement uptoken;
        if (response != null && (uptoken = response.get("uptoken")) != null) {
            // hurray, we have the upload token
            String uploadToken = uptoken.getAsString();

            if (job.videoPath != null) {
                // Videos need the transcoding token, fetched with the flag set to true. Without
                // one the whole job fails with code 2 before any file is sent.
                JsonObject videoResponse = fetchUploadTokenJson(context, true);
                JsonElement videoUptoken;
                if (videoResponse != null && (videoUptoken = videoResponse.get("uptoken")) != null) {
                    // upload video and thumbnail
                    uploadVideo(context, service, videoUptoken.getAsString(), uploadToken, job, isLocal);
                } else {
                    throw new UploadPostJobFailedException(2);
                }
                // check network
                if (wifiOnly && (cm.getActiveNetworkInfo() == null
                        || cm.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI)) {
                    throw new UploadPostJobFailedException(5);
                }


            }

            // The job row is checked before each photo, so deleting the job stops further uploads.
            // Photos that already have a remoteUrl are skipped inside uploadPhoto, which lets a
            // retried job resume where it stopped.
            for (DDPostJobPhoto photo : job.photos) {

                if (!hasPendingJob(context, job)) {
                    // job has been removed, we should give up
                    break;
                } else {
                    uploadPhoto(context, service, uploadToken, photo, isLocal);

                    // check network
                    if (wifiOnly && (cm.getActiveNetworkInfo() == null
                            || cm.getActiveNetworkInfo().getType() !=
                            ConnectivityManager.TYPE_WIFI)) {
                        throw new UploadPostJobFailedException(5);
                    }
                }
            }

            try {

                // When the job was deleted mid-way, an empty JsonObject is returned. getErrorCode
                // finds no "errors" key in it and gives NO_ERROR_CODE, so this counts as success
                // and is returned.
                if (hasPendingJob(context, job)) {
                    response = createPostJobRequest(context, job);
                } else {
                    // job has been removed, nothing to post
                    response = new JsonObject();
                }

            } catch (ExecutionException e) {
                response = null;
                e.printStackTrace();
            } catch (InterruptedException e) {
                response = null;
                e.printStackTrace();
            }

            // Any failure to post, an interrupted wait or an error list in the reply all surface
            // as code 4.
            if (response == null || getErrorCode(response) != NO_ERROR_CODE) {
                throw new UploadPostJobFailedException(4);
            }

            return response;

        } else {
            // failed to get an upload token
            throw new UploadPostJobFailedException(2);
        }
    }

    /**
     * Skips photos that already have a remoteUrl. With isLocal set, a missing file or failed
     * compression is passed over silently, leaving remoteUrl null without throwing; without it,
     * both throw code 1. The put runs asynchronously and this thread waits on a one-count latch.
     */
    public static void uploadPhoto(Context context, PhotoUploadService service, String uploadToken, DDPostJobPhoto photo, boolean isLocal)
            throws UploadPostJobFailedException {
        if (photo.remoteUrl == null) {
            // not uploaded before
            String localPath = photo.filePath;

            final File localFile = new File(localPath);
            if (!localFile.exists() && !isLocal) {
                // fail
                throw new UploadPostJobFailedException(1);
            }

            if (localFile.exists()) {
                // compress the image before upload
                byte[] data = ImageUtils.Compressor.compressToBytes(localPath, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
                if (data == null) {
                    if (!isLocal) {
                        throw new UploadPostJobFailedException(1);
                    }
                }

                if (data != null) {
                    // The latch is released by the completion handler whether or not the upload
                    // succeeded. Only remoteUrl, which the handler sets on status 200, tells the
                    // two cases apart afterwards.
                    final CountDownLatch latch = new CountDownLatch(1);
                    final String key = photo.fileKey;

                    UpProgressHandler progressHandler = null;
                    UpCompletionHandler completionHandler = null;

                    UploadOptions options = null;
                    // With no service there are no upload options and no progress callbacks, as in
                    // the avatar path.
                    if (service == null) {
                        options = null;
                    } else {
                        progressHandler = PhotoProgressHandler.create(service, photo);
                        options = new UploadOptions(null, null, false, progressHandler, null);
                    }

                    completionHandler = PhotoCompletionHandler.create(photo, latch);
                    uploadManager.put(data, key, uploadToken, completionHandler, options);

                    try {
                        // An interruption is only printed and the code continues to the remoteUrl
                        // check below, which then usually reports code 3.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Width and height are read from the original file, not from the compressed
                    // bytes, so the size sent in the post request is the source image's size.
                    Bitmap b = BitmapFactory.decodeFile(localPath);
                    photo.width = b.getWidth();
                    photo.height = b.getHeight();

                    // Saving the remoteUrl is what lets a later retry skip this photo; without the
                    // save, a retried job would upload it again.
                    if (photo.remoteUrl != null) {
                        // cool, everything is done for this file, save it for
                        // future use
                        photo.save(context);
                    } else {
                        // failed to upload this image, throw exception
                        throw new UploadPostJobFailedException(3);
                    }
                }
            }

        }
    }

    /**
     * Forwards the library's progress fraction as a float, tagged with the photo's row id, to the
     * upload service. The key argument is not used.
     */
    static void updatePhotoProgress(PhotoUploadService service, DDPostJobPhoto photo, String key, double percent) {
        final DDPostJobPhoto uploadingPhoto = photo;
        service.onPhotoProgress(uploadingPhoto.mId, (float) percent);
    }

    /**
     * Sets remoteUrl only on HTTP 200 with a "key" in the reply, and counts down in every case, so
     * the thread waiting in uploadPhoto always wakes up, including after failures.
     */
    static void onPhotoUploaded(DDPostJobPhoto photo, CountDownLatch latch, String key, ResponseInfo response, JSONObject jsonResponse) {
        if (response.statusCode == 200) {
            try {
                photo.remoteUrl = PHOTO_BASE_URL + jsonResponse.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        latch.countDown();
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns the bytes. A missing file
     * or a read error is printed and gives null.
     */
    public static byte[] readFileBytes(String imgUrl) {
        ByteArrayOutputStream outputStream = null;
        try {
            File file = new File(imgUrl);
            FileInputStream fis = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            fis.close();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads the video and its thumbnail concurrently and waits for both on a two-count latch.
     * The video uses the transcoding token and reports progress; the thumbnail uses the image
     * token and reports none. Both files must exist unless isLocal is set. Success is judged by
     * remoteVideoUrl alone, after which the job is saved so that a retry skips this step.
     */
    private static void uploadVideo(Context context, PhotoUploadService service,
                                    String uploadVideoToken, String uploadImageToken, DDPostJob job, boolean isLocal)
            throws UploadPostJobFailedException {
        if (job.remoteVideoUrl == null) {
            // not uploaded before
            String localPath = job.videoPath;

            final File localFile = new File(localPath);
            if (!localFile.exists() && !isLocal) {
                // fail
                throw new UploadPostJobFailedException(1);
            }

            if (localFile.exists()) {
                String localPathImg = job.videoThumbnail;
                final File localFileImg = new File(localPathImg);
                if (!localFileImg.exists() && !isLocal) {
                    // fail
                    throw new UploadPostJobFailedException(1);
                }
                if (localFileImg.exists()) {
                    // read the video and its thumbnail
                    byte[] dataVideo = readFileBytes(localPath);
                    byte[] dataImg = readFileBytes(localPathImg);
                    final CountDownLatch latch = new CountDownLatch(2);
                    final String keyVideo = job.videoPathKEY;
                    final String keyImg = job.videoThumbnailKEY;

                    UpProgressHandler progressHandler = new UpProgressHandler() {

                        @Override
                        public void progress(String key, double percent) {
                            // Progress reaches the service as video progress for the job's row id,
                            // separate from per-photo progress.
                            service.onVideoProgress(job.mId, (float) percent);
                        }
                    };
                    UploadOptions option = new UploadOptions(null, null, false, progressHandler, null);
                    uploadManager.put(dataVideo, keyVideo, uploadVideoToken, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo response,
                                             JSONObject jsonResponse) {
                            if (response.statusCode == 200) {
                                try {
                                    // remoteVideoUrl is set before persistentId is read, so a
                                    // reply without "persistentId" still counts as uploaded and
                                    // leaves videoPersistentId null. The persistent id is later
                                    // sent as persistent_id in the post request.
                                    job.remoteVideoUrl = PHOTO_BASE_URL + jsonResponse.getString("key");
                                    job.videoPersistentId = jsonResponse.getString("persistentId");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            latch.countDown();
                        }
                    }, option);
                    uploadManager.put(dataImg, keyImg, uploadImageToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo response,
                                             JSONObject jsonResponse) {
                            if (response.statusCode == 200) {
                                try {
                                    // A failed thumbnail upload leaves remoteThumbnailUrl null but
                                    // does not block the job save below, because only the video
                                    // URL is checked.
                                    job.remoteThumbnailUrl = PHOTO_BASE_URL + jsonResponse.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            latch.countDown();
                        }
                    }, null);

                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (job.remoteVideoUrl != null) {
                        // cool, everything is done for this file, save it for
                        // future use
                        job.save(context);
                    } else {
                        // failed to upload this video, throw exception
                        throw new UploadPostJobFailedException(3);
                    }
                }
            }

        }
    }

    /**
     * Blocking multi-image upload with the default token. Each image is compressed, and images
     * that fail compression are skipped. Each put is awaited before the next one starts. The
     * callback appends to the list or completes the future with an exception; because countDown
     * happens-before await returns, the list is safe to read afterwards. On a failure the loop
     * stops and the partial list is returned. Without a token the method returns null and leaves
     * the future untouched.
     */
    public static ArrayList<String> uploadImagesSync(Context context, ArrayList<ImageItem> items,
                                                     DDClassRecord record, int userId, final StringListFuture future)
            throws ExecutionException, InterruptedException {

        ArrayList<String> uploadedPhotoUrls = new ArrayList<String>();

        JsonObject response = null;
        try {
            response = getService(context).getUploadToken();
        } catch (RetrofitError e) {
            e.printStackTrace();
        }


        if (response != null) {
            JsonElement uptoken = response.get("uptoken");
            if (uptoken != null) {
                final String token = uptoken.getAsString();

                for (ImageItem item : items) {

                    String path = item.path;

                    // compress the image, skipping it if that fails
                    byte[] data = ImageUtils.Compressor.compressToBytes(path, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
                    if (data == null) {
                        continue;
                    }

                    final CountDownLatch latch = new CountDownLatch(1);

                    String key;
                    // The user folder is chosen only when a real user id is given and there is no
                    // class record; every other combination uses the class folder.
                    if (userId != -1 && record == null) {
                        key = buildUserPhotoKey(item.name, userId);
                    } else {
                        key = buildClassPhotoKey(item.name, record);
                    }

                    uploadManager.put(data, key, token, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo response,
                                             JSONObject jsonResponse) {
                            if (response.statusCode == 200) {
                                try {
                                    uploadedPhotoUrls.add(PHOTO_BASE_URL + jsonResponse.getString("key"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    future.setComplete(new UploadFileFailedException());
                                }
                            } else {
                                future.setComplete(new UploadFileFailedException());
                            }
                            latch.countDown();
                        }
                    }, null);

                    latch.await();

                    // The callback completes the future only on failure, so isDone here means that
                    // an upload failed.
                    if (future.isDone()) {
                        // an upload failed, stop here
                        break;
                    }
                }

                return uploadedPhotoUrls;

            }
        }

        return null;
    }

    /**
     * Runs UploadFilesTask with the class record and returns the future given to it.
     */
    public static com.koushikdutta.async.future.Future<ArrayList<String>> uploadImagesForClass(
            Context context, ArrayList<ImageItem> items, DDClassRecord record) {

        StringListFuture stringListFuture = new StringListFuture();

        new UploadFilesTask(context, record, stringListFuture).execute(items);
        return stringListFuture;
    }

    /**
     * Same as uploadImagesForClass, but with a null record.
     */
    public static com.koushikdutta.async.future.Future<ArrayList<String>> uploadImages(
            Context context, ArrayList<ImageItem> items) {

        StringListFuture stringListFuture = new StringListFuture();

        new UploadFilesTask(context, null, stringListFuture).execute(items);
        return stringListFuture;
    }

    /**
     * Single asynchronous put. The returned future completes with PHOTO_BASE_URL plus the stored
     * key on HTTP 200, and otherwise, or when the reply has no "key", with
     * UploadFileFailedException.
     */
    public static com.koushikdutta.async.future.Future<String> uploadBytes(
            final byte[] bytes, final String key, final String token) {

        final SimpleFuture<String> future =
                new SimpleFuture<String>();

        uploadManager.put(bytes, key, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo response, JSONObject jsonResponse) {
                if (response.statusCode == 200) {
                    try {
                        future.setComplete(PHOTO_BASE_URL + jsonResponse.getString("key"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        future.setComplete(new UploadFileFailedException());
                    }
                } else {
                    future.setComplete(new UploadFileFailedException());
                }
            }
        }, null);

        return future;
    }

    /**
     * Builds a cold Observable that does its work on a new thread for each subscription. The
     * subscriber gets a single onNext with the whole list, or onError when no token is available
     * or an upload fails. Items already marked selected keep their URI, width and height and are
     * not uploaded again.
     */
    public static Observable<List<DDRequestPhoto>> uploadImagesObservable(
            final Context context, final ArrayList<ImageItem> items, final DDClassRecord record,
            final int userId) {

        Observable<List<DDRequestPhoto>> observable =
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        // OnSubscribe is used without a type argument, so the subscriber arrives
                        // as Object and is cast back to the expected Subscriber type.
                        Subscriber<? super ArrayList<DDRequestPhoto>>
                                subscriber = (Subscriber<? super ArrayList<DDRequestPhoto>>) o;
                        emitPhotos(subscriber);
                    }

                    public void emitPhotos(Subscriber<? super ArrayList<DDRequestPhoto>> subscriber) {

                        ArrayList<DDRequestPhoto> photos = new ArrayList<>();

                        JsonObject response = null;
                        try {
                            response = getService(context).getUploadToken();
                        } catch (RetrofitError e) {
                            e.printStackTrace();
                        }

                        if (response != null) {
                            JsonElement uptoken = response.get("uptoken");
                            if (uptoken != null) {
                                String token = uptoken.getAsString();

                                boolean hasError = false;

                                for (ImageItem item : items) {

                                    DDRequestPhoto p = new DDRequestPhoto();

                                    if (item.selected) {
                                        p.remote_url = item.getUri().toString();
                                        p.width = item.width;
                                        p.height = item.height;

                                    } else {
                                        String path = item.path;
                                        // compress the image, skipping it if that fails
                                        byte[] data = ImageUtils.Compressor
                                                .compressToBytes(path, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
                                        // An image that cannot be compressed is left out of the
                                        // output list, so the list can be shorter than items.
                                        if (data == null) {
                                            continue;
                                        }

                                        String key;
                                        if (userId != -1 && record == null) {
                                            key = buildUserPhotoKey(item.name, userId);
                                        } else {
                                            key = buildClassPhotoKey(item.name, record);
                                        }

                                        try {
                                            // Blocks on the asynchronous put. A failed upload
                                            // arrives as an ExecutionException wrapping
                                            // UploadFileFailedException, which sets hasError.
                                            p.remote_url = uploadBytes(data, key, token).get();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            hasError = true;
                                        } catch (ExecutionException e) {
                                            e.printStackTrace();
                                            hasError = true;
                                        }

                                        // The first error ends the loop before the failed item is
                                        // added, and the subscriber then gets onError rather than
                                        // a partial list.
                                        if (hasError) {
                                            // error breaks the whole process
                                            break;
                                        }

                                        // The dimensions come from the original file, as in
                                        // uploadPhoto.
                                        Bitmap b = BitmapFactory.decodeFile(path);
                                        p.width = b.getWidth();
                                        p.height = b.getHeight();
                                    }

                                    // build output
                                    photos.add(p);

                                }

                                if (hasError == false) {
                                    subscriber.onNext(photos);
                                } else {
                                    subscriber.onError(new UploadFileFailedException());
                                }
                                return;

                            }
                        }

                        subscriber.onError(new UploadFileFailedException());

                    }
                });

        return observable.subscribeOn(Schedulers.newThread());
    }

    /**
     * The random part is a UUID with its dashes removed (32 hex characters), which keeps keys
     * unique even when file names repeat. For class 12 and name "a.jpg" the key is
     * "upload/classes/12/" + id + "_a.jpg.jpg", because the extension is appended whatever the
     * name already ends with.
     */
    public static String buildClassPhotoKey(String fileName, DDClassRecord record) {
        final String randomId = UUID.randomUUID().toString().replaceAll("-", "");
        return String.format("upload/classes/%d/%s_%s.jpg", record.remoteId, randomId, fileName);
    }

    public static String buildUserPhotoKey(String fileName, int userId) {
        final String randomId = UUID.randomUUID().toString().replaceAll("-", "");
        return String.format("upload/users/%d/%s_%s.jpg", userId, randomId, fileName);
    }

    /**
     * Produces keys in the same folder and format as buildUserPhotoKey.
     */
    public static String buildUserAvatarKey(String fileName, int userId) {
        final String randomId = UUID.randomUUID().toString().replaceAll("-", "");
        return String.format("upload/users/%d/%s_%s.jpg", userId, randomId, fileName);
    }

    /**
     * Video counterparts of the photo keys, with ".mp4" appended instead.
     */
    public static String buildClassVideoKey(String fileName, DDClassRecord record) {
        final String randomId = UUID.randomUUID().toString().replaceAll("-", "");
        return String.format("upload/classes/%d/%s_%s.mp4", record.remoteId, randomId, fileName);
    }

    public static String buildUserVideoKey(String fileName, int userId) {
        final String randomId = UUID.randomUUID().toString().replaceAll("-", "");
        return String.format("upload/users/%d/%s_%s.mp4", userId, randomId, fileName);
    }

    /**
     * Builds the request body from the stored job and blocks on the Ion future until the reply
     * arrives. Jobs with a point record go to "points", with photos under extras, student_ids and
     * point_category; all others go to "posts", with photos, text and video fields at the top
     * level. An ExecutionException or InterruptedException propagates to uploadPostJobSync, which
     * reports code 4.
     */
    public static JsonObject createPostJobRequest(Context context, DDPostJob job)
            throws ExecutionException, InterruptedException {

        JsonObject request = new JsonObject();

        // common basic
        if (job.studentId != -1) {
            // parent API
            request.addProperty("student_id", Integer.valueOf(job.studentId));
            request.addProperty("as_role", "parent");
        } else {
            // teacher API
            request.addProperty("as_role", "teacher");
        }

        if (job.classId != -1) {
            request.addProperty("class_record_id", Integer.valueOf(job.classId));
        }

        if (job.hasPointRecord) {
            JsonObject category = new JsonObject();
            category.addProperty("id", Integer.valueOf(job.pointCategoryId));
            category.addProperty("positive", Boolean.valueOf(job.pointPositive));
            category.addProperty("comment", job.pointComment);

            JsonArray mentions = new JsonArray();
            for (DDPostJobMention mention : job.mentions) {
                mentions.add(new JsonPrimitive(Integer.valueOf(mention.targetId)));
            }

            // photo array
            JsonArray photos = new JsonArray();
            for (DDPostJobPhoto photo : job.photos) {
                // Only photos with a remote URL are sent, so photos skipped under isLocal are
                // silently left out of the post.
                if (photo.remoteUrl != null) {
                    // only push those with remote url
                    JsonObject item = new JsonObject();
                    item.addProperty("remote_url", photo.remoteUrl);
                    item.addProperty("width", Integer.valueOf(photo.width));
                    item.addProperty("height", Integer.valueOf(photo.height));

                    JsonArray faces = new JsonArray();
                    // Each stored face entry is sent with succeeded as center_x, failed as
                    // center_y, total as width and skipped as height.
                    for (SyncCounts sc : photo.strToFaceData()) {
                        JsonObject faceItem = new JsonObject();
                        faceItem.addProperty("center_x", Integer.valueOf(sc.succeeded));
                        faceItem.addProperty("center_y", Integer.valueOf(sc.failed));
                        faceItem.addProperty("width", Integer.valueOf(sc.total));
                        faceItem.addProperty("height", Integer.valueOf(sc.skipped));

                        faces.add(faceItem);
                    }
                    item.add("faces", faces);

                    photos.add(item);
                }
            }

            JsonObject extras = new JsonObject();
            extras.add("photos", photos);
            request.add("extras", extras);

            // common for point
            request.add("student_ids", mentions);

            // point specific
            request.add("point_category", category);
            // persistent_id is added only when the video upload returned one.
            if (job.videoPersistentId != null) {
                request.addProperty("persistent_id", job.videoPersistentId);
            }
            // private logic
            switch (job.getVisibilityScope()) {
                case VISIBILITY_PUBLIC:
                    request.addProperty("post_private_for_author", Boolean.valueOf(false));
                    break;
                case VISIBILITY_TEACHER_AND_FAMILY:
                    // The same mentions array is added under two keys; Gson writes it out once for
                    // each key.
                    request.add("post_visible_students_id", mentions);
                    break;
                case VISIBILITY_PRIVATE:
                    request.addProperty("post_private_for_author", Boolean.valueOf(true));
                    break;
            }

            logDebug("uploadPostJobPostSync() - Point: " + request.toString());

            com.koushikdutta.async.future.Future<JsonObject> future;
            future = Ion.with(context)
                    .load(buildUrl("points"))
                    .setHeader("Authorization", getAuthHeader(context))
                    .setHeader("x-as-role", "teacher")
                    .setHeader("x-device-type", deviceType)
                    .setHeader("x-device-os", deviceOs)
                    .setJsonObjectBody(request).asJsonObject();

            // get() blocks the calling thread until the server replies.
            return future.get();

        } else {
            //  social post
            // photo array
            JsonArray photos = new JsonArray();
            for (DDPostJobPhoto photo : job.photos) {
                if (photo.remoteUrl != null) {
                    // only push those with remote url
                    JsonObject item = new JsonObject();
                    item.addProperty("remote_url", photo.remoteUrl);
                    item.addProperty("width", Integer.valueOf(photo.width));
                    item.addProperty("height", Integer.valueOf(photo.height));

                    JsonArray faces = new JsonArray();
                    for (SyncCounts sc : photo.strToFaceData()) {
                        JsonObject faceItem = new JsonObject();
                        faceItem.addProperty("center_x", Integer.valueOf(sc.succeeded));
                        faceItem.addProperty("center_y", Integer.valueOf(sc.failed));
                        faceItem.addProperty("width", Integer.valueOf(sc.total));
                        faceItem.addProperty("height", Integer.valueOf(sc.skipped));

                        faces.add(faceItem);
                    }
                    item.add("faces", faces);
                    photos.add(item);
                }
            }

            request.add("photos", photos);

            JsonArray mentions = new JsonArray();
            for (DDPostJobMention mention : job.mentions) {
                mentions.add(new JsonPrimitive(Integer.valueOf(mention.targetId)));
            }
            request.add("student_ids", mentions);

            // job info
            request.addProperty("text", job.text);
            // addProperty stores a null string as JSON null, so a text-only post still sends these
            // keys with null values.
            request.addProperty("video", job.remoteVideoUrl);
            request.addProperty("video_thumbnail", job.remoteThumbnailUrl);
            request.addProperty("video_duration", job.videoDuration);
            request.addProperty("persistent_id", job.videoPersistentId);
            // private logic
            switch (job.getVisibilityScope()) {
                case VISIBILITY_PUBLIC:
                    request.addProperty("private_for_author", Boolean.valueOf(false));
                    break;
                // Both scopes send the job's stored private-for-students targets as the ids the
                // post is limited to.
                case VISIBILITY_SELECTED_PARENTS:
                case VISIBILITY_TEACHER_AND_FAMILY:
                    // only make those selected private
                    JsonArray visibleStudents = new JsonArray();
                    for (DDPostJobPrivate p : job.privateForStudents) {
                        visibleStudents.add(new JsonPrimitive(Integer.valueOf(p.targetId)));
                    }
                    request.add("private_for_students_id", visibleStudents);
                    break;
                case VISIBILITY_PRIVATE:
                    request.addProperty("private_for_author", Boolean.valueOf(true));
                    break;

            }

            logDebug("uploadPostJobPostSync() - Social Post: " + request.toString());

            com.koushikdutta.async.future.Future<JsonObject> future = Ion.with(context)
                    .load(buildUrl("posts"))
                    .setHeader("Authorization", getAuthHeader(context))
                    .setHeader("x-as-role", "teacher")
                    .setHeader("x-device-type", deviceType)
                    .setHeader("x-device-os", deviceOs)
                    .setJsonObjectBody(request).asJsonObject();

            return future.get();
        }
    }

    /**
     * With a null post the body is an empty object. The request is always a POST to posts/share.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> sharePost(
            Context context, DDPost post) {

        JsonObject request = new JsonObject();

        if (post != null) {
            request.addProperty("post_id", post.remoteId);
        }

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("POST", buildUrl("posts/share"))
                .setHeader("Authorization", getAuthHeader(context))
                .setHeader("x-as-role", "teacher")
                .setHeader("x-device-type", deviceType)
                .setHeader("x-device-os", deviceOs)
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    /**
     * Asynchronous point creation from in-memory models. Photos carry only remote_url, with no
     * width, height or faces, and extras is added only when there is at least one URL. A null
     * visibility adds no visibility field. The teacher-and-family scope reuses the student_ids
     * array as the visible students.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> createPoint(Context context,
                                                                     DDClassRecord record, DDVisibility visibility, ArrayList<DDStudent> students,
                                                                     DDPointCategory category, ArrayList<String> photoUrls, String text, boolean positive,
                                                                     boolean isTeacher) {

        JsonObject root = new JsonObject();

        JsonObject pointCategory = new JsonObject();
        pointCategory.addProperty("id", Integer.valueOf(category.remoteId));
        pointCategory.addProperty("positive", Boolean.valueOf(positive));
        pointCategory.addProperty("comment", text);

        root.add("point_category", pointCategory);

        if (record != null) {
            root.addProperty("class_record_id", Integer.valueOf(record.remoteId));
        }
        root.addProperty("as_role", isTeacher ? "teacher" : "parent");

        // students
        JsonArray studentIdsArray = new JsonArray();
        for (DDStudent p : students) {
            studentIdsArray.add(new JsonPrimitive(Integer.valueOf(p.remoteId)));
        }
        root.add("student_ids", studentIdsArray);

        if (photoUrls != null && photoUrls.size() > 0) {
            JsonArray photosArray = new JsonArray();
            for (String url : photoUrls) {
                JsonObject photo = new JsonObject();
                photo.addProperty("remote_url", url);
                photosArray.add(photo);
            }

            // extras
            JsonObject extras = new JsonObject();
            extras.add("photos", photosArray);

            root.add("extras", extras);

        }

        if (visibility != null) {
            switch (visibility.getScope()) {
                case VISIBILITY_PUBLIC:
                    root.addProperty("post_private_for_author", Boolean.valueOf(false));
                    break;
                case VISIBILITY_TEACHER_AND_FAMILY:
                    root.add("post_visible_students_id", studentIdsArray);
                    break;
                case VISIBILITY_PRIVATE:
                    root.addProperty("post_private_for_author", Boolean.valueOf(true));
                    break;
            }
        }

        logDebug("createNewPoint(): " + root);

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load(buildUrl("points"))
                .setHeader("Authorization", getAuthHeader(context))
                .setHeader("x-as-role", "teacher")
                .setHeader("x-device-type", deviceType)
                .setHeader("x-device-os", deviceOs)
                .setJsonObjectBody(root).asJsonObject();

        return future;
    }

    /**
     * Asynchronous social post. visibility must be non-null because its scope is read directly. A
     * null photoUrls still sends an empty photos array. Under the two restricted scopes, the
     * selected students become private_for_students_id.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> createPost(Context context,
                                                                    DDClassRecord record, DDStudent student, DDVisibility visibility,
                                                                    boolean isTeacher, ArrayList<String> photoUrls, String text) {

        JsonObject root = new JsonObject();

        JsonArray photosArray = new JsonArray();
        if (photoUrls != null) {
            for (String url : photoUrls) {
                JsonObject photo = new JsonObject();
                photo.addProperty("remote_url", url);
                photosArray.add(photo);
            }
        }

        if (record != null) {
            root.addProperty("class_record_id", Integer.valueOf(record.remoteId));
        }
        if (student != null) {
            root.addProperty("student_id", Integer.valueOf(student.remoteId));
        }
        root.addProperty("as_role", isTeacher ? "teacher" : "parent");

        root.add("photos", photosArray);
        root.addProperty("text", text);
        // visibility
        switch (visibility.getScope()) {
            case VISIBILITY_PUBLIC:
                root.addProperty("private_for_author", Boolean.valueOf(false));
                break;
            case VISIBILITY_SELECTED_PARENTS:
            case VISIBILITY_TEACHER_AND_FAMILY:
                // only make those selected private
                JsonArray visibleStudents = new JsonArray();
                for (DDStudent p : visibility.getSelectedStudents()) {
                    visibleStudents.add(new JsonPrimitive(Integer.valueOf(p.remoteId)));
                }
                root.add("private_for_students_id", visibleStudents);
                break;
            case VISIBILITY_PRIVATE:
                root.addProperty("private_for_author", Boolean.valueOf(true));
                break;
        }

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load(buildUrl("posts"))
                .setHeader("Authorization", getAuthHeader(context))
                .setHeader("x-as-role", "teacher")
                .setHeader("x-device-type", deviceType)
                .setHeader("x-device-os", deviceOs)
                .setJsonObjectBody(root).asJsonObject();

        return future;
    }

    /**
     * PATCH to users/{id}, sending the id in both the path and the body, together with the new
     * password and its confirmation.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> changePassword(
            Context context, String newPassword, String passwordConfirmation,
            DDUserProfile currentUserProfile) {

        JsonObject request = new JsonObject();
        request.addProperty("id", Integer.valueOf(currentUserProfile.user.remoteId));
        request.addProperty("password", newPassword);
        request.addProperty("password_confirmation", passwordConfirmation);

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("PATCH", buildFormattedUrl("users/%d", currentUserProfile.user.remoteId))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    /**
     * Multipart sign-up request. The returned future completes with the HTTP status of any reply,
     * so callers compare it with 201 themselves; only transport failures complete it with an
     * exception. The avatar part is added only when the user has one.
     */
    public static com.koushikdutta.async.future.Future<Integer> signupTeacher(Context context,
                                                                    Integer teacherId, ArrayList<DDUserProfile> teachersToClaim, DDCreateUser user,
                                                                    String signupToken) {
        final SimpleFuture<Integer> future =
                new SimpleFuture<Integer>();

        Builders.Any.M request =
                Ion.with(context)
                        .load(buildUrl("teachers"))
                        .setMultipartParameter("teacher[email]", user.email)
                        .setMultipartParameter("teacher[mobile_phone]", user.mobile_phone)
                        .setMultipartParameter("teacher[password]", user.password)
                        .setMultipartParameter("teacher[first_name]", user.first_name)
                        .setMultipartParameter("teacher[last_name]", user.last_name)
                        .setMultipartParameter("teacher[full_name]", user.full_name)
                        .setMultipartParameter("signup_token", signupToken);
        if (user.avatar != null) {
            request.setMultipartFile("teacher[avatar]", "image/jpg", user.avatar);
        }
        request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

            @Override
            public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                if (e != null) {
                    future.setComplete(e);
                } else {
                    int status = result.getHeaders().code();
                    if (status != 201) {
                        future.setComplete(status);
                    } else {
                        // cool, signup successfully
                        future.setComplete(status);
                    }
                }
            }

        });

        return future;
    }

    /**
     * The two branches differ only in the leading avatar part; both complete and return the same
     * future, with the status-code rules of signupTeacher.
     */
    public static com.koushikdutta.async.future.Future<Integer> signupParent(Context context,
                                                                   DDCreateUser user) {
        final SimpleFuture<Integer> future = new SimpleFuture<Integer>();

        SimpleFuture<Integer> result;
        if (user.avatar == null) {
            Builders.Any.M request =
                    Ion.with(context)
                            .load(buildUrl("parents"))
                            .setMultipartParameter("first_name", user.first_name)
                            .setMultipartParameter("last_name", user.last_name)
                            .setMultipartParameter("full_name", user.full_name)
                            .setMultipartParameter("email", user.email)
                            .setMultipartParameter("mobile_phone", user.mobile_phone)
                            .setMultipartParameter("password", user.password)
                            .setMultipartParameter("signup_token", user.signup_token);

            request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                    if (e != null) {
                        future.setComplete(e);
                    } else {
                        int status = result.getHeaders().code();
                        if (status != 201) {
                            future.setComplete(status);
                        } else {
                            // cool, signup successfully
                            future.setComplete(status);
                        }
                    }
                }

            });
            result = future;
        } else {
            Builders.Any.M request =
                    Ion.with(context)
                            .load(buildUrl("parents"))
                            .setMultipartFile("avatar", "image/jpg", user.avatar)
                            .setMultipartParameter("first_name", user.first_name)
                            .setMultipartParameter("last_name", user.last_name)
                            .setMultipartParameter("full_name", user.full_name)
                            .setMultipartParameter("email", user.email)
                            .setMultipartParameter("mobile_phone", user.mobile_phone)
                            .setMultipartParameter("password", user.password)
                            .setMultipartParameter("signup_token", user.signup_token);

            request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                    if (e != null) {
                        future.setComplete(e);
                    } else {
                        int status = result.getHeaders().code();
                        if (status != 201) {
                            future.setComplete(status);
                        } else {
                            // cool, signup successfully
                            future.setComplete(status);
                        }
                    }
                }

            });
            result = future;
        }

        return result;
    }
    /**
     * Like signupTeacher, but it sends security_code instead of signup_token and takes the full
     * name from fullName rather than from the user object.
     */
    public static com.koushikdutta.async.future.Future<Integer> signupTeacherWithCode(Context context,
                                                                            Integer teacherId, ArrayList<DDUserProfile> teachersToClaim, DDCreateUser user,
                                                                            String securityCode, String fullName) {
        final SimpleFuture<Integer> future =
                new SimpleFuture<Integer>();
        SimpleFuture<Integer> result;
        if (user.avatar == null) {

            Builders.Any.M request =
                    Ion.with(context)
                            .load(buildUrl("teachers"))
                            .setMultipartParameter("teacher[email]", user.email)
                            .setMultipartParameter("teacher[mobile_phone]", user.mobile_phone)
                            .setMultipartParameter("teacher[password]", user.password)
                            .setMultipartParameter("teacher[first_name]", user.first_name)
                            .setMultipartParameter("teacher[last_name]", user.last_name)
                            .setMultipartParameter("teacher[full_name]", fullName)
                            .setMultipartParameter("security_code", securityCode);

            request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                    if (e != null) {
                        future.setComplete(e);
                    } else {
                        int status = result.getHeaders().code();
                        if (status != 201) {
                            future.setComplete(status);
                        } else {
                            // cool, signup successfully
                            future.setComplete(status);
                        }
                    }
                }

            });
            result = future;
        } else {

            Builders.Any.M request =
                    Ion.with(context)
                            .load(buildUrl("teachers"))
                            .setMultipartFile("teacher[avatar]", "image/jpg", user.avatar)
                            .setMultipartParameter("teacher[email]", user.email)
                            .setMultipartParameter("teacher[mobile_phone]", user.mobile_phone)
                            .setMultipartParameter("teacher[password]", user.password)
                            .setMultipartParameter("teacher[first_name]", user.first_name)
                            .setMultipartParameter("teacher[last_name]", user.last_name)
                            .setMultipartParameter("teacher[full_name]", fullName)
                            .setMultipartParameter("security_code", securityCode);

            request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                    if (e != null) {
                        future.setComplete(e);
                    } else {
                        int status = result.getHeaders().code();
                        if (status != 201) {
                            future.setComplete(status);
                        } else {
                            // cool, signup successfully
                            future.setComplete(status);
                        }
                    }
                }

            });
            result = future;
        }
        return result;
    }
    /**
     * Parent sign-up with a security code; fullName replaces user.full_name in the full_name part.
     */
    public static com.koushikdutta.async.future.Future<Integer> signupParentWithCode(Context context,
                                                                           DDCreateUser user, String securityCode, String fullName) {
        final SimpleFuture<Integer> future = new SimpleFuture<Integer>();

        SimpleFuture<Integer> result;
        if (user.avatar == null) {

            Builders.Any.M request =
                    Ion.with(context)
                            .load(buildUrl("parents"))
                            .setMultipartParameter("first_name", user.first_name)
                            .setMultipartParameter("last_name", user.last_name)
                            .setMultipartParameter("full_name", fullName)
                            .setMultipartParameter("email", user.email)
                            .setMultipartParameter("mobile_phone", user.mobile_phone)
                            .setMultipartParameter("password", user.password)
                            .setMultipartParameter("security_code", securityCode);

            request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                    if (e != null) {
                        future.setComplete(e);
                    } else {
                        int status = result.getHeaders().code();
                        if (status != 201) {
                            future.setComplete(status);
                        } else {
                            // cool, signup successfully
                            future.setComplete(status);
                        }
                    }
                }

            });
            result = future;
        } else {
            Builders.Any.M request =
                    Ion.with(context)
                            .load(buildUrl("parents"))
                            .setMultipartFile("avatar", "image/jpg", user.avatar)
                            .setMultipartParameter("first_name", user.first_name)
                            .setMultipartParameter("last_name", user.last_name)
                            .setMultipartParameter("full_name", fullName)
                            .setMultipartParameter("email", user.email)
                            .setMultipartParameter("mobile_phone", user.mobile_phone)
                            .setMultipartParameter("password", user.password)
                            .setMultipartParameter("security_code", securityCode);

            request.asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

                @Override
                public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                    if (e != null) {
                        future.setComplete(e);
                    } else {
                        int status = result.getHeaders().code();
                        if (status != 201) {
                            future.setComplete(status);
                        } else {
                            // cool, signup successfully
                            future.setComplete(status);
                        }
                    }
                }

            });
            result = future;
        }

        return result;
    }

    /**
     * Clears the cached auth first, so a failed login cannot leave an old header in use, then
     * sends Basic credentials: base64 of "user:password" without line wraps. A 200 reply with a
     * non-empty "token" saves the token, the credentials and the server base URL. Other statuses
     * complete the future with the status, and a missing or empty token completes it with an
     * exception.
     */
    public static com.koushikdutta.async.future.Future<Integer> login(final Context context,
                                                            final String userName, final String password) {
        authToken = null;
        authHeader = null;

        final SimpleFuture<Integer> future = new SimpleFuture<Integer>();

        Ion.with(context)
                .load(buildUrl("auth/token"))
                .setHeader("Authorization", "Basic " + Base64.encodeToString(
                        (userName + ":" + password).getBytes(), Base64.NO_WRAP))
                .asJsonObject().withResponse().setCallback(new FutureCallback<com.koushikdutta.ion.Response<JsonObject>>() {

            @Override
            public void onCompleted(Exception e, com.koushikdutta.ion.Response<JsonObject> result) {
                if (e != null) {
                    future.setComplete(e);
                } else {
                    int status = result.getHeaders().code();
                    if (status != 200) {
                        future.setComplete(status);
                    } else {
                        JsonObject body = result.getResult();
                        String token;
                        if (body != null && body.has("token")) {
                            token = body.get("token").getAsString();
                        } else {
                            token = null;
                        }
                        if (TextUtils.isEmpty(token)) {
                            future.setComplete(new Exception("Failed to login"));
                        } else {
                            // a different server than last time makes the local database stale
                            if (PreferenceStore.AppPreferences.getServerHost(context) != null
                                    && !PreferenceStore.AppPreferences.getServerHost(context).equals(getBaseUrl())) {
                                context.deleteDatabase(DDContentProvider.getDatabaseName());
                            }
                            // The cache is still null at this point, so the next getAuthHeader
                            // call loads this new token from preferences.
                            PreferenceStore.AppPreferences.setAuthToken(context, token);
                            PreferenceStore.AppPreferences.saveCredentials(context, userName, password);
                            PreferenceStore.AppPreferences.setServerHost(context, getBaseUrl());
                            future.setComplete(status);
                        }
                    }
                }
            }

        });

        return future;
    }

    /**
     * withResponse lets the caller read the HTTP status as well as the JSON body of the reset
     * request.
     */
    public static com.koushikdutta.async.future.Future<com.koushikdutta.ion.Response<JsonObject>> requestPasswordReset(
            Context context, String email) {

        JsonObject request = new JsonObject();
        request.addProperty("email", email);

        com.koushikdutta.async.future.Future<com.koushikdutta.ion.Response<JsonObject>> future;
        future = Ion.with(context)
                .load("POST", buildUrl("reset_password"))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request).asJsonObject().withResponse();

        return future;
    }

    public static com.koushikdutta.async.future.Future<JsonObject> matchPhoneToken(Context context,
                                                                         String mobilePhone, String token) {
        JsonObject request = new JsonObject();
        request.addProperty("mobile_phone", mobilePhone);
        request.addProperty("token", token);

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("POST", buildUrl("match_phone_token"))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request)
                .asJsonObject();
        return future;
    }

    /**
     * Same path as requestPasswordReset, but sent as PUT with the new password, its confirmation
     * and the reset token.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> resetPassword(
            Context context, String newPassword, String passwordConfirmation, String token) {

        JsonObject request = new JsonObject();
        request.addProperty("password", newPassword);
        request.addProperty("password_confirmation", passwordConfirmation);
        request.addProperty("token", token);

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("PUT", buildUrl("reset_password"))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    /**
     * Sends the two numbers as body parameters rather than as a JSON body.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> correctPhoneNumber(
            Context context, String currentNumber, String correctNumber) {

        return Ion.with(context)
                .load(buildUrl("mobile_phones/correct"))
                .setHeader("Authorization", getAuthHeader(context))
                .setBodyParameter("current_phone", currentNumber)
                .setBodyParameter("correct_phone", correctNumber).asJsonObject();
    }

    /**
     * PATCH to users/{id} that sets only is_activated to true.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> activateUser(
            Context context, DDUser user) {

        JsonObject request = new JsonObject();
        request.addProperty("is_activated", Boolean.valueOf(true));

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("PATCH", buildFormattedUrl("users/%d", user.remoteId))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    /**
     * Each full name is split into first and last name with the DDUtils helpers and is also sent
     * whole as full_name, all in a single POST for the class.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> addStudentsToClass(
            Context context, ArrayList<String> students, DDClassRecord classRecord) {

        JsonObject request = new JsonObject();
        JsonArray studentsArray = new JsonArray();

        for (String oneName : students) {
            JsonObject oneStudent = new JsonObject();
            // first name & last name
            String firstName = DDUtils.getFirstName(oneName);
            String lastName = DDUtils.getLastName(oneName);

            oneStudent.addProperty("first_name", firstName);
            oneStudent.addProperty("last_name", lastName);
            oneStudent.addProperty("full_name", oneName);
            studentsArray.add(oneStudent);
        }

        request.add("students", studentsArray);

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("POST", buildFormattedUrl("classes/%d/students", classRecord.remoteId))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    /**
     * The class code is formatted straight into the query string of the URL, and withResponse
     * exposes the HTTP status to the caller.
     */
    public static com.koushikdutta.async.future.Future<com.koushikdutta.ion.Response<JsonObject>> searchClass(Context context,
                                                                         String classCode) {

        com.koushikdutta.async.future.Future<com.koushikdutta.ion.Response<JsonObject>> future;
        future = Ion.with(context)
                .load(buildFormattedUrl("classes/search?class_code=%s", classCode))
                .setHeader("Authorization", getAuthHeader(context))
                .asJsonObject().withResponse();

        return future;
    }

    /**
     * GET request whose class_id and full_name filters travel in a JSON body rather than in the
     * query string.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> searchStudents(Context context,
                                                                        String fullName, int classId) {

        JsonObject request = new JsonObject();
        request.addProperty("class_id", Integer.valueOf(classId));
        request.addProperty("full_name", fullName);

        com.koushikdutta.async.future.Future<JsonObject> future;
        future = Ion.with(context)
                .load("GET", buildUrl("students/search"))
                .setHeader("Authorization", getAuthHeader(context))
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    private static void logDebug(String message) {
        if (DEBUG_LOG) {
            Log.d(LOG_TAG, message);
        }
    }


    /**
     * PATCH to the note's path. A photo object is added only when photoUrl is non-null, so leaving
     * it null does not send a photo field.
     */
    public static com.koushikdutta.async.future.Future<JsonObject> updateMonthlyNote(Context context,
                                                                           DDMonthlyNote monthlyNote, String text, String title, String photoUrl, boolean published) {

        JsonObject request = new JsonObject();

        request.addProperty("id", Integer.valueOf(monthlyNote.monthlyNote.remoteId));
        request.addProperty("text", text);
        request.addProperty("title", title);
        request.addProperty("published", published);
        if (photoUrl != null){
            JsonObject photo = new JsonObject();
            photo.addProperty("remote_url", photoUrl);
            Log.e("remote_url", photoUrl);
            request.add("photo", photo);
        }
        com.koushikdutta.async.future.Future<JsonObject> future;

        future = Ion.with(context)
                .load("PATCH", buildFormattedUrl("monthly_notes/%d", monthlyNote.monthlyNote.remoteId))
                .setHeader("Authorization", getAuthHeader(context))
                .setHeader("x-as-role", "teacher")
                .setHeader("x-device-type", deviceType)
                .setHeader("x-device-os", deviceOs)
                .setJsonObjectBody(request).asJsonObject();

        return future;
    }

    /**
     * Builds the proxy once per version and caches it. The interceptor is created from the context
     * of the first caller and reused afterwards, whatever context later callers pass. The client
     * uses a 10-second connect and 15-second read timeout, and version 2 gives the endpoint
     * BASE_URL + "/api/v2".
     */
    public static DuduApi getServiceForVersion(Context context, int version) {
        if (serviceCache.get(version) == null) {
            RequestInterceptor requestInterceptor = ContextRequestInterceptor.create(context);

            OkHttpClient mOkHttpClient = new OkHttpClient();
            mOkHttpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
            mOkHttpClient.setReadTimeout(15L, TimeUnit.SECONDS);

            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(BASE_URL + "/api/v" + version)
                    .setRequestInterceptor(requestInterceptor)
                    .setClient(new OkClient(mOkHttpClient) {
                        // OkHttp 2.7 refuses a POST without a body, as the bodiless @POST calls
                        // (e.g. sendEvaluationSmsRemind) make: they send an empty one.
                        @Override
                        public Response execute(retrofit.client.Request request) throws IOException {
                            // GET requests, and POSTs that already have a body, pass through
                            // unchanged. A bodiless POST is rebuilt with the same URL and headers
                            // and an empty TypedString body.
                            return super.execute(request.getBody() != null || !"POST".equals(request.getMethod())
                                    ? request : new retrofit.client.Request("POST", request.getUrl(),
                                    request.getHeaders(), new TypedString("")));
                        }
                    })
                    .setConverter(new GsonConverter(getGson()))
                    .build();

            DuduApi newService = restAdapter.create(DuduApi.class);
            serviceCache.put(version, newService);
        }

        return serviceCache.get(version);
    }

    /**
     * Authorization is added only when a token can be found, checked through the application
     * context; the value comes from the shared cache, so both lookups give the same header.
     * x-as-role is always "teacher", and the app version is resolved once and then reused.
     */
    static void addCommonHeaders(Context context, RequestInterceptor.RequestFacade request) {
        if (getAuthHeader(DududiaryApp.getAppContext()) != null) {
            request.addHeader("Authorization", getAuthHeader(context));
        }
        request.addHeader("x-as-role", "teacher");
        request.addHeader("x-device-type", deviceType);
        request.addHeader("x-device-os", deviceOs);
        if (appVersion == null) {
            PackageInfo pi = DDUtils.getPackageInfo(context);
            if (pi != null) {
                appVersion = pi.versionName;
            }
        }
        if (appVersion != null) {
            request.addHeader("x-app-version", appVersion);
        }
    }

    /**
     * Builds a new adapter on every call, with a 5-second connect and 10-second read timeout and
     * no interceptor, so these requests carry neither the auth nor the device headers.
     */
    public static AuthService getSchoolService() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(5L, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(10L, TimeUnit.SECONDS);

        RestAdapter schoolAdapter = new RestAdapter.Builder()
                .setEndpoint("http://api.10086school.com.cn/1.1b")
                .setClient(new OkClient(mOkHttpClient))
                .setConverter(new GsonConverter(getGson()))
                .build();
        return schoolAdapter.create(AuthService.class);

    }

    /**
     * Both accessors share the version 2 cache entry, so whichever runs first fixes the context
     * that the interceptor holds.
     */
    public static DuduApi getDefaultService() {
        return getServiceForVersion(DududiaryApp.getAppContext(), 2);
    }

    public static DuduApi getService(Context context) {
        return getServiceForVersion(context, 2);
    }

    /**
     * Builds a new version 1 adapter on every call, with an interceptor created from the given
     * credentials, instead of using the cached services.
     */
    public static DuduApi getBasicAuthService(final String userName, final String password) {
        RequestInterceptor requestInterceptor = HeaderInterceptor.create(userName, password);

        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(5L, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(10L, TimeUnit.SECONDS);

        RestAdapter basicAuthAdapter = new RestAdapter.Builder()
                .setEndpoint(BASE_URL + "/api/v1")
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(mOkHttpClient))
                .setConverter(new GsonConverter(getGson()))
                .build();
        return basicAuthAdapter.create(DuduApi.class);
    }

    /**
     * The Basic header is added only when a token header exists in the app-context cache; without
     * a stored token, requests through it carry no Authorization header.
     */
    static void addBasicAuthHeader(String userName, String password, RequestInterceptor
            .RequestFacade request) {
        if (getAppAuthHeader() != null) {
            request.addHeader("Authorization", "Basic " + Base64.encodeToString(
                    (userName + ":" + password).getBytes(), Base64.NO_WRAP));
        }
    }



    /**
     * Like getBasicAuthService, but the interceptor is also given the caller's context.
     */
    public static DuduApi getServiceWithAuth(final Context context, final String userName,
                                             final String
                                                     password) {
        RequestInterceptor requestInterceptor = TokenHeaderInterceptor.create(context, userName, password);

        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(5L, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(10L, TimeUnit.SECONDS);

        RestAdapter authAdapter = new RestAdapter.Builder()
                .setEndpoint(BASE_URL + "/api/v1")
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(mOkHttpClient))
                .setConverter(new GsonConverter(getGson()))
                .build();
        return authAdapter.create(DuduApi.class);
    }

    /**
     * Same gate as addBasicAuthHeader, except that the token lookup goes through the given
     * context.
     */
    static void addBasicAuthHeaderFromContext(Context context, String userName, String password, RequestInterceptor.RequestFacade request) {
        if (getAuthHeader(context) != null) {
            request.addHeader("Authorization", "Basic " + Base64.encodeToString(
                    (userName + ":" + password).getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * With an avatar path, sends a multipart update containing the file and the student's fields
     * as they stand. Without one, first derives first and last name from fullName, writes them
     * back into the student object, and sends a plain field map. Both variants go through
     * updateChild with the same callback.
     */
    public static void updateStudent(Context context, DDStudent student, String keyPath,
                                     Callback<DDStudent> callback) {

        if (keyPath != null) {

            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("avatar", new TypedFile("image/jpeg",
                    new File(keyPath)));
            multipartTypedOutput.addPart("date_of_birth", new TypedString(student.dateOfBirth));
            multipartTypedOutput.addPart("first_name", new TypedString(student.firstName));
            multipartTypedOutput.addPart("last_name", new TypedString(student.lastName));
            multipartTypedOutput.addPart("full_name", new TypedString(student.fullName));
            multipartTypedOutput.addPart("gender", new TypedString(student.gender));
            multipartTypedOutput.addPart("relation", new TypedString(student.relationCode));
            DuduApi api = DDApiClient.getService(context);
            api.updateChild(student.remoteId, multipartTypedOutput, callback);

        } else {
            // first name & last name
            student.firstName = DDUtils.getFirstName(student.fullName);
            student.lastName = DDUtils.getLastName(student.fullName);

            Map<String, String> param = new HashMap<String, String>();
            param.put("date_of_birth", student.dateOfBirth);
            param.put("first_name", student.firstName);
            param.put("last_name", student.lastName);
            param.put("full_name", student.fullName);
            param.put("gender", student.gender);
            param.put("relation", student.relationCode);
            DuduApi api = DDApiClient.getService(context);
            api.updateChild(student.remoteId, param, callback);
        }


    }

    /**
     * The multipart branch calls updateUserProfile with the profile's own remoteId, while the map
     * branch calls updateUser with the linked user's remoteId, so the two branches hit different
     * endpoints and ids. Only the map branch re-derives first and last name from fullName.
     */
    public static void updateUserProfile(Context context, DDUserProfile profile, String keyPath,
                                         Callback<DDUserProfile> callback) {

        if (keyPath != null) {

            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            multipartTypedOutput.addPart("avatar", new TypedFile("image/jpeg",
                    new File(keyPath)));
            multipartTypedOutput.addPart("date_of_birth", new TypedString(profile.dateOfBirth));
            multipartTypedOutput.addPart("first_name", new TypedString(profile.firstName));
            multipartTypedOutput.addPart("last_name", new TypedString(profile.lastName));
            multipartTypedOutput.addPart("full_name", new TypedString(profile.fullName));
            multipartTypedOutput.addPart("gender", new TypedString(profile.gender));
            multipartTypedOutput.addPart("as_role", new TypedString(profile.role));
            DuduApi api = DDApiClient.getService(context);
            api.updateUserProfile(profile.remoteId, multipartTypedOutput, callback);

        } else {
            // first name & last name
            profile.firstName = DDUtils.getFirstName(profile.fullName);
            profile.lastName = DDUtils.getLastName(profile.fullName);
            Map<String, String> param = new HashMap<String, String>();
            param.put("date_of_birth", profile.dateOfBirth);
            param.put("first_name", profile.firstName);
            param.put("last_name", profile.lastName);
            param.put("full_name", profile.fullName);
            param.put("gender", profile.gender);
            param.put("as_role", profile.role);
            DuduApi api = DDApiClient.getService(context);
            api.updateUser(profile.user.remoteId, param, callback);
        }


    }

}
