/*
 * Shows a title-less welcome layout for two seconds, then opens the main activity and finishes.
 * The delayed open is cancelled if the screen is destroyed first.
 */
package com.aldato.dududiary.activities.activation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDFragmentActivity;
import com.aldato.dududiary.activities.main.MainActivity;

public class WelcomeEndActivity extends DDFragmentActivity {
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_end);

        handler = new Handler();
        handler.postDelayed(() -> openMainActivity(), 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps a destroyed screen from starting the main activity
        // when the 2000 ms delay ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
        // Finishing here keeps Back in the main activity from returning to this screen.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
