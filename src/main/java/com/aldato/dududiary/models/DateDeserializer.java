/*
 * Gson deserializer parsing a JSON string into a Date with Joda-Time's ISO parser.
 */
package com.aldato.dududiary.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import org.joda.time.format.ISODateTimeFormat;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads the server's ISO 8601 dates, e.g. "2016-05-01T08:30:00.000+08:00" or "2016-05-01".
 */
public class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // Accepts a bare date or a date-time; without an offset, "2016-05-01" means midnight
            // in the default time zone.
            return ISODateTimeFormat.dateTimeParser().parseDateTime(json.getAsString()).toDate();
        } catch (IllegalArgumentException e) {
            // Malformed text reaches Gson as a parse error, with the Joda cause kept.
            throw new JsonParseException(e);
        }
    }
}
