/*
 * A stateless DDUtils converter that casts each source to DDStudent and returns
 * PointCategoriesActivity.studentName for it. A source that is not a DDStudent throws
 * ClassCastException. One shared instance serves all callers.
 */
package com.aldato.dududiary.activities;

import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.utilities.DDUtils;

final class StudentNameConverter implements DDUtils.Converter {
    private static final StudentNameConverter instance = new StudentNameConverter();

    private StudentNameConverter() {
    }

    public static DDUtils.Converter getInstance() {
        return instance;
    }

    @Override
    public String convert(Object source) {
        return PointCategoriesActivity.studentName((DDStudent) source);
    }
}
