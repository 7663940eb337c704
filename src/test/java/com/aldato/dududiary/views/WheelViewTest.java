/*
 * Puts a WheelView of four year labels into a live activity layout and checks that setSeletion and
 * scrolls by fractions of a row settle on the expected row. The helpers advance the paused main
 * looper's clock, so the wheel's delayed checks run before each assert.
 */
package com.aldato.dududiary.views;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void selectionFollowsSetSeletionAndSnapsToTheNearestRow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        WheelView wheel = new WheelView(activity);
        // Placed in the activity's content view, the wheel is laid out, and the scroll offsets
        // below are built from its itemHeight.
        parent.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent);
        wheel.setItems(Arrays.asList("2015年", "2016年", "2017年", "2018年"));

        wheel.setSeletion(2);
        idle();
        assertEquals(2, wheel.getSeletedIndex());
        assertEquals("2017年", wheel.getSeletedItem());

        int row = wheel.itemHeight;
        // 1.25 rows down lies nearer row 1 than row 2, so the wheel snaps back to index 1,
        // "2016年".
        scrollAndStop(wheel, row + row / 4);
        assertEquals(1, wheel.getSeletedIndex());
        assertEquals("2016年", wheel.getSeletedItem());

        // 2.75 rows down lies nearer row 3, so the wheel snaps forward to index 3, the last item
        // "2018年".
        scrollAndStop(wheel, 2 * row + row * 3 / 4);
        assertEquals(3, wheel.getSeletedIndex());
        assertEquals("2018年", wheel.getSeletedItem());
    }

    /** The wheel settles when two readings 50 ms apart agree, as after a finger lifts. */
    private static void scrollAndStop(WheelView wheel, int y) {
        wheel.scrollTo(0, y);
        wheel.startScrollCheck();
        idle();
    }

    private static void idle() {
        // Five 100 ms steps advance the clock 500 ms in all; a plain idle runs only tasks already
        // due and would never reach the delayed checks.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
