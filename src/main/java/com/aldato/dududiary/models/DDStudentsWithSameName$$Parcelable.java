/*
 * Parcels a DDStudentsWithSameName by flattening its students list into a length-prefixed run of
 * records, each preceded by a presence flag. The Parcel constructor mirrors writeToParcel step by
 * step. Each record's five fields go through the private readStudentWithSameName and
 * writeStudentWithSameName pair, which use the same field order as the single-student wrapper.
 * Both halves must therefore change together.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

// Injected by Parceler

public class DDStudentsWithSameName$$Parcelable
    implements Parcelable, ParcelWrapper<com.aldato.dududiary.models.DDStudentsWithSameName>
{

    private com.aldato.dududiary.models.DDStudentsWithSameName studentsWithSameName;
    public static final DDStudentsWithSameName$$Parcelable.StudentsWithSameNameParcelCreator CREATOR = new DDStudentsWithSameName$$Parcelable.StudentsWithSameNameParcelCreator();

    public DDStudentsWithSameName$$Parcelable(com.aldato.dududiary.models.DDStudentsWithSameName s){
        (this).studentsWithSameName = s;
    }

    public DDStudentsWithSameName$$Parcelable(Parcel in){
        (this).studentsWithSameName = new com.aldato.dududiary.models.DDStudentsWithSameName();
        ArrayList<com.aldato.dududiary.models.DDStudentWithSameName> students;
        // The size prefix encodes the list. Any negative value (the writer uses -1) restores a
        // null list, 0 restores an empty list, and anything else is the element count. For
        // example, a list [A, null] is written as 2, 1, A's five fields, -1.
        int size = in.readInt();
        if (size < 0) {
            students = null;
        } else {
            students = new ArrayList<com.aldato.dududiary.models.DDStudentWithSameName>();
            int i = 0;
            for (; i < size; i ++) {
                // Each element starts with a flag int. A -1 adds a null entry and reads no fields;
                // any other value (the writer uses 1) reads the five student fields.
                students.add(((in.readInt() == -1)?null:(com.aldato.dududiary.models.DDStudentWithSameName) readStudentWithSameName(in)));
            }
        }
        (this).studentsWithSameName.students = students;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A null list is written as just -1, so the reader creates no list at all, unlike an empty
        // list, which writes 0.
        if ((studentsWithSameName.students) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(studentsWithSameName.students.size());
            for (com.aldato.dududiary.models.DDStudentWithSameName student : studentsWithSameName.students) {
                if (student == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeStudentWithSameName(student , parcel, flags);
                }
            }
        }
    }

    /**
     * Builds a new student from five consecutive values. The order must match
     * writeStudentWithSameName exactly.
     */
    private com.aldato.dududiary.models.DDStudentWithSameName readStudentWithSameName(Parcel in) {
        com.aldato.dududiary.models.DDStudentWithSameName student = new com.aldato.dududiary.models.DDStudentWithSameName();
        student.studentId = in.readInt();
        student.mobilePhone = in.readString();
        student.avatarUrlSmall = in.readString();
        student.fullName = in.readString();
        student.childAvatarUrlSmall = in.readString();
        return student;
    }

    /**
     * Writes the int id and then four strings. Null strings are allowed because Parcel.writeString
     * accepts null and readString returns it.
     */
    private void writeStudentWithSameName(com.aldato.dududiary.models.DDStudentWithSameName studentWithSameName, Parcel parcel, int flags) {
        parcel.writeInt(studentWithSameName.studentId);
        parcel.writeString(studentWithSameName.mobilePhone);
        parcel.writeString(studentWithSameName.avatarUrlSmall);
        parcel.writeString(studentWithSameName.fullName);
        parcel.writeString(studentWithSameName.childAvatarUrlSmall);
    }

    public int describeContents() {
        return  0;
    }

    public com.aldato.dududiary.models.DDStudentsWithSameName getParcel() {
        return (this).studentsWithSameName;
    }

    /**
     * Parcelable.Creator used by the framework; it rebuilds the wrapper through the Parcel
     * constructor and sizes arrays on request.
     */
    private static final class StudentsWithSameNameParcelCreator
        implements Parcelable.Creator<DDStudentsWithSameName$$Parcelable>
    {


        public DDStudentsWithSameName$$Parcelable createFromParcel(Parcel parcel) {
            return new DDStudentsWithSameName$$Parcelable(parcel);
        }

        public DDStudentsWithSameName$$Parcelable[] newArray(int size) {
            return new DDStudentsWithSameName$$Parcelable[size] ;
        }

    }

}
