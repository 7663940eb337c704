package com.aldato.dududiary.network.models;

/**
 * The third-party account a user signs in or registers with.
 */
public class DDRequestOauthAccount {
    public String oauthType;
    public String openId;
    public String accessToken;
    public String unionId;
}
