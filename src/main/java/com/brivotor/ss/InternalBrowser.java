/*
 * Displays the page named by the launching intent's "url" extra in a portrait-locked WebView,
 * showing a loading panel while a page loads. setupWebView installs the clients and settings
 * before onCreate loads the address, and links are loaded in the same WebView. The lifecycle
 * overrides forward pause, resume and destroy to the WebView so its timers stop while the screen
 * is in the background.
 */
package com.brivotor.ss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import e.b.a.b.k;

public class InternalBrowser extends BaseActivity {
    /**
     * Adds no behaviour beyond WebChromeClient's defaults, and the context argument is not kept.
     */
    private class ChromeClient extends WebChromeClient {
        public ChromeClient(final Context context) {
            super();

        }
    }

    private LinearLayout loadStatusRoot;
    private WebView webView;

    public static String currentUrl = "";
    public static int lastIndex = 0;

    @SuppressLint("ClickableViewAccessibility")
    private void setupWebView() {
        this.webView.setWebChromeClient(new ChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing links to another app.
                webView.loadUrl(url);
                return true;
            }

            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);

                // Each start, finish or error callback toggles the panel and calls
                // invalidateOptionsMenu, so the menu is rebuilt for the new load state.
                loadStatusRoot.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadStatusRoot.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
            }

            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadStatusRoot.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }
        });

        // The cache is cleared, disk files included, and history is reset, so each launch starts
        // without earlier pages.
        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Intent incomingIntent = getIntent();
        setContentView(R.layout.contact_us);
        e.d.a.a_2.b("view_contactus");
        e.b.a.b.a_2.p().a(new k("view_contactus"));

        a.b_2 model = a.a_2.a(this).a(a.b_2.class);

        webView = findViewById(R.id.webView);
        loadStatusRoot = findViewById(R.id.llLoadStatusRoot);

        setupWebView();
        // The intent must carry a "url" extra; without it getStringExtra returns null and replace
        // throws. Spaces are removed, so "a b.html" loads as "ab.html".
        webView.loadUrl(incomingIntent.getStringExtra("url").replace(" ", ""));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        webView = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        webView.onPause();
        // pauseTimers applies to every WebView in the process, which is why onResume resumes the
        // timers before resuming the view.
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }
}
