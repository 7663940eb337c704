/*
 * Singleton DDUtils.Converter that casts each item to DDStudent and returns the string
 * NewPostActivity.studentName gives for it; getInstance always returns the same instance.
 */
package com.aldato.dududiary.activities.posts;

import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.utilities.DDUtils;

final class StudentNameConverter implements DDUtils.Converter {
    private static final StudentNameConverter INSTANCE = new StudentNameConverter();

    private StudentNameConverter() {}

    public static DDUtils.Converter getInstance() {
        return INSTANCE;
    }

    @Override
    public String convert(Object item) {
        return NewPostActivity.studentName((DDStudent) item);
    }
}
