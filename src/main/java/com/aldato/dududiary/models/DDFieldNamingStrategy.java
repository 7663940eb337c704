package com.aldato.dududiary.models;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * The server's JSON names: remoteId is "id", the other fields are lower case with underscores
 * (avatarUrlSmall is "avatar_url_small").
 */
public class DDFieldNamingStrategy implements FieldNamingStrategy {
    @Override
    public String translateName(Field f) {
        if (f.getName().equals("remoteId")) {
            return "id";
        }
        return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(f);
    }
}
