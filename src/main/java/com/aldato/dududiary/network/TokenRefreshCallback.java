/*
 * Retrofit callback that reacts only to failures. When a call fails with HTTP 403, it requests a
 * new auth token using the stored client id and secret and saves the returned token into
 * AppPreferences.
 */
package com.aldato.dududiary.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TokenRefreshCallback<T> implements Callback<T> {
    /**
     * A successful response needs no token work, so it is ignored.
     */
    @Override
    public void success(T o, Response response) {

    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Any other status, including other errors, leaves the stored token unchanged.
        if (DDApiClient.getHttpStatus(retrofitError) == 403) {
            // The application context is used because this callback holds no context of its own.
            final Context context = DududiaryApp.getAppContext();
            String clientId = AppPreferences.getClientId(context);
            String clientSecret= AppPreferences.getClientSecret(context);
            // The refresh is attempted only when both credentials are stored; otherwise the 403 is
            // dropped silently.
            if (clientId != null && clientSecret!= null) {
                DDApiClient.getDefaultService().getAuthToken(new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement o, Response response) {
                        saveToken(o, response);
                    }

                    public void saveToken(JsonElement o, Response response){
                        // A body that is not a JSON object is ignored, so no token is saved.
                        if (o.isJsonObject()) {
                            JsonObject object = (JsonObject) o;
                            // Assumes a "token" member exists; without it, get returns null and
                            // getAsString throws.
                            String token = object.get("token").getAsString();
                            AppPreferences.setToken(context, token);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A 401 on the refresh request is detected but triggers no action, and
                        // other errors are ignored too.
                        if (DDApiClient.getHttpStatus(retrofitError) == 401) {
                            // no handling for 401
                        }
                    }
                });
            }

        }
    }
}
