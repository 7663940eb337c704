/*
 * Wraps a DDStudentWithSameName so it can travel in an Android Parcel. It writes the int id and
 * four strings in a fixed order, then reads them back in that same order into a new instance.
 * CREATOR is the static field the Android framework looks up to rebuild the wrapper, and getParcel
 * returns the wrapped object on either side.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// Injected by Parceler

public class DDStudentWithSameName$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDStudentWithSameName>
{

    private com.aldato.dududiary.models.DDStudentWithSameName student;
    public static final DDStudentWithSameName$$Parcelable.StudentWithSameNameParcelCreator CREATOR = new DDStudentWithSameName$$Parcelable.StudentWithSameNameParcelCreator();

    public DDStudentWithSameName$$Parcelable(com.aldato.dududiary.models.DDStudentWithSameName s){
        (this).student = s;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, mobilePhone,
     * avatarUrlSmall, fullName, childAvatarUrlSmall. Swapping any two reads shifts every later
     * value, for example reading the id's int bytes as a string.
     */
    public DDStudentWithSameName$$Parcelable(Parcel in){
        (this).student = new com.aldato.dududiary.models.DDStudentWithSameName();
        (this).student.studentId = in.readInt();
        (this).student.mobilePhone = in.readString();
        (this).student.avatarUrlSmall = in.readString();
        (this).student.fullName = in.readString();
        (this).student.childAvatarUrlSmall = in.readString();
    }

    /**
     * The wrapped student must be non-null because its fields are read directly. The order here is
     * the contract the Parcel constructor depends on.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(student.studentId);
        parcel.writeString(student.mobilePhone);
        parcel.writeString(student.avatarUrlSmall);
        parcel.writeString(student.fullName);
        parcel.writeString(student.childAvatarUrlSmall);
    }

    public int describeContents() {
        return  0;
    }

    public com.aldato.dududiary.models.DDStudentWithSameName getParcel() {
        return (this).student;
    }

    /**
     * Parcelable.Creator instance; createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    private static final class StudentWithSameNameParcelCreator
        implements Parcelable.Creator<DDStudentWithSameName$$Parcelable>
    {


        public DDStudentWithSameName$$Parcelable createFromParcel(Parcel parcel) {
            return new DDStudentWithSameName$$Parcelable(parcel);
        }

        public DDStudentWithSameName$$Parcelable[] newArray(int size) {
            return new DDStudentWithSameName$$Parcelable[size] ;
        }

    }

}
