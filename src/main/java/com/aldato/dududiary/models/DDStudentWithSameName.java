package com.aldato.dududiary.models;

import org.parceler.Parcel;

/**
 * A student whose name matches the one being added, with its parent's phone.
 */
@Parcel
public class DDStudentWithSameName {
    public int studentId;
    public String mobilePhone;
    public String avatarUrlSmall;
    public String fullName;
    public String childAvatarUrlSmall;
}
