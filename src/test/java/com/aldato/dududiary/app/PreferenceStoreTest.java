/*
 * Checks that setters and getters with different names in PreferenceStore, its nested
 * AppPreferences, AppSession and AppState reach the same stored values. Covered are the token,
 * login details, the logged-in and auto-login flags, the login type, clearing user data, OAuth
 * accounts kept per type, and the current class falling back to the stored one. Every call goes
 * through the Robolectric application context.
 */
package com.aldato.dududiary.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDOauthAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens write a value under one name and others read it under another.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    /**
     * The Robolectric application, whose preferences every call below reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValueWrittenUnderOneNameIsReadUnderTheOthers() {
        // LoginFragment stores the token, DDApiClient and MainActivity read it
        PreferenceStore.saveAccessToken(context, "t1");
        // One saveAccessToken is read back through three getters with different names.
        assertEquals("t1", AppPreferences.getAuthToken(context));
        assertEquals("t1", AppPreferences.getSessionToken(context));
        assertEquals("t1", PreferenceStore.getToken(context));
        // SetPasswordByMobileFragment and ForgetPwdFragment store, SplashActivity reads
        AppPreferences.saveLoginInfo(context, "13900000002", "old");
        // savePassword replaces only the password; the username saved just before stays.
        PreferenceStore.savePassword(context, "new");
        assertEquals("13900000002", AppPreferences.getUsername(context));
        assertEquals("new", AppPreferences.getPassword(context));
        // LoginFragment logs in, LoginActivity turns auto login off, SplashActivity reads
        PreferenceStore.setLoggedIn(context, true);
        assertTrue(AppPreferences.hasLoggedIn(context));
        // Turning auto login off makes hasLoggedIn false although the logged-in flag was just set
        // true, so hasLoggedIn depends on the auto-login setting.
        PreferenceStore.setAutoLogin(context, false);
        assertFalse(AppPreferences.hasLoggedIn(context));
        // RegisterInfoFragment stores the login type, LoginFragment reads it
        AppPreferences.setLoginType(context, "mobile");
        assertEquals("mobile", PreferenceStore.getLoginType(context));
    }

    @Test
    public void signingOutDropsTheUserButKeepsTheAppFlags() {
        AppPreferences.setAuthToken(context, "t2");
        AppPreferences.saveCredentials(context, "13900000003", "pw");
        AppPreferences.setFirstLaunch(context, false);
        // clearUserData removes the token and password, but the first-launch flag stays false
        // instead of going back to true.
        PreferenceStore.clearUserData(context);
        assertNull(AppPreferences.getAuthToken(context));
        assertNull(AppPreferences.getPassword(context));
        assertFalse(AppPreferences.isFirstLaunch(context));
    }

    @Test
    public void anOauthAccountIsKeptOncePerType() {
        DDOauthAccount first = new DDOauthAccount();
        first.oauthType = DDOauthAccount.AccountType.WECHAT;
        first.openId = "a";
        DDOauthAccount second = new DDOauthAccount();
        second.oauthType = DDOauthAccount.AccountType.WECHAT;
        second.openId = "b";
        AppPreferences.saveOauthAccount(context, first);
        // A second account of the same WECHAT type replaces the first: the list keeps one entry,
        // and the stored open id is now "b".
        AppPreferences.saveOauthAccount(context, second);
        assertEquals(1, AppPreferences.getOauthAccounts(context).size());
        assertEquals("b", AppPreferences.getOauthOpenId(context, DDOauthAccount.AccountType.WECHAT));
        // Removing by type leaves nothing, so the lookup for that type returns null.
        AppPreferences.removeOauthAccount(context, DDOauthAccount.AccountType.WECHAT);
        assertNull(AppPreferences.getOauthAccount(context, DDOauthAccount.AccountType.WECHAT));
    }

    /**
     * ClassInfoConfirmationActivity stores the joined class under its key; the session falls
     * back to the stored class when it holds none, and quitting the class clears both.
     */
    @Test
    public void theSessionsCurrentClassFallsBackToTheStoredOne() {
        // Setting null first must leave neither a session class nor a stored one, or the null
        // check below would fail.
        AppSession.setCurrentClass(context, null);
        assertNull(AppSession.getCurrentClass(context));
        DDClassRecord joined = new DDClassRecord();
        joined.remoteId = 5;
        // Stored under the literal key; AppSession, AppState and getLastClassRecord then all
        // return the class with remoteId 5 through the fallback.
        PreferenceStore.CurrentClassStorage.saveCurrentClass(context, "extras_key_current_class", joined);
        assertEquals(5, AppSession.getCurrentClass(context).remoteId);
        assertEquals(5, AppState.getCurrentClass(context).remoteId);
        assertEquals(5, AppSession.getLastClassRecord(context).remoteId);
        // Setting null again clears the stored class too, so getCurrentClassRecord has nothing to
        // fall back to.
        AppSession.setCurrentClass(context, null);
        assertNull(AppSession.getCurrentClassRecord(context));
    }
}
