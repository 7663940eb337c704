package com.aldato.dududiary.activities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the full-screen pages without an action bar (the welcome page after activation): a
 * plain fragment activity, so a subclass may request its window features before onCreate.
 */
public abstract class DDFragmentActivity extends FragmentActivity {
}
