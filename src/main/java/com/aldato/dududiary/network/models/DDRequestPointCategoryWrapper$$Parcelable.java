/*
 * Carries a DDRequestPointCategoryWrapper across an Android Parcel and back through the Parceler
 * ParcelWrapper interface. writeToParcel stores a presence flag, then the four fields of
 * point_category in a fixed order. The parcel constructor reads them back in that same order into
 * a new wrapper, and getParcel hands that wrapper out.
 */
package com.aldato.dududiary.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DDRequestPointCategoryWrapper$$Parcelable implements Parcelable, ParcelWrapper<DDRequestPointCategoryWrapper> {

    /**
     * The wrapped object. Either constructor sets it, and writeToParcel and getParcel read it.
     */
    private DDRequestPointCategoryWrapper pointCategoryWrapper;

    public DDRequestPointCategoryWrapper$$Parcelable(Parcel parcel) {
        DDRequestPointCategoryWrapper wrapper;
        wrapper = new DDRequestPointCategoryWrapper();
        DDRequestPointCategory category;
        // A flag of -1 leaves point_category null. Any other flag reads the four fields, so a
        // value written with 1 is read in full.
        category = parcel.readInt() == -1 ? null : readDDRequestPointCategory(parcel);
        wrapper.point_category = category;
        pointCategoryWrapper = wrapper;
    }

    public DDRequestPointCategoryWrapper$$Parcelable(DDRequestPointCategoryWrapper wrapper) {
        pointCategoryWrapper = wrapper;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null value, 1 a present one
        if (pointCategoryWrapper.point_category == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDDRequestPointCategory(pointCategoryWrapper.point_category, parcel, flags);
        }
    }

    /**
     * Must read subject, icon_id, main_category_id and points in exactly the order
     * writeDDRequestPointCategory writes them. Swapping any two would shift every later value.
     */
    private DDRequestPointCategory readDDRequestPointCategory(Parcel parcel) {
        DDRequestPointCategory category;
        category = new DDRequestPointCategory();
        category.subject = parcel.readString();
        category.icon_id = parcel.readInt();
        category.main_category_id = parcel.readInt();
        category.points = parcel.readInt();
        return category;
    }

    private void writeDDRequestPointCategory(DDRequestPointCategory category, Parcel parcel, int flags) {
        parcel.writeString(category.subject);
        parcel.writeInt(category.icon_id);
        parcel.writeInt(category.main_category_id);
        parcel.writeInt(category.points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DDRequestPointCategoryWrapper getParcel() {
        return pointCategoryWrapper;
    }

    /**
     * Android uses CREATOR to rebuild the wrapper from a Parcel. newArray only allocates an array
     * of null slots.
     */
    public static final Parcelable.Creator<DDRequestPointCategoryWrapper$$Parcelable> CREATOR = new Parcelable.Creator<DDRequestPointCategoryWrapper$$Parcelable>() {
        @Override
        public DDRequestPointCategoryWrapper$$Parcelable createFromParcel(Parcel parcel) {
            return new DDRequestPointCategoryWrapper$$Parcelable(parcel);
        }

        @Override
        public DDRequestPointCategoryWrapper$$Parcelable[] newArray(int size) {
            return new DDRequestPointCategoryWrapper$$Parcelable[size];
        }
    };
}
