/*
 * Builds the intent the terms link sends, with URL, title and popup extras, and checks that
 * DDWebViewActivity loads that URL, shows that title and asks for portrait.
 */
package com.aldato.dududiary.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app web page as the terms link opens it (RegisterFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class DDWebViewActivityTest {

    @Test
    public void loadsThePageItIsGivenUnderTheGivenTitle() throws Exception {
        // The URL points at the test server started here; only the URL itself is compared below,
        // not what the page shows.
        String url = TestServer.start().url() + "/term_of_service";
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), DDWebViewActivity.class);
        intent.putExtra("extras_key_web_url", url);
        intent.putExtra("extras_key_title", "服务条款");
        intent.putExtra("extras_key_popup", true);
        DDWebViewActivity activity = Robolectric.buildActivity(DDWebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the URL passed to it rather than fetching it.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("服务条款", activity.getTitle().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
