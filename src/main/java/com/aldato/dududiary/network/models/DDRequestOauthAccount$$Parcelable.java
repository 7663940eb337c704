/*
 * Lets a DDRequestOauthAccount travel in a Bundle as a Parcelable. writeToParcel writes its four
 * strings, and the Parcel constructor, reached through CREATOR, reads them back into a fresh
 * account in the same order.
 */
package com.aldato.dududiary.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parceler's wrapper for DDRequestOauthAccount (RegisterInfoFragment keeps the account in its
 * arguments): the four strings in field order.
 */
public class DDRequestOauthAccount$$Parcelable
    implements Parcelable, ParcelWrapper<DDRequestOauthAccount>
{

    private DDRequestOauthAccount account;
    /**
     * Android looks up this public static CREATOR field by name to rebuild the wrapper from a
     * Parcel.
     */
    public static final DDRequestOauthAccount$$Parcelable.AccountParcelCreator CREATOR = new DDRequestOauthAccount$$Parcelable.AccountParcelCreator();

    public DDRequestOauthAccount$$Parcelable(DDRequestOauthAccount account) {
        this.account = account;
    }

    public DDRequestOauthAccount$$Parcelable(Parcel in) {
        account = new DDRequestOauthAccount();
        // Reads in exactly the order writeToParcel writes: oauthType, openId, accessToken,
        // unionId. Reordering either side mixes the fields without any error. Null strings
        // survive, since writeString and readString carry null.
        account.oauthType = in.readString();
        account.openId = in.readString();
        account.accessToken = in.readString();
        account.unionId = in.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(account.oauthType);
        parcel.writeString(account.openId);
        parcel.writeString(account.accessToken);
        parcel.writeString(account.unionId);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped account itself; Parceler's unwrap hands back this object.
     */
    public DDRequestOauthAccount getParcel() {
        return account;
    }

    private static final class AccountParcelCreator implements Parcelable.Creator<DDRequestOauthAccount$$Parcelable> {

        public DDRequestOauthAccount$$Parcelable createFromParcel(Parcel parcel) {
            return new DDRequestOauthAccount$$Parcelable(parcel);
        }

        public DDRequestOauthAccount$$Parcelable[] newArray(int size) {
            return new DDRequestOauthAccount$$Parcelable[size];
        }
    }
}
