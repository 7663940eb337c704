package com.aldato.dududiary.activities;

/**
 * The in-app web page that turns with the device (the photo book): its caller passes
 * "extras_key_screen_portait_only" false.
 */
public class DDWebViewActivityNoPortait extends DDWebViewActivity {
}
