/*
 * Puts a post on the test server over HTTP with the signed-in token, reads it back through
 * DDApiClient, and opens ImageDetailActivity from the intent that startPhotosAt or startVideo
 * builds on a blank activity. The photo tests set the current student in AppSession, tap the tag
 * button and check both the on-screen text and the photo's tags fetched again from the server; the
 * video test long-presses the player and follows the share board to the send intent. Each test
 * signs in its own teacher and class and posts once, so the class's first post is the one it made.
 */
package com.aldato.dududiary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.ClassArea;
import server.Server;

/**
 * The photo viewer as a post's photo opens it (ImageDetailActivity.startPhotosAt), tagging the
 * current child.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
    /**
     * Started once by startServer and shared by all tests.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @After
    public void noCurrentChild() {
        // The current student is set on the application, not on the viewer, so it is cleared after
        // each test and none carries over.
        AppSession.setCurrentStudent(RuntimeEnvironment.getApplication(), null);
    }

    /** The photos of the class's posts by the teacher, as the timeline reads them. */
    private static DDPost firstPost(Context app, SignedIn signedIn) {
        Map<String, String> query = new HashMap<>();
        query.put("class_record_id", String.valueOf(signedIn.schoolClass.id));
        query.put("author_id", String.valueOf(signedIn.teacher.user.id));
        // toBlocking().first() blocks until the first item the call emits; get(0) throws if the
        // teacher has no post in the class, so each test posts before reading.
        return DDApiClient.getService(app).getProfilePosts(query).toBlocking().first().posts.get(0);
    }

    private static ArrayList<DDPhoto> photos(Context app, SignedIn signedIn) {
        // Fetched anew on each call, so assertions see the server's tags after a tap.
        return firstPost(app, signedIn).photos;
    }

    /** The teacher's post in the class, made through the stand-in's POST /posts as the app sends it. */
    private static void post(SignedIn signedIn, JsonObject body) throws Exception {
        // Adds the class id to the caller's body object itself before sending it.
        body.addProperty("class_record_id", signedIn.schoolClass.id);
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/v2/posts").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        // Sent with the auth token the sign-in stored, in the Token token="..." form.
        post.setRequestProperty("Authorization", "Token token=\""
                + PreferenceStore.AppPreferences.getAuthToken(RuntimeEnvironment.getApplication()) + "\"");
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and reads the reply; 201 is required, the post having
        // been created.
        assertEquals(201, post.getResponseCode());
    }

    /** A class with a photo post by the teacher, the viewer opened on the photo as a post does. */
    private static ImageDetailActivity openPhoto(SignedIn signedIn) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject photo = new JsonObject();
        photo.addProperty("remote_url", "upload/spring.jpg");
        photo.addProperty("width", 640);
        photo.addProperty("height", 480);
        JsonObject body = new JsonObject();
        body.addProperty("text", "春游");
        body.add("photos", new JsonArray());
        body.getAsJsonArray("photos").add(photo);
        post(signedIn, body);

        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // A new ImageView serves as the tapped photo; index 0 opens the viewer on the post's only
        // photo.
        ImageDetailActivity.startPhotosAt(feed, new ImageView(feed), photos(app, signedIn), 0);
        // Robolectric records the started intent instead of starting it, so the viewer is built
        // from it here.
        Intent intent = shadowOf(feed).getNextStartedActivity();
        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        View tagButton = viewer.findViewById(R.id.tag_btn);
        // The tag button is awaited rather than read at once; openPhoto returns only once it
        // shows.
        assertTrue(Wait.until(() -> tagButton.getVisibility() == View.VISIBLE, 10000));
        return viewer;
    }

    @Test
    public void taggingTheChildStoresTheTagAndUntaggingRemovesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13916000011", "大三班");
        // The student is added after signing in, then read back through the API, so AppSession
        // holds the server's record of it.
        server.area(ClassArea.class).addStudent(server.store(), signedIn.schoolClass, "张小明");
        AppSession.setCurrentStudent(app, DDApiClient.getService(app)
                .getClassStudents(signedIn.schoolClass.id).toBlocking().first().students.get(0));
        ImageDetailActivity viewer = openPhoto(signedIn);
        TextView tagButton = (TextView) viewer.findViewById(R.id.tag_btn);
        TextView tagText = (TextView) viewer.findViewById(R.id.tag_child_tv);

        // Before any tag, the button label carries the student's name.
        assertEquals("有张小明", tagButton.getText().toString());
        tagButton.performClick();
        assertTrue(Wait.until(() -> "已标记照片里有张小明".equals(tagText.getText().toString()), 10000));
        // The server's copy of the photo now has a first tag naming the student.
        assertEquals("张小明", photos(app, signedIn).get(0).photoTags.get(0).student.fullName);

        tagButton.performClick();
        // A second tap removes the tag, and the prompt text returns.
        assertTrue(Wait.until(() -> "照片里有张小明吗？".equals(tagText.getText().toString()), 10000));
        assertEquals(0, photos(app, signedIn).get(0).photoTags.size());
    }

    @Test
    public void aChildOfAnotherClassIsRefusedWithAToastAndStaysUntagged() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13916000012", "大四班");
        ClassArea area = server.area(ClassArea.class);
        // A second class of the same teacher; its student is made current although the photo
        // belongs to the first class.
        ClassArea.SchoolClass other = area.createClass(server.store(), signedIn.teacher.user, "小一班", "阳光幼儿园");
        area.addStudent(server.store(), other, "王小刚");
        AppSession.setCurrentStudent(app, DDApiClient.getService(app)
                .getClassStudents(other.id).toBlocking().first().students.get(0));
        ImageDetailActivity viewer = openPhoto(signedIn);

        viewer.findViewById(R.id.tag_btn).performClick();
        assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The refusal shows as the generic unknown server error toast, with no tag stored and the
        // button label unchanged.
        assertEquals(app.getString(R.string.server_error_unknown), ShadowToast.getTextOfLatestToast());
        assertEquals(0, photos(app, signedIn).get(0).photoTags.size());
        assertEquals("有王小刚", ((TextView) viewer.findViewById(R.id.tag_btn)).getText().toString());
    }

    @Test
    public void aVideoIsSharedToThePlatformWithItsLink() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SignedIn signedIn = SignedIn.teacherWithClass(server, "13916000013", "大五班");
        JsonObject body = new JsonObject();
        body.addProperty("text", "跳舞");
        body.addProperty("video", server.url() + "/upload/dance.mp4");
        body.addProperty("video_thumbnail", "upload/dance.jpg");
        body.addProperty("video_duration", 5);
        post(signedIn, body);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView thumbnail = new ImageView(feed);
        // The thumbnail view is given a small bitmap before it is passed to startVideo.
        thumbnail.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageDetailActivity.startVideo(feed, thumbnail, firstPost(app, signedIn).video, false);
        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();

        ((View) viewer.findViewById(R.id.video_view).getParent()).performLongClick();
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        board.findViewById(R.id.btn_wechat).performClick();

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The send intent is wrapped in the chooser's EXTRA_INTENT; only the end of its text is
        // checked, so the link must come last.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/upload/dance.mp4"));
    }
}
