/*
 * Shows the discover page in a WebView that is created in code and added to the bound content
 * layout. loadPage builds the URL from ApiUrls.discoverUrl plus the current class id and loads it
 * only when the network is up. Meanwhile mViewLoadData switches between loading, no-network and
 * server-error states, and it is hidden after the page finishes. For hosts accepted by
 * isTrustedHost, the page gets a JavaScript bridge that opens topic links in DDWebViewActivity,
 * plus a token cookie. Links to other hosts or schemes leave the app through an ACTION_VIEW
 * intent. setupWebView runs from onCreateView and must precede loadPage, which uses webView.
 */
package com.aldato.dududiary.activities.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.main.base.LazyFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.utilities.ApiUrls;
import com.aldato.dududiary.utilities.NetworkUtils;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.LoadDataView;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends LazyFragment {
    /**
     * Compared with String.equals in isTrustedHost and the HTTP auth callback, so it is an exact,
     * case-sensitive match.
     */
    private static final String STAGING_HOST = "staging.example";

    @Bind(R.id.tv_bar_title)
    TextView mTvBarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    @Bind(R.id.fl_content)
    LinearLayout mFlContent;

    /**
     * Created in setupWebView rather than bound, so ButterKnife.unbind leaves it set; it is torn
     * down in onDestroy.
     */
    private WebView webView;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, rootView);

        // initViews reads the bound fields, so it has to follow ButterKnife.bind.
        initViews(savedInstanceState);

        return rootView;
    }

    private void initViews(Bundle savedInstanceState) {
        mTvBarTitle.setText(R.string.discover);
        setupToolbar(mToolbar);
        setupWebView();
    }

    private void loadPage() {
        // Loading is shown before the network check so that showNoNetwork replaces it at once when
        // offline.
        mViewLoadData.showLoading();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            webView.loadUrl(buildUrl());
        } else {
            mViewLoadData.showNoNetwork();
        }

        // The guide check runs whether or not a page load started.
        if (!PreferenceStore.isDiscoveryGuideShown(activity)) {
            showGuideDialog();
        }
    }

    @Override
    protected void loadData() {
        loadPage();
    }

    /**
     * Left empty; the page loads only through loadData.
     */
    @Override
    protected void onLazyVisible() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    private void setupWebView() {
        webView = new WebView(activity);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lps);
        mFlContent.addView(webView);

        // host stays null if discoverUrl is malformed, and isTrustedHost(null) is false, so
        // neither bridge nor cookies get installed.
        String host = null;
        try {
            URL url = new URL(ApiUrls.discoverUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // JavaScript is enabled for every page, including hosts that get no bridge.
        webView.getSettings().setJavaScriptEnabled(true);


        // Only trusted hosts get the JS bridge and the session cookie
        if (isTrustedHost(host)) {
            // The host check is made once, against discoverUrl's host; page script reaches the
            // bridge under the name DDAndroidBridge.
            webView.addJavascriptInterface(new DiscoveryTopicBridge(),
                    "DDAndroidBridge");
            syncCookies(webView);

        }

        // Retry skips the network check and rebuilds the URL, so a changed current class is picked
        // up.
        mViewLoadData.setOnRetryListener(new LoadDataView.OnRetryListener() {
            @Override
            public void onRetry(View view) {
                webView.loadUrl(buildUrl());
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (isWebScheme(uri) && isTrustedHost(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    openExternally(uri);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hiding waits 2000 ms. The null check covers the view being unbound in the
                // meantime, since unbind sets mViewLoadData to null.
                mViewLoadData.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewLoadData != null) {
                            mViewLoadData.hideLoadView();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error shows the server-error state, whatever the errorCode.
                mViewLoadData.showServerError();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                                  String realm) {
                // Fixed credentials are supplied only for STAGING_HOST; an auth challenge from any
                // other host is cancelled.
                if (host.equals(STAGING_HOST)) {
                    handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                } else {
                    handler.cancel();
                }
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Defers to the default, so requests are fetched normally.
                return super.shouldInterceptRequest(view, url);
            }
        });
    }

    private boolean isWebScheme(Uri uri) {
        String scheme = uri.getScheme();
        // Case is ignored, so "HTTPS" passes; a null scheme yields false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void openExternally(Uri uri) {
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component leaves the target to intent resolution. If no app handles the
        // link, the exception is printed and the link is dropped.
        i.setComponent(null);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private boolean isTrustedHost(String host) {
        return host != null && (host.matches("192\\.168\\.\\d{1,3}\\.\\d{1,3}") || host.equals("www.portal.example") || host.equals(STAGING_HOST));
    }

    private void showGuideDialog() {
        // The flag is saved before showing, so the guide appears at most once however the dialog
        // closes.
        PreferenceStore.setDiscoveryGuideShown(activity, true);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.discovery_guide_dialog, null);
        ConfirmDialog d = new ConfirmDialog(activity);
        d.setCustomView(dialogView);
        d.setPositiveButton("我知道了", view -> d.dismiss());
        d.show();
    }

    public class DiscoveryTopicBridge {
        @JavascriptInterface
        public void viewDiscoveryTopic(String jsonString) {
            JSONObject jsonObject;
            String url = null;
            try {
                jsonObject = new JSONObject(jsonString);
                url = jsonObject.getString("topicUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(activity, DDWebViewActivity.class);
            intent.putExtra("extras_key_web_url", url);
            startActivity(intent);
        }
    }


    private void syncCookies(WebView webView) {
        // createInstance must precede CookieSyncManager.getInstance. Both cookies are set for the
        // discoverUrl address, and sync pushes them to storage.
        CookieSyncManager.createInstance(webView.getContext());

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);

        String token = PreferenceStore
                .getToken(activity);

        String cookie = "token=" + token + ";";
        cm.setCookie(ApiUrls.discoverUrl, cookie);
        cm.setCookie(ApiUrls.discoverUrl, "add_note=false;");
        CookieSyncManager.getInstance().sync();
    }

    private String buildUrl() {
        String baseUrl = ApiUrls.discoverUrl;
        DDClassRecord classRecord = AppSession.getCurrentClassRecord(getActivity());
        if (classRecord != null) {
            // Appended with "&" to discoverUrl unchanged; for example, remoteId 42 adds
            // &class_id=42. With no current class the bare URL is used.
            baseUrl += "&class_id=" + classRecord.remoteId;
        }
        return baseUrl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the bound fields; webView is left for onDestroy.
        ButterKnife.unbind(this);
    }
}
