/*
 * Serializable profile model that also tracks which stored profile is current. Each profile is
 * saved under "extras_user_profile_" plus its role. The static fields sCurrentUserProfile and
 * sCurrentRole cache the current one. getCurrentUserProfile fills that cache lazily, and
 * saveUserProfiles, switchRole and notifyProfileUpdated replace it. doMigration moves a profile
 * stored under the older single key into the per-role layout. The instance getters read through to
 * the wrapped DDUser, so user must be non-null before they are called.
 */
package com.aldato.dududiary.models;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.app.PreferenceStore.CurrentClassStorage;

import java.io.Serializable;
import java.util.ArrayList;

public class DDUserProfile implements Serializable {
    private final static String TAG = DDUserProfile.class.getSimpleName();
    /**
     * Each constant maps to the lowercase string used both in the role field and in the storage
     * keys.
     */
    public enum UserRole {
        ROLE_TEACHER("teacher"),
        ROLE_PARENT("parent");
        private final String mRole;

        UserRole(String role){
            mRole = role;
        }

        @Override
        public String toString(){
            return mRole;
        }

    }
    public DDUser user;
    public String dateOfBirth;
    public String gender;
    public String schoolId;
    public String hobby;
    public String bio;
    public String role;
    public int remoteId;
    public String firstName;
    public String lastName;
    public String fullName;
    public String schoolName;
    public String createdAt;
    public String updatedAt;
    public String avatarUrlThumb;
    public String avatarUrlSmall;

    /**
     * Process-wide cache shared by the static methods. When it is null, the next
     * getCurrentUserProfile call reloads the profile from storage.
     */
    private static DDUserProfile sCurrentUserProfile;
    private static String sCurrentRole;

    /**
     * Stores every profile under its role key, then picks one to make current. The list must be
     * non-empty because get(0) seeds the choice. Two profiles with the same role write the same
     * key, so the later one wins.
     */
    public static void saveUserProfiles(Context context, ArrayList<DDUserProfile> profiles) {
        DDUserProfile mostReleventProfile = profiles.get(0);
        for (DDUserProfile profile : profiles) {
            CurrentClassStorage.saveObject(
                    context,
                    "extras_user_profile_" + profile.role,
                    profile
            );

            // currentRole always returns the teacher string, so this branch runs. The pick is the
            // last teacher profile in the list, or the first profile if none is a teacher. For
            // example, [parent, teacher] selects the teacher and [parent] selects that parent.
            if (currentRole(context) != null) {
                if (profile.role.equals(UserRole.ROLE_TEACHER.toString())) {
                    mostReleventProfile = profile;
                }
            } else {
                if (profile.createdAt.compareTo(mostReleventProfile.createdAt) >= 0) {
                    mostReleventProfile = profile;
                }
            }
        }

        sCurrentUserProfile = mostReleventProfile;
        sCurrentRole = mostReleventProfile.role;
        // The persisted role is the teacher string whatever was chosen above; only the in-memory
        // sCurrentRole reflects the choice.
        CurrentClassStorage.putString(context, "extras_current_role", UserRole.ROLE_TEACHER.toString());
        AppPreferences.onUserProfilesSaved(context);

        // Accounts are copied only when the chosen user has at least one, so a null or empty list
        // leaves the stored accounts untouched.
        if (mostReleventProfile.user.oauthAccounts != null && mostReleventProfile.user.oauthAccounts.size() > 0) {
            AppPreferences.setOauthAccounts(context, mostReleventProfile.user.oauthAccounts);
        }
    }

    public static void saveUserProfile(Context context, DDUserProfile profile) {
        CurrentClassStorage.saveObject(
                context,
                "extras_user_profile_" + profile.role,
                profile
        );
    }

    /**
     * Runs only while no current-role string is stored. The legacy profile is re-saved through
     * saveUserProfiles, which writes the role string, so later calls skip this. The old key is
     * removed only after that save.
     */
    public static void doMigration(Context context) {
        if (null == CurrentClassStorage.getString(context, "extras_current_role")) {
            DDUserProfile previousUserProfile = CurrentClassStorage.loadObject(
                    context,
                    "extras_user_profile",
                    DDUserProfile.class);
            if (previousUserProfile != null) {
                ArrayList<DDUserProfile> profiles = new ArrayList<>();
                profiles.add(previousUserProfile);
                saveUserProfiles(context, profiles);
                CurrentClassStorage.remove(context, "extras_user_profile");
            }
        }
    }

    /**
     * Returns the cached profile, or loads it from the key for sCurrentRole, which defaults to the
     * teacher string. If nothing is stored, the method returns null and does not cache it, so the
     * next call reads storage again.
     */
    public static DDUserProfile getCurrentUserProfile(Context context) {

        if (sCurrentUserProfile == null) {
            // 确定当前用户所处的角色
            if (sCurrentRole == null) {
                sCurrentRole = UserRole.ROLE_TEACHER.toString();
                if (sCurrentRole == null) {
                    doMigration(context);

                    return sCurrentUserProfile;
                }
            }
            sCurrentUserProfile = CurrentClassStorage.loadObject(
                    context,
                    "extras_user_profile_" + sCurrentRole,
                    DDUserProfile.class);
        }

        return sCurrentUserProfile;
    }

    public static DDUserProfile getUserProfileForRole(Context context, UserRole role) {
        return CurrentClassStorage.loadObject(
                context,
                "extras_user_profile_" + role.toString(),
                DDUserProfile.class
        );
    }

    /**
     * Does nothing when no profile is stored for the target role. Otherwise it persists the new
     * role and reloads the profile from storage.
     */
    public static void switchRole(Context context, UserRole role) {
        String toRole = role.toString();
        DDUserProfile toUserProfile = getUserProfileForRole(context, role);
        if (toUserProfile != null) {
            sCurrentRole = toRole;
            CurrentClassStorage.putString(context, "extras_current_role", sCurrentRole);
            sCurrentUserProfile = CurrentClassStorage.loadObject(
                    context,
                    "extras_user_profile_" + sCurrentRole,
                    DDUserProfile.class);
        }
    }

    public static String currentRole(Context context) {
        return UserRole.ROLE_TEACHER.toString();
    }

    public static boolean currentIsTeacher(Context context) {
        return DududiaryApp.isTeacherApp();
    }

    /**
     * Reads both role keys from storage on each call; the result is true only when both profiles
     * exist.
     */
    public static boolean hasMultipleProfile(Context context) {
        DDUserProfile parentProfile = getUserProfileForRole(context, UserRole.ROLE_PARENT);
        DDUserProfile teacherProfile = getUserProfileForRole(context, UserRole.ROLE_TEACHER);
        return parentProfile != null && teacherProfile != null;
    }

    public boolean isTeacher() {
        return role != null && role.equals("teacher");
    }

    public boolean isParent() {
        return role != null && role.equals("parent");
    }

    public boolean isActivated() {
        return user.isActivated;
    }

    public boolean isPhoneVerified() {
        return user.phoneVerified;
    }

    public boolean isEmailVerified() {
        return user.emailVerified;
    }

    /**
     * Copies role and full name onto the user only where the user's own value is null, so existing
     * values are kept.
     */
    private void setUserAttributes() {
        if (user.role == null) {
            user.role = role;
        }
        if (user.fullName == null) {
            user.fullName = fullName;
        }
    }

    public CharSequence getRelationName() {
        setUserAttributes();
        return user.getRelationName();
    }

    public CharSequence getDisplayName() {
        setUserAttributes();
        return user.getDisplayName();
    }

    public CharSequence getFullDisplayName() {
        setUserAttributes();
        return user.getFullDisplayName();
    }

    public String getPhone() {
        return user.mobilePhone;
    }

    public int userId() {
        return user.remoteId;
    }

    public boolean isMale() {
        return "M".equals(gender);
    }

    public boolean isFemale() {
        return "F".equals(gender);
    }

    /**
     * The cache is cleared and reloaded before the broadcast, so receivers calling
     * getCurrentUserProfile get the freshly stored data.
     */
    public static void notifyProfileUpdated(Context context) {
        sCurrentUserProfile = null;
        DDUserProfile.getCurrentUserProfile(context);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.aldato.dududiary.action_profile_updated"));
    }

    /**
     * Unlike setUserAttributes, this overwrites the user's avatar URLs and full name even with
     * null, and returns that same mutated user.
     */
    public DDUser toDDUser() {
        user.avatarUrlSmall = avatarUrlSmall;
        user.avatarUrlThumb = avatarUrlThumb;
        user.fullName = fullName;
        return user;
    }
}
