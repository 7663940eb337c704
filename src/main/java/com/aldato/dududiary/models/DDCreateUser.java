package com.aldato.dududiary.models;

import java.io.File;

/**
 * The form of a teacher or parent sign-up.
 */
public class DDCreateUser {
    public String email;
    public String mobile_phone;
    public String password;
    public String first_name;
    public String last_name;
    public String full_name;
    public String signup_token;
    public File avatar;
}
