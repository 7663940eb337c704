/*
 * Serializable holder of one parent's ids, name, email and phone, avatar URLs and relation fields,
 * with no methods.
 */
package com.aldato.dududiary.models;

import java.io.Serializable;

public class DDParent implements Serializable {


    public int remoteId;

    public String fullName;

    public int userId;

    public String email;

    public String mobilePhone;

    public String avatarUrlThumb;

    public String avatarUrlSmall;

    public String relation;

    public int relationCode;
}
