/*
 * Wraps two SharedPreferences files: one for account values and app flags (AppPreferences), and
 * one for objects saved as Gson JSON under the caller's keys (CurrentClassStorage). The outer
 * PreferenceStore methods either forward to AppPreferences or use its prefs and edit helpers, so
 * the login type and guide flags live in that same file. Every write uses apply, which updates the
 * in-memory values at once and saves to disk later. A sign-out through clearPreferences removes
 * only the keys in USER_KEYS.
 */
package com.aldato.dududiary.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDUserProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The app's stored settings. AppPreferences holds the account and app flags, CurrentClassStorage
 * the stored objects (profiles, current class and student). The short forms on PreferenceStore
 * itself and the different names of one value read and write the same key.
 */
public class PreferenceStore {
    /**
     * Written by AppPreferences.setLoginType into AppPreferences' file. It is not in USER_KEYS, so
     * it survives clearPreferences.
     */
    private static final String KEY_LOGIN_TYPE = "login_type";
    /**
     * Both guide flags default to false (not shown) and also survive a sign-out.
     */
    private static final String KEY_CLASS_MANAGEMENT_GUIDE = "class_management_guide_shown";
    private static final String KEY_DISCOVERY_GUIDE = "discovery_guide_shown";

    public static void savePassword(Context context, String password) {
        AppPreferences.edit(context).putString(AppPreferences.KEY_PASSWORD, password).apply();
    }

    /**
     * Same as AppPreferences.clearPreferences: the signed-in user's values go, app flags stay.
     */
    public static void clearUserData(Context context) {
        AppPreferences.clearPreferences(context);
    }

    public static String getLoginType(Context context) {
        // Null until a login type has been saved.
        return AppPreferences.prefs(context).getString(KEY_LOGIN_TYPE, null);
    }

    public static void saveLoginType(Context context, String loginType) {
        AppPreferences.setLoginType(context, loginType);
    }

    public static void saveAccessToken(Context context, String token) {
        AppPreferences.setAuthToken(context, token);
    }

    public static String getToken(Context context) {
        return AppPreferences.getAuthToken(context);
    }

    /**
     * Auto login is what the splash does for a logged-in user, so this is the logged-in flag.
     */
    public static void setAutoLogin(Context context, boolean autoLogin) {
        // Writes the same key as setLoggedIn, so the two methods are interchangeable.
        AppPreferences.setLoggedIn(context, autoLogin);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        AppPreferences.setLoggedIn(context, loggedIn);
    }

    public static boolean isClassManagementGuideShown(Context context) {
        return AppPreferences.prefs(context).getBoolean(KEY_CLASS_MANAGEMENT_GUIDE, false);
    }

    public static void setClassManagementGuideShown(Context context, boolean shown) {
        AppPreferences.edit(context).putBoolean(KEY_CLASS_MANAGEMENT_GUIDE, shown).apply();
    }

    public static boolean isDiscoveryGuideShown(Context context) {
        return AppPreferences.prefs(context).getBoolean(KEY_DISCOVERY_GUIDE, false);
    }

    public static void setDiscoveryGuideShown(Context context, boolean shown) {
        AppPreferences.edit(context).putBoolean(KEY_DISCOVERY_GUIDE, shown).apply();
    }

    public static class AppPreferences {
        /**
         * File for account values and app flags. CurrentClassStorage uses a file with another
         * name, so clearing keys here leaves its objects in place.
         */
        private static final String NAME = "dududiary_preferences";
        private static final String KEY_AUTH_TOKEN = "auth_token";
        private static final String KEY_USERNAME = "username";
        private static final String KEY_PASSWORD = "password";
        private static final String KEY_SERVER_HOST = "server_host";
        private static final String KEY_CLIENT_ID = "client_id";
        private static final String KEY_CLIENT_SECRET = "client_secret";
        private static final String KEY_LOGGED_IN = "logged_in";
        private static final String KEY_SESSION_USER = "session_user";
        private static final String KEY_OAUTH_ACCOUNTS = "oauth_accounts";
        private static final String KEY_FIRST_LAUNCH = "first_launch";
        private static final String KEY_VIDEO_GUIDE = "video_guide";
        private static final String KEY_AUDIO_ENABLED = "audio_enabled";
        private static final String KEY_UPLOAD_WIFI_ONLY = "upload_wifi_only";
        private static final String KEY_NEW_INDICATOR_SEEN = "new_indicator_seen";
        private static final String KEY_NOTIFICATIONS_READ_AT = "notifications_read_at";
        private static final String KEY_NOTIFICATIONS_GUIDE = "notifications_guide_shown";
        /**
         * A prefix, not a full key: getClassKey appends the class's remoteId to it.
         */
        private static final String KEY_CLASS_KEY = "class_key_";
        /** What a sign-out removes; the app flags (first launch, guides, login type) stay. */
        private static final String[] USER_KEYS = {KEY_AUTH_TOKEN, KEY_USERNAME, KEY_PASSWORD,
                KEY_SERVER_HOST, KEY_LOGGED_IN, KEY_SESSION_USER, KEY_OAUTH_ACCOUNTS};

        /**
         * Package-private, so that PreferenceStore can read and write its own keys in this same
         * file.
         */
        static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        static SharedPreferences.Editor edit(Context context) {
            return prefs(context).edit();
        }

        public static void clearPreferences(Context context) {
            SharedPreferences.Editor editor = edit(context);
            // Only the listed keys are removed. Anything else in the file stays, such as the
            // client id and secret, the notifications read time and the per-class keys.
            for (String key : USER_KEYS) {
                editor.remove(key);
            }
            // A single apply covers all the removals, so they take effect as one edit.
            editor.apply();
        }

        public static String getAuthToken(Context context) {
            return prefs(context).getString(KEY_AUTH_TOKEN, null);
        }

        public static void setAuthToken(Context context, String token) {
            edit(context).putString(KEY_AUTH_TOKEN, token).apply();
        }

        public static void saveAuthToken(Context context, String token) {
            setAuthToken(context, token);
        }

        public static void setToken(Context context, String token) {
            setAuthToken(context, token);
        }

        public static void saveToken(Context context, String token) {
            setAuthToken(context, token);
        }

        public static String getSessionToken(Context context) {
            return getAuthToken(context);
        }

        public static String getClientId(Context context) {
            return prefs(context).getString(KEY_CLIENT_ID, null);
        }

        public static String getClientSecret(Context context) {
            return prefs(context).getString(KEY_CLIENT_SECRET, null);
        }

        public static String getUsername(Context context) {
            return prefs(context).getString(KEY_USERNAME, null);
        }

        public static String getLoginName(Context context) {
            return getUsername(context);
        }

        public static String getPassword(Context context) {
            return prefs(context).getString(KEY_PASSWORD, null);
        }

        public static void saveCredentials(Context context, String username, String password) {
            // Both values are written in one edit, so a reader never sees a new username paired
            // with an old password.
            edit(context).putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
        }

        public static void saveLoginInfo(Context context, String username, String password) {
            saveCredentials(context, username, password);
        }

        public static String getServerHost(Context context) {
            return prefs(context).getString(KEY_SERVER_HOST, null);
        }

        public static void setServerHost(Context context, String host) {
            edit(context).putString(KEY_SERVER_HOST, host).apply();
        }

        public static boolean hasLoggedIn(Context context) {
            // False until setLoggedIn(true) or setAutoLogin(true) writes the key.
            return prefs(context).getBoolean(KEY_LOGGED_IN, false);
        }

        public static void setLoggedIn(Context context, boolean loggedIn) {
            edit(context).putBoolean(KEY_LOGGED_IN, loggedIn).apply();
        }

        public static void setLoginType(Context context, String loginType) {
            edit(context).putString(KEY_LOGIN_TYPE, loginType).apply();
        }

        /**
         * Records the user of the profiles just saved as the session's user.
         */
        public static void onUserProfilesSaved(Context context) {
            DDUserProfile profile = DDUserProfile.getCurrentUserProfile(context);
            // The profile's remoteId is stored as text, so 15 becomes "15". A null string makes
            // SharedPreferences remove the key, and getSessionUser then returns null.
            edit(context).putString(KEY_SESSION_USER, profile == null ? null : String.valueOf(profile.remoteId)).apply();
        }

        public static String getSessionUser(Context context) {
            return prefs(context).getString(KEY_SESSION_USER, null);
        }

        public static boolean isFirstLaunch(Context context) {
            // Defaults to true, so a fresh install reads as a first launch until
            // setFirstLaunch(false) is called.
            return prefs(context).getBoolean(KEY_FIRST_LAUNCH, true);
        }

        public static void setFirstLaunch(Context context, boolean firstLaunch) {
            edit(context).putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
        }

        public static Boolean getVideoGuideFlag(Context context) {
            // The Boolean is boxed from getBoolean, so it is never null; it defaults to true when
            // never set.
            return prefs(context).getBoolean(KEY_VIDEO_GUIDE, true);
        }

        public static void setVideoGuideFlag(Context context, boolean flag) {
            edit(context).putBoolean(KEY_VIDEO_GUIDE, flag).apply();
        }

        public static Boolean isAudioEnabled(Context context) {
            // Also true when never set.
            return prefs(context).getBoolean(KEY_AUDIO_ENABLED, true);
        }

        public static void setAudioEnabled(Context context, boolean enabled) {
            edit(context).putBoolean(KEY_AUDIO_ENABLED, enabled).apply();
        }

        /** Whether the upload queue waits for Wi-Fi. */
        public static boolean isUploadWifiOnly(Context context) {
            // Off unless it has been set.
            return prefs(context).getBoolean(KEY_UPLOAD_WIFI_ONLY, false);
        }

        public static void setUploadWifiOnly(Context context, boolean wifiOnly) {
            edit(context).putBoolean(KEY_UPLOAD_WIFI_ONLY, wifiOnly).apply();
        }

        public static boolean isNewIndicatorSeen(Context context) {
            return prefs(context).getBoolean(KEY_NEW_INDICATOR_SEEN, false);
        }

        public static void setNewIndicatorSeen(Context context, boolean seen) {
            edit(context).putBoolean(KEY_NEW_INDICATOR_SEEN, seen).apply();
        }

        public static boolean hasShownNotificationsGuide(Context context) {
            return prefs(context).getBoolean(KEY_NOTIFICATIONS_GUIDE, false);
        }

        public static void setShownNotificationsGuide(Context context, boolean shown) {
            edit(context).putBoolean(KEY_NOTIFICATIONS_GUIDE, shown).apply();
        }

        public static Date getNotificationsReadAt(Context context) {
            // -1 stands for no date: a null date is stored as -1 and read back as null. A Date
            // exactly one millisecond before the epoch has the same time value, so it also reads
            // back as null.
            long time = prefs(context).getLong(KEY_NOTIFICATIONS_READ_AT, -1);
            return time == -1 ? null : new Date(time);
        }

        public static void setNotificationsReadAt(Context context, Date date) {
            edit(context).putLong(KEY_NOTIFICATIONS_READ_AT, date == null ? -1 : date.getTime()).apply();
        }

        /**
         * The id of the class's last read notification, 0 when none is stored.
         */
        public static int getClassKey(Context context, DDClassRecord classRecord) {
            // The key joins the prefix and the id, so remoteId 7 gives "class_key_7". classRecord
            // must not be null, since its remoteId is read.
            return prefs(context).getInt(KEY_CLASS_KEY + classRecord.remoteId, 0);
        }

        /**
         * An empty list when none is stored.
         */
        public static ArrayList<DDOauthAccount> getOauthAccounts(Context context) {
            String json = prefs(context).getString(KEY_OAUTH_ACCOUNTS, null);
            // Gson parses a stored "null" to null, and setOauthAccounts(null) writes exactly that.
            // So both that case and a missing key return a fresh empty list.
            ArrayList<DDOauthAccount> accounts = json == null ? null
                    : new Gson().<ArrayList<DDOauthAccount>>fromJson(json, new TypeToken<ArrayList<DDOauthAccount>>() {}.getType());
            return accounts == null ? new ArrayList<DDOauthAccount>() : accounts;
        }

        public static void setOauthAccounts(Context context, ArrayList<DDOauthAccount> accounts) {
            // The whole list is rewritten each time, so callers read it, change it and write it
            // back.
            edit(context).putString(KEY_OAUTH_ACCOUNTS, new Gson().toJson(accounts)).apply();
        }

        public static DDOauthAccount getOauthAccount(Context context, DDOauthAccount.AccountType type) {
            // Returns the first account of that type; enum values are compared with ==.
            for (DDOauthAccount account : getOauthAccounts(context)) {
                if (account.oauthType == type) {
                    return account;
                }
            }
            return null;
        }

        public static String getOauthOpenId(Context context, DDOauthAccount.AccountType type) {
            DDOauthAccount account = getOauthAccount(context, type);
            // Null both when no account of that type is stored and when the stored account's
            // openId is null.
            return account == null ? null : account.openId;
        }

        /**
         * Replaces the stored account of the same type.
         */
        public static void saveOauthAccount(Context context, DDOauthAccount account) {
            // Removing first means the list read next no longer holds the old entry. The new
            // account is added at the end, so at most one account of each type remains when saved
            // through here.
            removeOauthAccount(context, account.oauthType);
            ArrayList<DDOauthAccount> accounts = getOauthAccounts(context);
            accounts.add(account);
            setOauthAccounts(context, accounts);
        }

        public static void removeOauthAccount(Context context, DDOauthAccount.AccountType type) {
            ArrayList<DDOauthAccount> accounts = getOauthAccounts(context);
            // The explicit Iterator allows removing while walking the list, so every account of
            // that type is removed, not just the first.
            for (Iterator<DDOauthAccount> it = accounts.iterator(); it.hasNext(); ) {
                if (it.next().oauthType == type) {
                    it.remove();
                }
            }
            // The list is written back even when nothing matched.
            setOauthAccounts(context, accounts);
        }
    }

    /**
     * Objects and strings stored under the caller's key, objects as JSON.
     */
    public static class CurrentClassStorage {
        private static final String NAME = "current_class_storage";

        static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public static String getString(Context context, String key) {
            // Null for a missing key.
            return prefs(context).getString(key, null);
        }

        public static void putString(Context context, String key, String value) {
            prefs(context).edit().putString(key, value).apply();
        }

        public static void put(Context context, String key, String value) {
            putString(context, key, value);
        }

        public static void remove(Context context, String key) {
            prefs(context).edit().remove(key).apply();
        }

        /**
         * A null object removes the key.
         */
        public static void saveObject(Context context, String key, Object object) {
            // Removing the key, rather than storing Gson's "null", leaves it absent, so getString
            // returns null for a cleared value.
            if (object == null) {
                remove(context, key);
            } else {
                putString(context, key, new Gson().toJson(object));
            }
        }

        public static <T> T loadObject(Context context, String key, Class<T> type) {
            String json = getString(context, key);
            // Null when the key is missing; otherwise the JSON is parsed into the given type, so
            // the saved and loaded classes must match, as AppSession's get and set pairs do.
            return json == null ? null : new Gson().fromJson(json, type);
        }

        public static void saveCurrentClass(Context context, String key, DDClassRecord classRecord) {
            // Same as saveObject, so a null class removes the key.
            saveObject(context, key, classRecord);
        }
    }
}
