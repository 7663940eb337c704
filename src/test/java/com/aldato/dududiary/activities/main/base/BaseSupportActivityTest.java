package com.aldato.dududiary.activities.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fragment stack that the Fragmentation-based screens rest on, through the project's bases.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSupportActivityTest {

    public static class Host extends BaseSupportActivity {
        @Override
        protected int setContainerId() {
            return android.R.id.content;
        }
    }

    public static class Page extends BaseSupportFragment {
        Toolbar toolbar;
        int requestCode;
        int resultCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            toolbar = new Toolbar(getContext());
            setupToolbar(toolbar);
            return toolbar;
        }

        @Override
        protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    @Test
    public void startKeepsTheNewFragmentOnTopAndBackPopsToTheRootWithTheResultThenFinishes() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page root = new Page();
        Page second = new Page();

        host.start(root);
        idle();
        root.startForResult(second, 7);
        idle();
        assertSame(second, top(host));
        assertTrue(root.isHidden());

        // the toolbar's back arrow
        second.setFragmentResult(Activity.RESULT_OK, null);
        second.toolbar.getChildAt(0).performClick();
        idle();
        assertSame(root, top(host));
        assertFalse(root.isHidden());
        assertEquals(7, root.requestCode);
        assertEquals(Activity.RESULT_OK, root.resultCode);
        assertFalse(host.isFinishing());

        host.onBackPressed();
        idle();
        assertSame(root, top(host));
        assertTrue(host.isFinishing());
    }

    private static Object top(Host host) {
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
