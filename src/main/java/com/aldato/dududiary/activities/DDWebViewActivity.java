package com.aldato.dududiary.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldato.dududiary.R;
import com.aldato.dududiary.views.ConfirmDialog;

/**
 * In-app web page: loads the URL of "extras_key_web_url" and keeps following links inside the
 * view. The title is "extras_key_title", else the page's own title. The base activity reads
 * "extras_key_screen_portait_only" and "extras_key_popup".
 */
public class DDWebViewActivity extends DDActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final String title = getIntent().getStringExtra("extras_key_title");
        if (title != null) {
            setTitle(title);
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == null) {
                    setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("extras_key_web_url"));
    }

    static void onConfirmDialogClick(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }
}
