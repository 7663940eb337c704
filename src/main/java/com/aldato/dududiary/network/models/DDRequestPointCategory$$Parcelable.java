/*
 * Passes a DDRequestPointCategory through an Android Parcel by writing its subject, icon id, main
 * category id and points in a fixed order and reading them back in the same order. The Parcel
 * constructor and writeToParcel must stay in step, because the stream holds no field names.
 */
package com.aldato.dududiary.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DDRequestPointCategory$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.network.models.DDRequestPointCategory>
{

    private com.aldato.dududiary.network.models.DDRequestPointCategory wrappedCategory;
    public static final com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable.DDRequestPointCategoryCreator CREATOR = new com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable.DDRequestPointCategoryCreator();

    /**
     * Reads subject first and then the three ints; the points value that was written replaces the
     * field's default.
     */
    public DDRequestPointCategory$$Parcelable(Parcel parcel)
    {
        wrappedCategory = new DDRequestPointCategory();
        wrappedCategory.subject = parcel.readString();
        wrappedCategory.icon_id = parcel.readInt();
        wrappedCategory.main_category_id = parcel.readInt();
        wrappedCategory.points = parcel.readInt();
    }

    /**
     * Keeps a reference to the given category rather than copying it.
     */
    public DDRequestPointCategory$$Parcelable(com.aldato.dududiary.network.models.DDRequestPointCategory category)
    {
        wrappedCategory = category;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public com.aldato.dududiary.network.models.DDRequestPointCategory getParcel()
    {
        return wrappedCategory;
    }

    /**
     * Swapping any of these writes without swapping the matching reads would put values into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(wrappedCategory.subject);
        parcel.writeInt(wrappedCategory.icon_id);
        parcel.writeInt(wrappedCategory.main_category_id);
        parcel.writeInt(wrappedCategory.points);
    }

    private static final class DDRequestPointCategoryCreator
        implements android.os.Parcelable.Creator<com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable>
    {

        @Override
        public com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable createFromParcel(Parcel parcel)
        {
            // Delegates to the Parcel constructor, which reads the fields back in write order.
            return new com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable(parcel);
        }

        @Override
        public com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable[] newArray(int size)
        {
            return new com.aldato.dududiary.network.models.DDRequestPointCategory$$Parcelable[size];
        }

        DDRequestPointCategoryCreator()
        {
        }
    }

}
