/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and DOM storage enabled,
 * first adding device id and app ref query parameters and logging the view to the analytics
 * trackers. Back presses are ignored, and the screen closes itself when navigation reaches a URL
 * containing a marker substring.
 */
package com.brivotor.ss;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.g_2;
import com.google.android.gms.analytics.j_2;

import e.b.a.b.k;

public class WebViewActivity extends AppCompatActivity {

    private String currentUrl = "";
    private WebView webView;

    /**
     * Empty and without super, so the back key never leaves this screen; the marker URL is the way
     * out.
     */
    public void onBackPressed() {
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        j_2 t = ((APP) getApplication()).getTracker();
        t.h(AppUtils.deviceId);
        t.g("1.5.0");
        t.h(30L);
        t.i("WebView_WebApp");
        t.a(new g_2().a());
        e.d.a.a_2.b("view_webview_web_app");
        e.b.a.b.a_2.p().a(new k("view_webview_web_app"));

        this.currentUrl = getIntent().getStringExtra("url");
        // buildUpon keeps any existing query and appends to it, so "page?a=1" becomes
        // "page?a=1&deviceId=…&appRef=Android_SS_V1".
        String urlWithDeviceId = Uri.parse(this.currentUrl).buildUpon().appendQueryParameter("deviceId", AppUtils.deviceId).appendQueryParameter("appRef", "Android_SS_V1").build().toString();

        this.webView = findViewById(R.id.webView);
        this.webView.setWebViewClient(new WebViewClient() {
            // The request-based override covers API 21 and up and the string-based one covers
            // older versions. Both finish the activity and return true so the marker page is never
            // loaded, and any other URL gets the default handling.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains("yol-durumu")) {
                    WebViewActivity.this.finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("yol-durumu")) {
                    WebViewActivity.this.finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.loadUrl(urlWithDeviceId);
    }
}
