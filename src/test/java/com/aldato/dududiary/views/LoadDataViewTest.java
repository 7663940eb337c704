/*
 * Walks one LoadDataView through the loading, empty, error, retry and hidden states, checking
 * after each call which of the progress bar, retry button and tip text show. The error tip depends
 * on the error's type: a Retrofit network error shows the network-error string, and the other
 * exception tried shows the server-error string.
 */
package com.aldato.dududiary.views;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.aldato.dududiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadDataViewTest {

    @Test
    public void switchesBetweenLoadingEmptyAndErrorAndRetries() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadDataView view = new LoadDataView(activity);
        View progress = view.findViewById(R.id.load_data_progress);
        // Each retry click adds the view it came from, so the list's size counts the retries.
        List<View> retries = new ArrayList<>();
        view.setOnRetryListener(retries::add);

        view.showLoading();
        assertTrue(view.isShowing());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The retry button stays hidden while loading and when empty; only an error shows it.
        assertEquals(View.GONE, view.getButton().getVisibility());

        view.showEmpty("nothing yet");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, view.getButton().getVisibility());
        assertEquals("nothing yet", tip(view));

        // The URL and IOException only build a network-kind error; nothing is requested.
        view.showErrorFor(RetrofitError.networkError("http://host/x", new IOException()));
        assertEquals(activity.getString(R.string.error_network_error), tip(view));
        // An exception that is not a RetrofitError gets the server-error tip.
        view.showErrorFor(new IllegalStateException());
        assertEquals(activity.getString(R.string.server_error), tip(view));
        assertEquals(View.VISIBLE, view.getButton().getVisibility());

        // One click calls the retry listener once and turns the view back to loading: progress
        // shown, button hidden.
        view.getButton().performClick();
        assertEquals(1, retries.size());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, view.getButton().getVisibility());

        view.hideLoadView();
        assertFalse(view.isShowing());
    }

    /**
     * Reads the tip TextView, where the empty and error states write their message.
     */
    private static String tip(LoadDataView view) {
        return ((android.widget.TextView) view.findViewById(R.id.load_data_tip)).getText().toString();
    }
}
