/*
 * A stateless RxJava mapping function that turns a point category group into whatever
 * CreatePaperActivity.getIcons returns. It keeps no fields, so the one static instance is shared
 * by every caller.
 */
package com.aldato.dududiary.activities;

import com.aldato.dududiary.models.DDCreatePointCategoryV3;

import rx.functions.Func1;

final class CreatePaperConverter implements Func1<DDCreatePointCategoryV3, Object> {
    private static final CreatePaperConverter instance = new CreatePaperConverter();

    private CreatePaperConverter() {
    }

    public static Func1<DDCreatePointCategoryV3, Object> getInstance() {
        return instance;
    }

    @Override
    public Object call(DDCreatePointCategoryV3 group) {
        return CreatePaperActivity.getIcons(group);
    }
}
