/*
 * Runs one artwork upload end to end against a test server started once for the class. The
 * signed-in teacher's first student is passed to UploadArtworkActivity, a generated PNG is handed
 * back as the gallery result, and the done menu item sends it. The test then checks the collection
 * the server stored, opens ArtWorkCollectionActivity to find that student's single row, and
 * follows the row's click into ArtworkContentActivity. Each screen is built by Robolectric from
 * the intent the screen before it started, so the steps must run in this order.
 */
package com.aldato.dududiary.activities.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import server.ArtworkArea;
import server.Server;

/**
 * An artwork collected for a child, as a job's detail starts it, shown in the class's collection
 * that ToolsFragment opens and in the artwork's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtworkCollectionTest {
    /**
     * Static so the BeforeClass hook can set it; every test here reuses the one server and
     * whatever it has stored.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void artworkUploadedForAChildShowsInTheCollection() throws Exception {
        SignedIn teacher = SignedIn.teacherWithClass(server, "13912000002", "小三班", "王小刚");
        Context app = RuntimeEnvironment.getApplication();
        // The student is read from the server's class list, blocking on the first emission, so its
        // remoteId is the id the server later records for the collection.
        DDStudent student = DDApiClient.getService(app).getClassStudents(teacher.schoolClass.id).toBlocking().first().students.get(0);
        Intent job = new Intent();
        job.putExtra("extras_key_student", student);
        job.setClass(app, UploadArtworkActivity.class);
        Activity upload = Robolectric.buildActivity(UploadArtworkActivity.class, job).setup().get();

        ViewGroup photos = (ViewGroup) upload.findViewById(R.id.post_photos);
        // The last child of the photo strip is clicked as the add button, which must start the
        // gallery for a result.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent gallery = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        File drawing = new File(app.getCacheDir(), "drawing.png");
        // A blank 40 by 30 RGB image written into the app cache gives the upload a real file to
        // read and send.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", drawing);
        ImageItem item = new ImageItem(Uri.fromFile(drawing));
        item.path = drawing.getPath();
        item.name = drawing.getName();
        ArrayList<ImageItem> chosen = new ArrayList<>();
        chosen.add(item);
        // Returning the chosen list under the gallery's own request intent is what puts the photo
        // into the upload screen before done is pressed.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("extras_key_photos", chosen));
        shadowOf(upload).clickMenuItem(R.id.action_done);
        // The upload finishes asynchronously, so the test polls for up to 10 seconds until the
        // activity is finishing.
        assertTrue(Wait.until(upload::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // Index 0 relies on this being the first collection stored on this server.
        ArtworkArea.Collection collection = server.area(ArtworkArea.class).collections.get(0);
        assertEquals(student.remoteId, collection.student.id);

        Activity collected = Robolectric.buildActivity(ArtWorkCollectionActivity.class,
                new Intent(app, ArtWorkCollectionActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) collected.findViewById(R.id.recy);
        // Rows load asynchronously; exactly one row is expected because only one artwork was
        // uploaded for this class.
        assertTrue(Wait.until(() -> list.getChildCount() == 1, 10000));
        assertEquals("王小刚", ((TextView) list.getChildAt(0).findViewById(R.id.student_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.item_container).performClick();

        // The content screen is built from the intent the row click started, so it receives
        // whatever extras the collection passes on.
        Activity content = Robolectric.buildActivity(ArtworkContentActivity.class,
                shadowOf(collected).getNextStartedActivity()).setup().get();
        LinearLayout pictures = (LinearLayout) content.findViewById(R.id.artwork_photos);
        assertTrue(Wait.until(() -> pictures.getChildCount() == 1, 10000));
        // The title is the student's name followed by a fixed suffix.
        assertEquals("王小刚的作品", content.getTitle().toString());
    }
}
