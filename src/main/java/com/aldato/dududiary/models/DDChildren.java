package com.aldato.dududiary.models;

import java.io.Serializable;

/**
 * A child of a user, with the user's relation to it.
 */
public class DDChildren implements Serializable {
    public String fullName;
    public String relation;
}
