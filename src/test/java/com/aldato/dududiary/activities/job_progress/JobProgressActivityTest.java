/*
 * Tests JobProgressActivity against a test server, moving between its job list and job detail
 * fragments, both found by their class name used as the fragment tag. One test opens the job at
 * position 8, whose detail lists the class's unfinished children. It starts the health step for
 * one child, submits it with five next presses and feeds the step's result back, so that the
 * detail and the list's progress count both update. The other test opens the job at position 1,
 * whose child click starts a video recorder, and checks that the recorder's result is passed on as
 * a new post intent for the child. The helpers shown and text poll and advance the main looper,
 * because the lists fill asynchronously.
 */
package com.aldato.dududiary.activities.job_progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.evaluation.EvaluationHealthStep;
import com.aldato.dududiary.activities.posts.NewPostActivity;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.testing.SignedIn;
import com.aldato.dududiary.testing.TestServer;
import com.aldato.dududiary.testing.Wait;
import com.duanqu.qupai.sdk.android.RecordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import server.Server;

/**
 * The class's job progress as ToolsFragment's "work progress" opens it: the month's jobs, a job's
 * children, and the child done once the item the job asks for is there.
 */
@RunWith(RobolectricTestRunner.class)
public class JobProgressActivityTest {
    /**
     * Static so the BeforeClass hook can set it; both tests share the server, each with its own
     * class.
     */
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void jobDetailMarksTheChildDoneOnceItsHealthRecordExists() {
        SignedIn.teacherWithClass(server, "13912000003", "小五班", "张小明", "李小红");
        JobProgressActivity activity = Robolectric.buildActivity(JobProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobProgressActivity.class)).setup().get();
        // The job list must show at least ten jobs before anything is clicked.
        RecyclerView jobs = shown(activity, JobProgressListFragment.class, 10);
        // Adapter position of the job whose children lead to the health step; later assertions
        // read this same row.
        int health = 8;
        // Scrolling first gets the row laid out, because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        jobs.scrollToPosition(health);
        // The count reads 0 of 2 because neither child has a record yet.
        assertEquals("0/2人", progress(shown(activity, JobProgressListFragment.class, 10), health));
        jobs.findViewHolderForAdapterPosition(health).itemView.performClick();

        // At least four rows: position 1 holds the unfinished count and positions 2 and 3 hold the
        // two children; position 0 is not checked.
        RecyclerView children = shown(activity, JobProgressDetailFragment.class, 4);
        assertEquals("2 个未完成宝贝", text(children, 1, R.id.tv_desc));
        assertEquals("张小明", text(children, 2, R.id.tv_name));
        // Clicking the first unfinished child starts the health step for a result, with that child
        // as the student extra.
        children.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("张小明", ((DDStudent) started.intent.getSerializableExtra("extras_key_student")).fullName);

        EvaluationHealthStep step = Robolectric.buildActivity(EvaluationHealthStep.class, started.intent).setup().get();
        // Five presses go through the step's pages with the values they already hold, the last one
        // submitting; each press is followed by idling so the next one is taken.
        for (int i = 0; i < 5; i++) {
            step.findViewById(R.id.next_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Wait.until(step::isFinishing, 10000));
        // Returning the step's own result code under the original request intent is what makes the
        // detail reload.
        shadowOf(activity).receiveResult(started.intent, shadowOf(step).getResultCode(), null);
        // Now five rows: the unfinished count, the remaining child, then the finished count at
        // position 3 and the done child at position 4.
        children = shown(activity, JobProgressDetailFragment.class, 5);
        assertEquals("1 个未完成宝贝", text(children, 1, R.id.tv_desc));
        assertEquals("1 个已完成宝贝", text(children, 3, R.id.tv_desc));
        assertEquals("张小明", text(children, 4, R.id.tv_name));

        activity.onBackPressed();
        // Back returns to the list, whose counter must refresh to 1 of 2; the poll allows for the
        // reload taking time.
        assertTrue(Wait.until(() -> "1/2人".equals(progress(shown(activity, JobProgressListFragment.class, 10), health)), 10000));
    }

    @Test
    public void recordingForTheVideoJobGoesOnToANewPostOfTheChild() throws Exception {
        SignedIn.teacherWithClass(server, "13912000004", "小六班", "赵小亮");
        // The two paths are published as system properties before RecordActivity is built, and the
        // post intent's video path must later name a file that exists.
        File video = File.createTempFile("job", ".mp4");
        File thumbnail = File.createTempFile("job", ".jpg");
        System.setProperty("qupai.video", video.getPath());
        System.setProperty("qupai.thumbnail", thumbnail.getPath());
        // Registering 12500 ms of media info lets ShadowMediaPlayer report a length for this file;
        // the post's duration extra is expected to be 12, so whole seconds are kept and the rest
        // dropped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(12500, 0));
        JobProgressActivity activity = Robolectric.buildActivity(JobProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobProgressActivity.class)).setup().get();
        // Position 1 is the video job; its detail needs at least three rows, and position 2 is the
        // child.
        shown(activity, JobProgressListFragment.class, 10).findViewHolderForAdapterPosition(1).itemView.performClick();
        shown(activity, JobProgressDetailFragment.class, 3).findViewHolderForAdapterPosition(2).itemView.performClick();

        // the recorder is started with the activity, which hands its result on to the job's detail
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
        // The recorder's result code and intent are passed to the job activity under its own
        // request, which hands them on to start the post.
        shadowOf(activity).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Intent post = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("赵小亮", ((DDStudent) post.getSerializableExtra("extras_key_student")).fullName);
        assertTrue(new File(post.getStringExtra("extras_key_video_path")).exists());
        assertEquals(12, post.getIntExtra("extras_key_video_duration", 0));
    }

    /** The list of the fragment, once it is shown with at least count rows. */
    private static RecyclerView shown(JobProgressActivity activity, Class<?> fragment, int count) {
        // The one-element array lets the polling lambda hand the found list out. Each try advances
        // the main looper by 20 ms so posted and delayed work runs, then resolves the fragment by
        // its class name tag. The wait ends only when the fragment is visible, its adapter has at
        // least count items and at least one row is laid out.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(fragment.getName());
            // A fragment that is attached but not visible counts as not shown, so a hidden list
            // does not satisfy a wait for it.
            list[0] = f != null && f.isVisible() ? (RecyclerView) f.getView().findViewById(R.id.recy) : null;
            return list[0] != null && list[0].getAdapter().getItemCount() >= count && list[0].getChildCount() > 0;
        }, 10000));
        return list[0];
    }

    private static String progress(RecyclerView jobs, int position) {
        return text(jobs, position, R.id.tv_progress);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Scrolling and idling get the row bound first; otherwise the view holder could be null
        // and the read would fail with a NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
