/*
 * Wraps DDParents for Android Parcels by sending its whole parents list as one Java-serialized
 * object. writeToParcel and the Parcel constructor each touch only that field, so the list and its
 * DDParent entries must be Serializable. The constructor casts the result back to
 * ArrayList<DDParent>, and getParcel returns the wrapped object.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class DDParents$$Parcelable implements Parcelable, ParcelWrapper<DDParents> {

    private DDParents parents;

    public DDParents$$Parcelable(Parcel parcel) {
        parents = new DDParents();
        parents.parents = (ArrayList<DDParent>) parcel.readSerializable();
    }

    public DDParents$$Parcelable(DDParents parents) {
        this.parents = parents;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(parents.parents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DDParents getParcel() {
        return parents;
    }

    /**
     * Android uses this field to rebuild the wrapper from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<DDParents$$Parcelable> CREATOR = new Parcelable.Creator<DDParents$$Parcelable>() {

        @Override
        public DDParents$$Parcelable createFromParcel(Parcel parcel) {
            return new DDParents$$Parcelable(parcel);
        }

        @Override
        public DDParents$$Parcelable[] newArray(int size) {
            return new DDParents$$Parcelable[size];
        }
    };
}
