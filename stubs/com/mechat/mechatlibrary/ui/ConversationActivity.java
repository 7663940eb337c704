package com.mechat.mechatlibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCUserConfig;

/**
 * Stand-in for the Mechat SDK's chat screen (a support chat service, not served by any registry):
 * it shows the visitor's info that MCUserConfig took; no message is sent. Without MCClient.init it
 * closes at once.
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MCClient.isInitialized()) {
            finish();
            return;
        }
        TextView info = new TextView(this);
        info.setText(MCUserConfig.getUserInfo().toString());
        setContentView(info);
    }
}
