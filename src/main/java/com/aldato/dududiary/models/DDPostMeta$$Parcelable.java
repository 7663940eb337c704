/*
 * Lets a DDPostMeta travel through an Android Parcel. writeToParcel writes its six fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that order
 * into a new DDPostMeta. getParcel hands out the wrapped object.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DDPostMeta$$Parcelable
        implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDPostMeta>
{

    private DDPostMeta postMeta;
    public static final Creator<DDPostMeta$$Parcelable> CREATOR = new Creator<DDPostMeta$$Parcelable>() {

        @Override
        public DDPostMeta$$Parcelable createFromParcel(Parcel parcel) {
            return new DDPostMeta$$Parcelable(parcel);
        }


        @Override
        public DDPostMeta$$Parcelable[] newArray(int size) {
            return new DDPostMeta$$Parcelable[size] ;
        }
    }
            ;

    /**
     * Stores the given object by reference; it must not be null, since writeToParcel reads its
     * fields directly.
     */
    public DDPostMeta$$Parcelable(DDPostMeta meta) {
        this.postMeta = meta;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.postMeta.evaluationId);
        parcel.writeString(this.postMeta.evaluationType);
        parcel.writeInt(this.postMeta.associated_target_id);
        parcel.writeString(this.postMeta.url);
        parcel.writeInt(this.postMeta.taskId);
        parcel.writeString(this.postMeta.generalMonthlyNoteDate);
    }

    /**
     * Reads ints and strings in the same order writeToParcel wrote them; reordering either side
     * misaligns every later field.
     */
    public DDPostMeta$$Parcelable(Parcel parcel) {
        this.postMeta = new DDPostMeta();
        this.postMeta.evaluationId = parcel.readInt();
        this.postMeta.evaluationType = parcel.readString();
        this.postMeta.associated_target_id = parcel.readInt();
        this.postMeta.url = parcel.readString();
        this.postMeta.taskId = parcel.readInt();
        this.postMeta.generalMonthlyNoteDate = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DDPostMeta getParcel() {
        return this.postMeta;
    }

}
