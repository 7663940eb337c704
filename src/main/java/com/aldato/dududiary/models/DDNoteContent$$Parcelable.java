/*
 * Wraps a DDNoteContent for Android Parcels, writing its nine fields flat with no presence
 * markers. The Parcel constructor reads them back in exactly the order writeToParcel writes them,
 * booleans as 1 or 0 ints and the photo as a nested Parcelable. getParcel returns the wrapped
 * content.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DDNoteContent$$Parcelable implements Parcelable, ParcelWrapper<DDNoteContent> {

    private DDNoteContent content;

    public DDNoteContent$$Parcelable(Parcel parcel) {
        content = new DDNoteContent();
        content.studentId = parcel.readInt();
        content.date = parcel.readString();
        content.teacherId = parcel.readInt();
        // readParcelable uses this wrapper's class loader to resolve the photo class name that
        // writeParcelable stored.
        content.photo = (DDPhoto) parcel.readParcelable(DDNoteContent$$Parcelable.class.getClassLoader());
        content.text = parcel.readString();
        // Only 1 reads as true, matching the 1 or 0 written below.
        content.published = parcel.readInt() == 1;
        content.title = parcel.readString();
        content.parentId = parcel.readInt();
        content.remoteId = parcel.readInt();
    }

    public DDNoteContent$$Parcelable(DDNoteContent content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor exactly. It is also the layout
        // DDMonthlyNote$$Parcelable uses for embedded note content.
        parcel.writeInt(content.studentId);
        parcel.writeString(content.date);
        parcel.writeInt(content.teacherId);
        parcel.writeParcelable(content.photo, flags);
        parcel.writeString(content.text);
        parcel.writeInt(content.published ? 1 : 0);
        parcel.writeString(content.title);
        parcel.writeInt(content.parentId);
        parcel.writeInt(content.remoteId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DDNoteContent getParcel() {
        return content;
    }

    /**
     * Android uses this field to rebuild the wrapper from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<DDNoteContent$$Parcelable> CREATOR = new Parcelable.Creator<DDNoteContent$$Parcelable>() {

        @Override
        public DDNoteContent$$Parcelable createFromParcel(Parcel parcel) {
            return new DDNoteContent$$Parcelable(parcel);
        }

        @Override
        public DDNoteContent$$Parcelable[] newArray(int size) {
            return new DDNoteContent$$Parcelable[size];
        }
    };
}
