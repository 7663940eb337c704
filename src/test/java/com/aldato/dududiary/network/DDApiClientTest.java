/*
 * Exercises DDApiClient against a test server started once for the class. login returns an async
 * Future holding the HTTP status and stores the token on success; later service calls send that
 * token. A failed Retrofit call yields the status and an error code read from the response body,
 * which maps to a string resource. Uploaded bytes can be fetched back at the returned URL. setUp
 * clears the client's auth before each test, and each test creates a teacher with its own phone
 * number because the server keeps its data across tests.
 */
package com.aldato.dududiary.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class DDApiClientTest {
    private static Server server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Drops any auth held from an earlier test, so a test without a login sends no token.
        DDApiClient.clearAuth();
    }

    /**
     * Waits up to 10 s for the future to be done, so that tryGet, which does not block, returns
     * the finished value.
     */
    private static <T> T result(Future<T> future) {
        assertTrue(Wait.until(future::isDone, 10000));
        return future.tryGet();
    }

    @Test
    public void loginStoresTheTokenAndSendsItAfter() {
        server.store().createTeacher("13800000001", "secret", "王老师");

        // A correct login yields status 200 as an Integer and leaves a token in preferences.
        assertEquals(Integer.valueOf(200), result(DDApiClient.login(context, "13800000001", "secret")));
        assertNotNull(PreferenceStore.AppPreferences.getAuthToken(context));

        // This service call runs after the login, so it carries the stored token and returns the
        // logged-in teacher's profile.
        ArrayList<DDUserProfile> profiles =
                DDApiClient.getService(context).getCurrentUserProfile().toBlocking().first();
        assertEquals("王老师", profiles.get(0).fullName);
        assertEquals("13800000001", profiles.get(0).user.mobilePhone);
    }

    @Test
    public void wrongPasswordGivesStatus401() {
        server.store().createTeacher("13800000002", "secret", "李老师");

        // A wrong password yields 401, and no token is stored.
        assertEquals(Integer.valueOf(401), result(DDApiClient.login(context, "13800000002", "wrong")));
        assertNull(PreferenceStore.AppPreferences.getAuthToken(context));
    }

    @Test
    public void errorCodeOfTheEnvelopeReachesTheCaller() {
        server.store().createTeacher("13800000003", "secret", "张老师");
        final AtomicReference<RetrofitError> error = new AtomicReference<>();

        // Asks for a signup token for a phone that already belongs to a teacher; the server
        // answers 400, and the failure callback puts the error in an AtomicReference for the
        // waiting test thread.
        DDApiClient.getService(context).createSignupToken(
                Collections.singletonMap("mobile_phone", "13800000003"), new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError e) {
                        error.set(e);
                    }
                });

        assertTrue(Wait.until(() -> error.get() != null, 10000));
        assertEquals(400, DDApiClient.getHttpStatus(error.get()));
        // The code read from the error body equals ERROR_PHONE_OCCUPIED and maps to the
        // occupied-number message.
        int code = DDApiClient.getErrorCodeFromError(error.get());
        assertEquals(DDApiClient.ERROR_PHONE_OCCUPIED, code);
        assertEquals(context.getString(R.string.server_error_bad_request_phone_number_occupied),
                DDApiClient.getErrorMessageForCode(context, code));
    }

    @Test
    public void uploadedKeyIsServedAtThePhotoUrl() throws Exception {
        server.store().createTeacher("13800000004", "secret", "赵老师");
        result(DDApiClient.login(context, "13800000004", "secret"));
        // The upload token is requested with the logged-in session, and the key comes from
        // buildUserPhotoKey.
        String token = DDApiClient.getService(context).getUploadToken().get("uptoken").getAsString();
        byte[] photo = "photo bytes".getBytes(StandardCharsets.UTF_8);
        String key = DDApiClient.buildUserPhotoKey("a.jpg", 4);

        String url = result(DDApiClient.uploadBytes(photo, key, token));

        // The returned URL ends with the key, and reading that URL gives back the same bytes.
        assertTrue(url.endsWith("/" + key));
        assertArrayEquals(photo, IOUtils.toByteArray(new URL(url)));
    }
}
