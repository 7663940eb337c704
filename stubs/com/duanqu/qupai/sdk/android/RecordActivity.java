package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Qupai record page (a device, not served by any registry): it ends at once with
 * RESULT_OK and the given recording, the video path under "path" (String) and its thumbnail under
 * "thumbnail" (String[]).
 */
public class RecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("path", System.getProperty("qupai.video"));
        data.putExtra("thumbnail", new String[]{System.getProperty("qupai.thumbnail")});
        setResult(RESULT_OK, data);
        finish();
    }
}
