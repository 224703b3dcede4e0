/*
 * Builds MainActivity's subclass on a local main page with exit turned off and checks the screen
 * through Robolectric shadows. Back walks the WebView history counted from followed links before
 * moving the task back; the toolbar opens the drawer, the contact page, the store or another app;
 * fifteen logo taps mail the device details; and the no-connection dialog either leaves or
 * retries. idle() advances the main looper's clock so delayed posts and animations run, and
 * click() waits 300 ms for them before reading the started intent.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brivotor.ss.proje.vr360.VideoPlayer360Activity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The main screen: page history, toolbar, drawer and the no-connection dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String MAIN_PAGE = "http://127.0.0.1/main";

    /** Named as the app's screen, so BaseActivity treats it as one; it notes when the connection is back. */
    public static class MainActivity extends com.brivotor.ss.MainActivity {
        /**
         * Zero until onConnectionAvailable runs; the retry test resets it and measures the delay
         * from the click.
         */
        long connectedAt;

        @Override
        public void onConnectionAvailable() {
            // nanoTime gives a monotonic clock, so the delay measured from the click cannot go
            // negative.
            connectedAt = System.nanoTime();
        }
    }

    private MainActivity activity;

    @Before
    public void setUp() {
        UpdateChecker.mainPageUrl = MAIN_PAGE;
        UpdateChecker.exitAllowed = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup without advancing the clock.
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running each task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle(300);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void followLink(WebView webView, String url) {
        // false lets the WebView load the link itself while MainActivity's client counts one more
        // step; the entry is pushed so going back has that page to return to.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        shadowOf(webView).pushEntryToHistory(url);
    }

    @Test
    public void backWalksThePageHistoryAndLeavesAtTheFirstPage() {
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(MAIN_PAGE, shadowOf(webView).getLastLoadedUrl());
        // The first page goes into history by hand; navigationCount starts at 1 for it.
        shadowOf(webView).pushEntryToHistory(MAIN_PAGE);
        followLink(webView, MAIN_PAGE + "/a");
        followLink(webView, MAIN_PAGE + "/b");

        // Two links make navigationCount 3: two backs return from b to a and then to the main
        // page, and a third back at the first page leaves by moving the task to the back.
        activity.onBackPressed();
        assertEquals(MAIN_PAGE + "/a", webView.getUrl());
        activity.onBackPressed();
        assertEquals(MAIN_PAGE, webView.getUrl());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void drawerOpensClosesAndItsItemsOpenTheirScreens() {
        c.i.a.a_2 drawer = activity.findViewById(R.id.drawer_layout);
        View drawerView = activity.findViewById(R.id.drawer_view);
        View content = activity.findViewById(R.id.main_view);
        // The hamburger opens the drawer and slides the content right by the drawer's width,
        // within half a pixel.
        click(R.id.toolbar_hamburger);
        assertTrue(drawer.d(Gravity.START));
        assertTrue(drawerView.getWidth() > 0);
        assertEquals(drawerView.getWidth(), content.getTranslationX(), 0.5f);
        // Tapping the top space closes it and returns the content to zero offset.
        click(R.id.nav_drawer_top_space);
        assertFalse(drawer.d(Gravity.START));
        assertEquals(0f, content.getTranslationX(), 0.5f);
        click(R.id.toolbar_hamburger);
        // Back with the drawer open closes the drawer rather than leaving the screen.
        activity.onBackPressed();
        idle(300);
        assertFalse(drawer.d(Gravity.START));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // The drawer's logo is blurred into a copy, never into the decoded picture.
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.aplus_big);
        assertNotSame(logo, AppUtils.blurBitmap(activity, logo, 25f));

        ListView list = activity.findViewById(R.id.navList);
        // Item 0 opens the 360 player for camera 0, item 1 the debug page, and item 2 the profile
        // or, when logged out, login marked as coming from the main screen.
        Intent video = openItem(list, 0);
        assertEquals(VideoPlayer360Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("0", video.getStringExtra("camera"));
        assertEquals(DebugActivity.class.getName(), openItem(list, 1).getComponent().getClassName());
        User.loggedIn = true;
        Intent profile = openItem(list, 2);
        assertEquals(User.class.getName(), profile.getComponent().getClassName());
        assertEquals("profile", profile.getStringExtra("type"));
        User.loggedIn = false;
        Intent login = openItem(list, 2);
        assertEquals("login", login.getStringExtra("type"));
        assertTrue(login.getBooleanExtra("isFromMainActivity", false));
    }

    private Intent openItem(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contactUsOpensTheContactPageWithTheDeviceDetails() {
        // The contact address is this URL plus lastIndex, then operator, push token, version,
        // model, app reference, connection, device id and the screen as width x height in pixels;
        // with the SIM operator Tel it begins with the URL, the index and
        // &operator=Tel&pushToken=.
        InternalBrowser.currentUrl = "http://127.0.0.1/contact?page=";
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Tel");
        Intent browser = click(R.id.toolbar_contact_us);
        assertEquals(InternalBrowser.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("url");
        assertTrue(url, url.startsWith(InternalBrowser.currentUrl + InternalBrowser.lastIndex + "&operator=Tel&pushToken="));
        assertTrue(url, url.contains("&appVersion=v1.5.0&deviceModel=" + Build.MODEL + "&appRef=android-aplus&internet="));
        assertTrue(url, url.contains("&deviceId=" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
        View content = activity.getWindow().getDecorView();
        assertTrue(url, url.endsWith("&screenSize=" + content.getResources().getDisplayMetrics().widthPixels + "x"
                + content.getResources().getDisplayMetrics().heightPixels));
    }

    @Test
    public void noConnectionDialogExitsOrRetriesUntilConnected() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, checkConnection shows the no-connection dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.connectionChecker.checkConnection();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first button leaves: the dialog closes and the task moves to the back.
        dialog.findViewById(R.id.BtnAlertDialogFirst).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        activity.connectionChecker.checkConnection();
        dialog = ShadowDialog.getLatestDialog();
        // The second button retries; idle(0) never moves the looper clock, so the 2.5 to 4 second
        // wait the test expects before onConnectionAvailable must come from real time, polled
        // every 50 ms for up to five seconds.
        activity.connectedAt = 0;
        shadowOf(manager).setActiveNetworkInfo(network);
        long clicked = System.nanoTime();
        dialog.findViewById(R.id.BtnAlertDialogSecond).performClick();
        while (activity.connectedAt == 0 && System.nanoTime() - clicked < 5_000_000_000L) {
            Thread.sleep(50);
            idle(0);
        }
        assertFalse(dialog.isShowing());
        long millis = (activity.connectedAt - clicked) / 1_000_000;
        assertTrue("connected after " + millis + " ms", millis >= 2500 && millis < 4000);
    }

    @Test
    public void fifteenQuickLogoTapsSendTheDeviceDetailsByEmail() {
        AppUtils.deviceId = "device-42";
        // Fourteen quick taps start nothing; the fifteenth opens a chooser around an email whose
        // text holds the device id.
        for (int i = 0; i < 14; i++) activity.findViewById(R.id.toolbar_aplus).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.toolbar_aplus).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Device ID : device-42"));
    }

    @Test
    public void atvLogoOpensTheStorePageOrLaunchesTheApp() {
        // With the logo's app not installed the tap opens its store page; once a package with a
        // launcher activity is installed, the same tap launches that activity.
        Intent store = click(R.id.toolbar_atv);
        assertEquals("market://details?id=tr.atv", store.getDataString());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo atv = new PackageInfo();
        atv.packageName = "tr.atv";
        packages.installPackage(atv);
        ComponentName main = new ComponentName("tr.atv", "tr.atv.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
        assertEquals(main, click(R.id.toolbar_atv).getComponent());
    }
}
