/*
 * Shows the launch screen and chooses where to go next. Without a saved login it waits two
 * seconds, then opens the welcome page on first launch or the login page otherwise. With a saved
 * login it re-checks that login while the logo slides in, by username and password or else by a
 * stored OAuth account. The animation's end and a finished check each post one message to
 * finishHandler, and the main page opens when the second message arrives. A check whose
 * credentials are refused goes to the login page instead.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.account.LoginActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.activities.main.WelcomePageActivity;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.app.PreferenceStore.CurrentClassStorage;
import com.aldato.dududiary.models.DDOauthAccount;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.Logger;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends Activity {
    @Bind(R.id.logo) ImageView mLogoView;
    private final int delayMillis = 2000;
    private boolean isLoggedIn = false;
    /**
     * Counts the signals received by finishHandler; the main page opens when the count reaches 2.
     */
    private int readyCount = 0;
    /**
     * Guards the animation signal, because onResume restarts the animation each time the activity
     * comes back.
     */
    private boolean logoSignalled = false;
    private final Handler delayHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        isLoggedIn = AppPreferences.hasLoggedIn(this);

        // Stores the teacher role unless a current profile exists whose role already reads as
        // teacher.
        if (DDUserProfile.getCurrentUserProfile(this) == null
                || !DDUserProfile.currentRole(this).equals("teacher")) {
            CurrentClassStorage.put(this, "extras_current_role", "teacher");
        }

        if (!isLoggedIn) {
            // When not logged in, no check runs, so readyCount never reaches 2 and this delayed
            // navigation is the only way out.
            delayHandler.postDelayed(this::navigateNext, delayMillis);
        } else {
            checkSavedLogin();
        }
    }

    final void navigateNext() {
        navigateAfterSplash();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending navigateNext so it cannot start another activity after this one is gone.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void navigateAfterSplash() {
        if (AppPreferences.isFirstLaunch(this)) openWelcomePage();
        else openLoginPage();
    }

    private void openWelcomePage() {
        // The flag is cleared before leaving, so later launches go to the login page.
        AppPreferences.setFirstLaunch(this, false);
        Intent intent = new Intent(this, WelcomePageActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void openLoginPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void openLoginWithOauth(DDOauthAccount account) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extras_login_oauth_account", account.oauthType);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void openMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slides the logo from 180 pixels above its place down to it over one second; fill-after
        // keeps it in the end position.
        final Animation animation = new TranslateAnimation(0, 0, -180, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (logoSignalled) return;
                logoSignalled = true;
                // Counts as one of the two signals finishHandler waits for.
                finishHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        mLogoView.startAnimation(animation);
    }

    private void checkSavedLogin() {
        final String username = AppPreferences.getUsername(this);
        final String password = AppPreferences.getPassword(this);
        final ArrayList<DDOauthAccount> accounts = AppPreferences.getOauthAccounts(this);

        // Password login takes priority; OAuth accounts are tried only when the username or
        // password is empty.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            DDApiClient.getServiceWithAuth(this, username, password).getAuthToken(new Callback() {
                @Override
                public void success(Object o, Response response) {
                    JsonElement jsonOutput = (JsonElement) o;
                    handleLogin(jsonOutput, response);
                }

                public void handleLogin(JsonElement jsonObject, Response response) {
                    if (jsonObject.isJsonObject()) {
                        JsonObject json = (JsonObject)jsonObject;
                        // A response object without a token means the saved login can't be used,
                        // so the user logs in again.
                        if (json == null || json.get("token") == null) {
                            openLoginPage();
                            return;
                        }

                        String token = jsonObject.getAsJsonObject().get("token").getAsString();
                        // Token and credentials are saved before the profile request, and only a
                        // successful profile fetch sends the ready signal.
                        AppPreferences.saveToken(SplashActivity.this, token);
                        AppPreferences.saveCredentials(SplashActivity.this, username, password);

                        DDApiClient.getService(SplashActivity.this).getCurrentUserProfile(new Callback<ArrayList<DDUserProfile>>() {
                            @Override
                            public void success(ArrayList<DDUserProfile> ddUserProfiles, Response response) {
                                handleProfiles(ddUserProfiles, response);
                            }

                            public void handleProfiles(ArrayList<DDUserProfile> ddUserProfiles, Response response) {
                                DDUserProfile.saveUserProfiles(SplashActivity.this, ddUserProfiles);
                                finishHandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                openLoginPage();
                            }
                        });
                    } else if (jsonObject.isJsonPrimitive()) {
                        // A primitive JSON result is logged and treated as a failed login.
                        Logger.log("Got json primitive:" + jsonObject.getAsString());
                        openLoginPage();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    int statusCode = DDApiClient.getHttpStatus(error);
                    // A 401 means the saved credentials were refused. Any other status counts the
                    // check as finished, so the main page can still open after the animation.
                    if (statusCode == 401) {
                        openLoginPage();
                    } else {
                        finishHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else if (accounts.size() > 0) {
            // Uses the first stored account unless one has the WECHAT type, which is then
            // preferred; wechatAccount holds that choice either way.
            DDOauthAccount accountToUse = accounts.get(0);
            for (DDOauthAccount oauthAccount: accounts) {
                if (oauthAccount.oauthType.equals(DDOauthAccount.AccountType.WECHAT)) {
                    accountToUse = oauthAccount;
                    break;
                }
            }
            final DDOauthAccount wechatAccount = accountToUse;
            DDApiClient.getService(this).getCurrentUserProfile(new Callback<ArrayList<DDUserProfile>>() {
                @Override
                public void success(ArrayList<DDUserProfile> ddUserProfiles, Response response) {
                    handleProfiles(ddUserProfiles, response);
                }

                public void handleProfiles(ArrayList<DDUserProfile> ddUserProfiles, Response response) {
                    DDUserProfile.saveUserProfiles(SplashActivity.this, ddUserProfiles);
                    finishHandler.sendEmptyMessage(1);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A 403 sends the user to log in again with the chosen account's type; other
                    // failures count the check as finished.
                    if (DDApiClient.getHttpStatus(error) == 403) {
                        openLoginWithOauth(wechatAccount);
                    } else {
                        finishHandler.sendEmptyMessage(1);
                    }
                }
            });

        }
    }

    // The main page opens once both the logo animation and the login check have finished.
    private Handler finishHandler = new Handler() {
        // Overriding dispatchMessage means every message counts once, whatever its what value; the
        // 1 that callers send is not read.
        @Override
        public void dispatchMessage(Message msg) {
            readyCount++;
            if (readyCount == 2) {
                openMainPage();
            }
        }
    };
}
