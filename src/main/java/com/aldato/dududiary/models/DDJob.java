/*
 * Holds a job's type string, a criteria value and two student counts, and moves them through a
 * Parcel as one string followed by three ints in a fixed order. The TYPE constants give the type
 * strings the app defines, and TYPES collects all ten in one array. Setters and getters reach the
 * four fields directly, and nothing checks a type against TYPES.
 */
package com.aldato.dududiary.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DDJob implements Parcelable {

    public static final String TYPE_STICKER = "sticker";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_TEACHER_EVALUATION = "teacher_evaluation";
    public static final String TYPE_PARENT_EVALUATION = "parent_evaluation";
    public static final String TYPE_CHILD_SELF_EVALUATION = "child_self_evaluation";
    public static final String TYPE_CHILD_MUTUAL_EVALUATION = "child_mutual_evaluation";
    public static final String TYPE_THEME_EVALUATION = "theme_evaluation";
    public static final String TYPE_HEALTH = "health";
    public static final String TYPE_WORK_COLLECTION = "work_collection";
    public static final String[] TYPES = {
            TYPE_STICKER, TYPE_VIDEO, TYPE_PHOTO, TYPE_TEACHER_EVALUATION,
            TYPE_PARENT_EVALUATION, TYPE_CHILD_SELF_EVALUATION, TYPE_CHILD_MUTUAL_EVALUATION,
            TYPE_THEME_EVALUATION, TYPE_HEALTH, TYPE_WORK_COLLECTION
    };

    private String type;
    private int criteria;
    private int finish_student_count;
    private int student_count;

    /**
     * The only constructor, so code outside subclasses and this package gets instances from
     * CREATOR; it must read type, criteria, finish_student_count and student_count in the order
     * writeToParcel writes them.
     */
    protected DDJob(Parcel in) {
        type = in.readString();
        criteria = in.readInt();
        finish_student_count = in.readInt();
        student_count = in.readInt();
    }

    /**
     * Accepts any string, including null or one not listed in TYPES.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setCriteria(int criteria) {
        this.criteria = criteria;
    }

    public void setFinish_student_count(int finish_student_count) {
        this.finish_student_count = finish_student_count;
    }

    public void setStudent_count(int student_count) {
        this.student_count = student_count;
    }

    public String getType() {
        return type;
    }

    public int getCriteria() {
        return criteria;
    }

    public int getFinish_student_count() {
        return finish_student_count;
    }

    public int getStudent_count() {
        return student_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as a null string and read back as null by readString.
        dest.writeString(type);
        dest.writeInt(criteria);
        dest.writeInt(finish_student_count);
        dest.writeInt(student_count);
    }

    /**
     * Lets Android rebuild DDJob instances, and arrays of them, from a Parcel.
     */
    public static final Creator<DDJob> CREATOR = new Creator<DDJob>() {
        @Override
        public DDJob createFromParcel(Parcel in) {
            return new DDJob(in);
        }

        @Override
        public DDJob[] newArray(int size) {
            return new DDJob[size];
        }
    };
}
