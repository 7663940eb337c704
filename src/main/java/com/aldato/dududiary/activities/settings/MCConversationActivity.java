/*
 * Reuses the library's conversation screen and, after super.onCreate has built it, tints the
 * status bar with the app's orange color.
 */
package com.aldato.dududiary.activities.settings;

import android.os.Bundle;

import com.mechat.mechatlibrary.ui.ConversationActivity;
import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.DDUtils;

public class MCConversationActivity extends ConversationActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DDUtils.setStatusBarColor(this, R.color.ddorange);
  }
}
