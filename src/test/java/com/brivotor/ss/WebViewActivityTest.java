/*
 * Reads the URL that Robolectric's WebView records and calls the installed WebViewClient directly,
 * so no page is fetched.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The campaign page: deviceId and appRef added, a yol-durumu link closes it, back does not.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pageGetsDeviceAndClosesOnlyOnYolDurumuLink() {
        AppUtils.deviceId = "dev-1";
        Intent intent = new Intent().putExtra("url", "http://localhost/c?id=7");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The page URL already has a query, so the parameters follow with &: ?id=7 becomes
        // ?id=7&deviceId=dev-1&appRef=Android_SS_V1.
        assertEquals("http://localhost/c?id=7&deviceId=dev-1&appRef=Android_SS_V1", shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        // Back press leaves the screen open, and another URL returns false so the WebView loads it
        // itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/other"));
        assertFalse(activity.isFinishing());

        // Returning true marks the link as handled, and the activity finishes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/yol-durumu"));
        assertTrue(activity.isFinishing());
    }
}
