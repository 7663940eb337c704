package me.yokeyword.fragmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    public static class Host extends SupportActivity {
        @Override
        protected int setContainerId() {
            return android.R.id.content;
        }
    }

    public static class Page extends SupportFragment {
        int requestCode;
        int resultCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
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

        second.setFragmentResult(Activity.RESULT_OK, null);
        host.onBackPressed();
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
