/*
 * Opens DebugActivity on a local debug page and drives its WebView client directly with
 * custom-scheme player links. A link shows a text panel describing the video; its continue button
 * hides the panel and starts the 360 or plain player with the address and blind-spot values as
 * extras, while cancel starts nothing. Another test rebuilds the screen from a saved state with
 * the static context cleared, as when the system restores it in a new process, and expects it to
 * register itself as the current activity.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivotor.ss.proje.vr360.VideoPlayer360Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The debug page's player links, and the plain video player they open; the screen restored in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private static final String VIDEO_URL = "http://127.0.0.1/video.mp4";

    private DebugActivity activity;
    private View textScreen;
    private TextView text;

    @Before
    public void setUp() {
        UpdateChecker.debugPageUrl = "http://127.0.0.1/debug";
        activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        textScreen = activity.findViewById(R.id.debug_textscreen);
        text = activity.findViewById(R.id.debug_text);
    }

    private void clickLink(String url) {
        WebView webView = activity.findViewById(R.id.debug_webview);
        // true means the client handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void player360LinkShowsItAndContinueOpensThe360Player() {
        // The video address follows the scheme's player360 path, and the query's blind_spot and
        // blind_spot_scale become the blind-spot values both shown in the panel and passed to the
        // player.
        clickLink("tmgss://player360/" + VIDEO_URL + "?blind_spot=atv&blind_spot_scale=2.5");
        assertEquals(View.VISIBLE, textScreen.getVisibility());
        assertTrue(text.getText().toString().contains("URL:\n" + VIDEO_URL + "\n\nBlindspot:\natv\n\nBlindspot Scale:\n2.5"));

        activity.findViewById(R.id.debug_btn_continue).performClick();
        assertEquals(View.GONE, textScreen.getVisibility());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer360Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(VIDEO_URL, started.getStringExtra("videoURL"));
        assertEquals("atv", started.getStringExtra("blindspot"));
        assertEquals("2.5", started.getStringExtra("blindspot_scale"));
    }

    @Test
    public void screenRestoredInANewProcessOpens() {
        // Clearing both statics and passing a saved Bundle makes the screen start without the
        // state an earlier launch would have left.
        BaseActivity.appContext = null;
        BaseActivity.currentActivity = null;
        DebugActivity restored = Robolectric.buildActivity(DebugActivity.class).setup(new Bundle()).get();
        assertSame(restored, BaseActivity.currentActivity);
    }

    @Test
    public void playerLinkCancelHidesItAndContinuePlaysTheUrl() {
        clickLink("tmgss://player/" + VIDEO_URL);
        // A plain player link shows only a heading and the address, with no blind-spot lines.
        assertEquals("PLAYER\n-----------------------\n\nURL:\n" + VIDEO_URL, text.getText().toString());
        activity.findViewById(R.id.debug_btn_cancel).performClick();
        assertEquals(View.GONE, textScreen.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickLink("tmgss://player/" + VIDEO_URL);
        activity.findViewById(R.id.debug_btn_continue).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed to a real VideoPlayerActivity, which must set the same URI and
        // start playback.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player_view));
        assertEquals(VIDEO_URL, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
