/*
 * Parcels a DDUser field by field. Strings are written directly, booleans as the ints 1 or 0, and
 * the two lists as a count followed by Java-serialized elements. The dates also go through Java
 * serialization, and the long mId is written last. The Parcel constructor consumes values in
 * exactly the sequence writeToParcel produces, so adding, removing or moving a field needs the
 * same change at the same position on both sides.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

// Injected by Parceler

public class DDUser$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDUser>
{

    private com.aldato.dududiary.models.DDUser user;
    public static final DDUser$$Parcelable.UserParcelCreator CREATOR = new DDUser$$Parcelable.UserParcelCreator();

    public DDUser$$Parcelable(com.aldato.dududiary.models.DDUser u){
        (this).user = u;
    }

    /**
     * Starts from a fresh DDUser and fills every field from the parcel. Fields that writeToParcel
     * does not write keep their default values.
     */
    public DDUser$$Parcelable(Parcel in){
        (this).user = new com.aldato.dududiary.models.DDUser();
        (this).user.role = in.readString();
        (this).user.gender = in.readString();
        (this).user.phoneVerified = (in.readInt() == 1);
        (this).user.relationCode = in.readInt();
        (this).user.fullName = in.readString();
        (this).user.isActivated = (in.readInt() == 1);
        (this).user.oauthAccountsString = in.readString();
        (this).user.hasPassword = (in.readInt() == 1);
        ArrayList<com.aldato.dududiary.models.DDOauthAccount> oauthAccounts;
        // A negative count (the writer uses -1) restores a null list; otherwise that many
        // DDOauthAccount objects are deserialized. These lists carry no per-element presence flag.
        int oauthAccountsSize = in.readInt();
        if (oauthAccountsSize < 0) {
            oauthAccounts = null;
        } else {
            oauthAccounts = new ArrayList<com.aldato.dududiary.models.DDOauthAccount>();
            int i = 0;
            for (; i < oauthAccountsSize; i ++) {
                oauthAccounts.add(((com.aldato.dududiary.models.DDOauthAccount) in.readSerializable()));
            }
        }
        (this).user.oauthAccounts = oauthAccounts;
        (this).user.emailVerified = (in.readInt() == 1);
        (this).user.avatarUrlThumb = in.readString();
        (this).user.mobilePhone = in.readString();
        (this).user.relationName = in.readString();
        ArrayList<com.aldato.dududiary.models.DDChildren> children;
        // Same count-then-serialized-elements scheme as oauthAccounts, here for the children list.
        int childrenSize = in.readInt();
        if (childrenSize < 0) {
            children = null;
        } else {
            children = new ArrayList<com.aldato.dududiary.models.DDChildren>();
            int i = 0;
            for (; i < childrenSize; i ++) {
                children.add(((com.aldato.dududiary.models.DDChildren) in.readSerializable()));
            }
        }
        (this).user.children = children;
        (this).user.avatarUrlSmall = in.readString();
        (this).user.email = in.readString();
        (this).user.createdAt = ((java.util.Date) in.readSerializable());
        (this).user.remoteId = in.readInt();
        (this).user.updatedAt = ((java.util.Date) in.readSerializable());
        (this).user.mId = in.readLong();
    }

    /**
     * The wrapped user must be non-null. Each write below pairs one-to-one with a read in the
     * Parcel constructor, in the same order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(user.role);
        parcel.writeString(user.gender);
        parcel.writeInt(user.phoneVerified ? 1 : 0);
        parcel.writeInt(user.relationCode);
        parcel.writeString(user.fullName);
        parcel.writeInt(user.isActivated ? 1 : 0);
        parcel.writeString(user.oauthAccountsString);
        parcel.writeInt(user.hasPassword ? 1 : 0);
        // A null list is written as -1 and an empty list as 0, so the reader can tell the two
        // apart.
        if ((user.oauthAccounts) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.oauthAccounts.size());
            for (com.aldato.dududiary.models.DDOauthAccount account : user.oauthAccounts) {
                parcel.writeSerializable(account);
            }
        }
        parcel.writeInt(user.emailVerified ? 1 : 0);
        parcel.writeString(user.avatarUrlThumb);
        parcel.writeString(user.mobilePhone);
        parcel.writeString(user.relationName);
        if ((user.children) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(user.children.size());
            for (com.aldato.dududiary.models.DDChildren child : user.children) {
                parcel.writeSerializable(child);
            }
        }
        parcel.writeString(user.avatarUrlSmall);
        parcel.writeString(user.email);
        parcel.writeSerializable((user.createdAt));
        parcel.writeInt(user.remoteId);
        parcel.writeSerializable((user.updatedAt));
        // The long mId is last, matching the final readLong in the Parcel constructor.
        parcel.writeLong(user.mId);
    }

    public int describeContents() {
        return  0;
    }

    public com.aldato.dududiary.models.DDUser getParcel() {
        return (this).user;
    }

    /**
     * Parcelable.Creator the framework uses to rebuild a DDUser wrapper from a Parcel or to
     * allocate wrapper arrays.
     */
    private static final class UserParcelCreator
        implements Parcelable.Creator<DDUser$$Parcelable>
    {


        public DDUser$$Parcelable createFromParcel(Parcel parcel) {
            return new DDUser$$Parcelable(parcel);
        }

        public DDUser$$Parcelable[] newArray(int size) {
            return new DDUser$$Parcelable[size] ;
        }

    }

}
