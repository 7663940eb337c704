package com.aldato.dududiary.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.aldato.dududiary.R;

import java.io.Serializable;

/**
 * A third-party account (QQ, WeChat, Weibo) bound to a user.
 */
public class DDOauthAccount implements Serializable {

    /**
     * The account kinds; toString and getType give the name the server uses.
     */
    public enum AccountType {
        @SerializedName("qq") QQ("qq", R.string.oauth_account_qq),
        @SerializedName("wechat") WECHAT("wechat", R.string.oauth_account_wechat),
        @SerializedName("weibo") WEIBO("weibo", R.string.oauth_account_weibo);

        private final String type;
        private final int nameId;

        AccountType(String type, int nameId) {
            this.type = type;
            this.nameId = nameId;
        }

        public String getType() {
            return type;
        }

        public String getName(Context context) {
            return context.getString(nameId);
        }

        @Override
        public String toString() {
            return type;
        }
    }

    public AccountType oauthType;
    public String openId;
}
