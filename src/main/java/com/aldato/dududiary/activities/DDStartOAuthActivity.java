package com.aldato.dududiary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.aldato.dududiary.models.DDOauthAccount;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Signs in with QQ, WeChat or Weibo (extras_account_type, the type's server name) through Umeng
 * social. It hands back what the platform gave (openid or uid, access_token, unionid) under
 * extras_oauth_bundle with the account type under extras_account_type, or is cancelled.
 */
public class DDStartOAuthActivity extends AppCompatActivity implements SocializeListeners.UMAuthListener {

    private DDOauthAccount.AccountType accountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("extras_account_type");
        for (DDOauthAccount.AccountType t : DDOauthAccount.AccountType.values()) {
            if (t.toString().equals(type)) {
                accountType = t;
            }
        }
        if (accountType == null) {
            finish();
            return;
        }
        SHARE_MEDIA platform = accountType == DDOauthAccount.AccountType.QQ ? SHARE_MEDIA.QQ
                : accountType == DDOauthAccount.AccountType.WECHAT ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.SINA;
        UMServiceFactory.getUMSocialService("com.umeng.login").doOauthVerify(this, platform, this);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        Intent data = new Intent();
        data.putExtra("extras_oauth_bundle", value);
        data.putExtra("extras_account_type", accountType.name());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
