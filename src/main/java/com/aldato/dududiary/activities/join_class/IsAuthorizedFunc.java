/*
 * Provides the shared mapping for the promotion check's map step: it turns the server's JSON reply
 * into a Boolean by delegating to SelectSchoolActivity.isAuthorized, which reads its is_authorized
 * field.
 */
package com.aldato.dududiary.activities.join_class;

import com.google.gson.JsonObject;

import rx.functions.Func1;

final class IsAuthorizedFunc implements Func1<JsonObject, Boolean> {
    private static final IsAuthorizedFunc INSTANCE = new IsAuthorizedFunc();

    private IsAuthorizedFunc() {
    }

    public static Func1<JsonObject, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(final JsonObject jsonObject) {
        return SelectSchoolActivity.isAuthorized(jsonObject);
    }
}
