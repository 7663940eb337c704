/*
 * Signs in to the school service with a username and password, and returns the resulting app_token
 * to the caller as the activity result. Text-change callbacks keep the login button enabled only
 * while both fields hold text. A click validates the input, then login builds a signed parameter
 * map and sends it through DDApiClient's school service. The loading overlay fades in before the
 * request and fades out on any reply. Only a response with code "0" and a data object holding
 * app_token sets RESULT_OK and finishes.
 */
package com.aldato.dududiary.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HejiaoyuLoginActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.loading_spinner_wrapper)
    View mLoadingView;
    @Bind(R.id.usernameinput)
    EditText mUsernameField;

    @Bind(R.id.passwordinput)
    EditText mPwField;

    @Bind(R.id.loginbutton)
    Button mLoginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hejiaoyu_login);
        ButterKnife.bind(this);

        mToolbar.setTitle("和教育登录");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both fields re-check the button state after every edit.
     */
    @OnTextChanged(value = R.id.passwordinput, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void passwordTextChanged() {
        updateLoginButtonState();
    }
    @OnTextChanged(value = R.id.usernameinput, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void userNameTextChanged() {
        updateLoginButtonState();
    }

    @OnClick(R.id.loginbutton)
    public void onLoginBtnClick() {
        // Only the username is trimmed. A username of only spaces passes the button check but is
        // stopped here with a toast, while the password is used exactly as typed.
        String username = mUsernameField.getText().toString().trim();
        String pwd = mPwField.getText().toString();
        DDUtils.hideSoftKeyboard(this);
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, "用户名不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.not_empty_pwd);
        } else {
            login(username, pwd);
        }

    }

    /**
     * The password is hashed with DDUtils.hash before it is both sent and signed. The timestamp is
     * in whole seconds, so for example 1234567 ms gives "1234".
     */
    private void login(String user, String pwd) {
        String appId = "YOUR_APP_ID";
        final String appSecret = "YOUR_APP_SECRET";
        String type = "mobile";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String password = DDUtils.hash(pwd);
        // The sign hashes formatSign's string, so each signed value must be the exact value put in
        // the map below.
        String sign = DDUtils.hash(formatSign(appId, appSecret, password, timestamp, type, user));

        Map<String, String> params = new HashMap<>();
        params.put("user", user);
        params.put("type", type);
        params.put("password", password);
        params.put("appid", appId);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        // The spinner appears before the request, and each callback hides it.
        showLoading();
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                handleLoginResponse(jsonObject, response);
            }

            public void handleLoginResponse(JsonObject jsonObject, Response response) {
                hideLoading();
                // Any code other than "0", or a data object without app_token, only hides the
                // spinner: no result is set and the screen stays open.
                String code = jsonObject.get("code").getAsString();
                if ("0".equals(code)) {
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    if (data != null && data.has("app_token")) {
                        String app_token = data.get("app_token").getAsString();
                        Intent intent = new Intent();
                        intent.putExtra("extras_key_app_token", app_token);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                Toast.makeText(HejiaoyuLoginActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();

            }
        };
        DDApiClient.getSchoolService().requestLogin(params, callback);
    }

    // The secret wraps the parameters, which are concatenated in key order
    private static String formatSign(String appId, String appSecret, String password, String timeStamp, String type, String user) {
        // For example, appSecret S, appid A, hashed password P, timestamp T, type mobile and user
        // U give SappidApasswordPtimestampTtypemobileuserUS.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(appSecret)
                .append("appid").append(appId)
                .append("password").append(password)
                .append("timestamp").append(timeStamp)
                .append("type").append(type)
                .append("user").append(user)
                .append(appSecret);
        return stringBuilder.toString();
    }

    private void updateLoginButtonState() {
        // Enabled only while both fields hold at least one character, whitespace included.
        if (mUsernameField.getText().length() != 0 && mPwField.getText().length() != 0) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    /**
     * Clears the listener that hideLoading left on the view's animator. Without this, the end of
     * this fade-in would set the view invisible.
     */
    private void showLoading() {
        mLoadingView.setAlpha(0.0f);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.animate().setListener(null).alpha(1.0f);
    }

    /**
     * Fades out, then sets the view INVISIBLE so it stops drawing once it is transparent.
     */
    private void hideLoading() {
        mLoadingView.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLoadingView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
