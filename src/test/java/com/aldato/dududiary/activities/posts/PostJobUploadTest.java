/*
 * Drives the post upload queue end to end in Robolectric against one test server that every test
 * here shares. Some tests walk the real screens (the photo picker, the composer, the visibility
 * chooser and the job list). Others write DDPostJob rows directly with queueJob and then call
 * PostJobUploadService.start. In both cases runQueue hands each recorded service start to the one
 * ServiceController built in setUp, then waits until the service reports the expected status.
 * Outcomes are read back from the class feed through the API client. Gallery is a content provider
 * whose rows come from the static paths list, which is filled with PNG files written by photo.
 */
package com.aldato.dududiary.activities.posts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.provider.dao.DDPostJob;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import server.Server;

/**
 * Publishing a post with photos through the picker, the composer and the upload queue, and the
 * queue's error, retry and Wi-Fi-only rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobUploadTest {
    /**
     * Started once for the class and shared by all tests, so each test that signs in uses its own
     * phone number and class to keep its data apart.
     */
    private static Server server;
    private Context context;
    /**
     * Built once per test with only create() run; every start command reaches it through runQueue,
     * because Robolectric records startService intents without running them.
     */
    private ServiceController<PostJobUploadService> service;

    /** The device's gallery: the image files in paths. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates reads the same list the tests
         * fill without the test ever holding that instance.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries against it are answered.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for, and each row supplies
            // exactly five values, so a projection of any other length makes addRow throw
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                // Only the path varies per row; the 40 and 30 match the 40×30 size that photo
                // writes.
                cursor.addRow(new Object[]{path, "Camera", 0, 40, 30});
            }
            return cursor;
        }

        /**
         * The picker only reads, so the remaining provider operations return null or 0 and change
         * nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Only onCreate runs here; no start command is delivered until runQueue passes along the
        // intents the app recorded.
        service = Robolectric.buildService(PostJobUploadService.class).create();
    }

    /**
     * Writes a 40×30 RGB PNG, all black because a new BufferedImage is zero-filled, into the app
     * cache dir and returns its path; writing the same name again overwrites the file.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /**
     * Replaces the active network with a connected one of the given ConnectivityManager type
     * (subtype 0, available), which is what the service sees when it checks the connection.
     */
    private static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The system's part: each start of the upload service reaches the one running service. */
    private void runQueue(PostJobUploadService.Status until) {
        Intent start;
        // Each intent is taken off the recorded list. A start recorded while an earlier one is
        // being handled is still picked up by this loop, and the loop stops once the list is
        // empty.
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(PostJobUploadService.class.getName(), start.getComponent().getClassName());
            // Every recorded intent goes to the same service instance with flags 0 and start id 1.
            service.withIntent(start).startCommand(0, 1);
        }
        // Idle is the only status that expects an empty job table; for an error status such as
        // StatusErrorNetwork, done is false and the wait holds until the job is still stored.
        boolean done = until == PostJobUploadService.Status.StatusIdle;
        assertTrue(Wait.until(() -> PostJobUploadService.currentStatus() == until
                && PostJobUploadService.loadJobs(context).isEmpty() == done, 20000));
    }

    /**
     * The photo row points at the job through job.mId, which is read after the job is saved; its
     * fileKey is always built from the name a.png, whatever the file path is.
     */
    private static DDPostJob queueJob(SignedIn teacher, String text, String photoPath) {
        DDPostJob job = new DDPostJob();
        job.classId = teacher.classRecord.remoteId;
        job.text = text;
        job.save(RuntimeEnvironment.getApplication());
        if (photoPath != null) {
            DDPostJobPhoto photo = new DDPostJobPhoto();
            photo.jobId = job.mId;
            photo.filePath = photoPath;
            photo.fileKey = DDApiClient.buildClassPhotoKey("a.png", teacher.classRecord);
            photo.save(RuntimeEnvironment.getApplication());
        }
        return job;
    }

    /** The class feed as the app reads it. */
    private List<DDPost> feed(SignedIn teacher) {
        // toBlocking().first() waits for the single reply of the feed request; the empty map sends
        // no extra query parameters.
        return DDApiClient.getService(context).getPostsByClassRecord(teacher.classRecord.remoteId,
                new HashMap<String, String>()).toBlocking().first().posts;
    }

    @Test
    public void postWithTwoPhotosGoesThroughTheQueueToTheClassFeed() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13914000001", "大一班", "小明", "小红");
        // "media" is the MediaStore authority, so the picker's image query is answered by Gallery
        // instead of the device's media store.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.paths.add(photo("one.png"));
        Gallery.paths.add(photo("two.png"));

        // MainActivity's photo button, then its result
        Intent pick = new Intent(context, PhotoGalleryActivity.class);
        pick.putExtra("extras_key_class", AppSession.getCurrentClass(context));
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, pick).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
        // Selects the first two grid cells, then done returns them in extras_key_photos with
        // RESULT_OK.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(gallery).clickMenuItem(R.id.action_done);
        Intent picked = shadowOf(gallery).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        // The composer intent copies the picked photo list from the picker's result, the same way
        // the caller chains the two screens.
        Intent compose = new Intent(context, NewPostActivity.class);
        compose.putExtra("extras_key_student", AppSession.getCurrentStudent(context));
        compose.putExtra("extras_key_photos", picked.getSerializableExtra("extras_key_photos"));
        compose.putExtra("extras_key_class", AppSession.getCurrentClass(context));
        compose.putExtra("extras_key_popup", true);
        NewPostActivity newPost = Robolectric.buildActivity(NewPostActivity.class, compose).setup().get();
        ListView students = (ListView) newPost.findViewById(R.id.post_students);
        // The student list adapter is set only after the class's students load asynchronously, so
        // clicks wait for it.
        assertTrue(Wait.until(() -> students.getAdapter() != null, 10000));
        ((EditText) newPost.findViewById(R.id.post_text)).setText("今天画画");
        // Clicking the first student adds a mention; the feed check later expects this to be 小明.
        students.performItemClick(students.getChildAt(0), 0, 0);
        newPost.findViewById(R.id.post_visibility).performClick();
        // Robolectric only records the chooser launch, so the chooser is built from that intent
        // and its result is fed back to the composer with receiveResult.
        Intent choose = shadowOf(newPost).getNextStartedActivity();
        PostVisibilityActivity visibility = Robolectric.buildActivity(PostVisibilityActivity.class, choose).setup().get();
        ListView scopes = (ListView) visibility.findViewById(android.R.id.list);
        // Row 1 of the scopes list is chosen, and the feed check later expects this to make the
        // post not public.
        scopes.performItemClick(scopes.getChildAt(1), 1, 1);
        shadowOf(newPost).receiveResult(choose, Activity.RESULT_OK, shadowOf(visibility).getResultIntent());
        shadowOf(newPost).clickMenuItem(R.id.action_publish);
        // The composer's result asks its caller to start the upload queue; runQueue then delivers
        // whatever service starts were recorded.
        assertTrue(shadowOf(newPost).getResultIntent().getBooleanExtra("extras_start_postjob", false));

        runQueue(PostJobUploadService.Status.StatusIdle);
        List<DDPost> feed = feed(teacher);
        assertEquals(1, feed.size());
        assertEquals("今天画画", feed.get(0).text);
        assertEquals("小明", feed.get(0).mentions.get(0).targetFullName);
        assertEquals(2, feed.get(0).photos.size());
        assertFalse(feed.get(0).isPublic);
        for (DDPhoto photo : feed.get(0).photos) {
            // Each photo's large URL must download non-empty bytes from the test server, which
            // proves the files were uploaded and not only referenced.
            assertTrue(IOUtils.toByteArray(new URL(photo.getLargeUrl())).length > 0);
        }
        assertTrue(PostJobUploadService.loadJobs(context).isEmpty());
    }

    @Test
    public void recordedVideoGoesThroughTheQueueToTheClassFeed() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13914000005", "大五班");
        File video = new File(context.getCacheDir(), "v.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        // MainActivity's recorder result
        Intent compose = new Intent(context, NewPostActivity.class);
        compose.putExtra("extras_key_video_path", video.getPath());
        // The duration passed here as 12 is expected back unchanged as the posted video's
        // duration.
        compose.putExtra("extras_key_video_duration", 12);
        compose.putExtra("extras_key_image_path", photo("v.png"));
        compose.putExtra("extras_key_class", AppSession.getCurrentClass(context));
        NewPostActivity newPost = Robolectric.buildActivity(NewPostActivity.class, compose).setup().get();
        shadowOf(newPost).clickMenuItem(R.id.action_publish);

        runQueue(PostJobUploadService.Status.StatusIdle);
        DDPost post = feed(teacher).get(0);
        assertEquals(12, post.video.duration);
        // Comparing the downloaded bytes with the file on disk shows the video was uploaded
        // unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), IOUtils.toByteArray(new URL(post.video.remoteUrl)));
        assertTrue(IOUtils.toByteArray(new URL(post.video.thumbnailUrl)).length > 0);
    }

    @Test
    public void galleryKeepsToTheCallersLimit() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.paths.add(photo("three.png"));
        Gallery.paths.add(photo("four.png"));
        Intent pick = new Intent(context, PhotoGalleryActivity.class);
        pick.putExtra("extras_key_photos", new ArrayList<ImageItem>());
        // With a limit of 1, the second click must not add a photo, so the result carries exactly
        // one selection.
        pick.putExtra("max_photo_limit", 1);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, pick).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The camera button closes the picker with extras_take_photo set and the selection made so
        // far.
        gallery.findViewById(R.id.camera_button).performClick();

        Intent result = shadowOf(gallery).getResultIntent();
        assertTrue(result.getBooleanExtra("extras_take_photo", false));
        assertEquals(1, ((ArrayList) result.getSerializableExtra("extras_key_photos")).size());
    }

    @Test
    public void refusedPostStaysWithTheFailedStatus() {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13914000004", "大四班");
        DDPostJob job = queueJob(teacher, "别的班", null);
        // Overrides the class that queueJob set with an id 1000 above the teacher's class id, so
        // the server refuses the post and the job stays queued with StatusErrorFailed.
        job.classId = teacher.schoolClass.id + 1000;
        job.save(context);
        PostJobUploadService.start(context);
        runQueue(PostJobUploadService.Status.StatusErrorFailed);
        // The upload info's title comes from the failing job's text.
        assertEquals("别的班", PostJobUploadService.currentUploadInfo().title);
    }

    @Test
    public void failedJobStaysWithItsErrorAndGoesThroughOnRetry() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13914000002", "大二班");
        // The PNG is written, its bytes are kept, and the file is deleted, so the queued photo
        // points at a missing file and the service stops with StatusErrorMissingAsset.
        String path = photo("gone.png");
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        new File(path).delete();
        queueJob(teacher, "郊游", path);
        PostJobUploadService.start(context);
        runQueue(PostJobUploadService.Status.StatusErrorMissingAsset);

        PostJobsListActivity list = Robolectric.buildActivity(PostJobsListActivity.class).setup().get();
        ListView jobs = (ListView) list.findViewById(R.id.post_jobs_list);
        assertEquals(1, jobs.getAdapter().getCount());
        assertEquals(list.getString(R.string.post_job_status_missing_assets),
                ((TextView) jobs.getChildAt(0).findViewById(R.id.post_job_status)).getText().toString());
        // A job that stopped on a missing asset publishes nothing, not even its text.
        assertTrue(feed(teacher).isEmpty());

        // Restoring the same bytes at the same path lets the retry find the file, and the job then
        // clears to idle.
        Files.write(new File(path).toPath(), bytes);
        shadowOf(list).clickMenuItem(R.id.action_retry);
        runQueue(PostJobUploadService.Status.StatusIdle);
        assertEquals(1, feed(teacher).size());
        // The list refreshes after the queue empties, so the row count is polled briefly.
        assertTrue(Wait.until(() -> jobs.getAdapter().getCount() == 0, 1000));
    }

    @Test
    public void wifiOnlyHoldsTheQueueUntilTheNetworkSaysWifi() {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13914000003", "大三班");
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        PostJobsListActivity list = Robolectric.buildActivity(PostJobsListActivity.class).setup().get();
        // Toggles the Wi-Fi-only option from the job list's menu while the network is mobile, so
        // the queued job is held with StatusErrorNetwork and not dropped.
        shadowOf(list).clickMenuItem(R.id.action_wifi_only);
        queueJob(teacher, "午睡", null);
        PostJobUploadService.start(context);
        runQueue(PostJobUploadService.Status.StatusErrorNetwork);
        assertEquals(1, PostJobUploadService.loadJobs(context).size());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper delivers the connectivity broadcast to its receivers, whose
        // service start runQueue then passes to the service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runQueue(PostJobUploadService.Status.StatusIdle);
        assertEquals("午睡", feed(teacher).get(0).text);
    }
}
