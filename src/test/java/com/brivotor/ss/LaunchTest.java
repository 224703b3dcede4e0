/*
 * Runs SplashScreen against a local ConfigServer that serves a copy of the shipped config from a
 * temporary folder, with chosen flags switched on. launch() idles the main looper for up to five
 * seconds until the splash starts a screen or an alert appears, and click() presses a dialog
 * button and returns what it started. The tests cover the route to login or main, the forced and
 * optional update dialogs and the error shown when no server answers.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Gives each test a fresh folder for the served config.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ConfigServer configServer;
    private SplashScreen splash;

    @After
    public void stopServer() {
        if (configServer != null) configServer.stop();
    }

    /** Serves the shipped config with each "name": false setting given replaced by true. */
    private void serveConfig(String... enabled) throws Exception {
        // Only the exact text "name": false, with one space after the colon, is replaced; any
        // other spacing leaves the flag off.
        String config = Files.readString(Path.of("stubs/www/config/258"));
        for (String name : enabled) config = config.replace("\"" + name + "\": false", "\"" + name + "\": true");
        Files.createDirectories(folder.getRoot().toPath().resolve("config"));
        Files.writeString(folder.getRoot().toPath().resolve("config/258"), config);
        // Port 8258 is where the app's config request arrives in these tests, served from the
        // folder's config/258.
        configServer = new ConfigServer(8258, folder.getRoot().toPath());
    }

    private Intent click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(splash).getNextStartedActivity();
    }

    private Intent launch() throws Exception {
        // Returns the first started screen, or null once a dialog is up, and null as well after
        // about five seconds with neither.
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null || ShadowAlertDialog.getLatestAlertDialog() != null) return next;
        }
        return null;
    }

    @Test
    public void firstLaunchAppliesConfigAndOpensLogin() throws Exception {
        serveConfig();
        Intent next = launch();

        assertEquals(User.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("type"));
        // The splash finishes itself once it hands over to the next screen.
        assertTrue(splash.isFinishing());
        // Values from the served config land in the static fields: the user API address, the
        // socket address and the first camera's blindspot.
        assertEquals("http://localhost:8259/user/", User.baseUrl);
        assertEquals("ws://localhost:8260", UpdateChecker.socketUrl);
        assertEquals("atv", UpdateChecker.cameras.get(0).get("blindspot"));

        // init() starts the push registration, whose token is kept and saved.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // handleIntent runs onHandleIntent on the test thread, so the token is already set when it
        // returns.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        assertFalse(RegistrationIntentService.registrationToken.isEmpty());
        assertEquals(RegistrationIntentService.registrationToken, AppUtils.notificationRegId);
    }

    @Test
    public void savedUserOpensMain() throws Exception {
        serveConfig();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
        // A stored userID sends the launch to MainActivity instead of login.
        prefs.edit().putString("userID", "42").commit();

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheStore() throws Exception {
        serveConfig("updateAvailable", "forceUpdate");
        // Null because the update dialog appears instead of a started screen.
        assertEquals(null, launch());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the later button, so the store is the only way on.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        assertEquals("market://details?id=com.brivotor.ss", click(AlertDialog.BUTTON_POSITIVE).getDataString());
    }

    @Test
    public void optionalUpdateOpensStoreNowOrContinuesLater() throws Exception {
        serveConfig("updateAvailable");
        launch();
        assertEquals("market://details?id=com.brivotor.ss", click(AlertDialog.BUTTON_POSITIVE).getDataString());

        // Clears the earlier dialog; otherwise launch would see it and return before the new one
        // appears.
        ShadowAlertDialog.reset();
        launch();
        // Choosing later continues the normal launch to login.
        assertEquals(User.class.getName(), click(AlertDialog.BUTTON_NEGATIVE).getComponent().getClassName());
    }

    @Test
    public void serverDownShowsTheError() throws Exception {
        // No config server is started, so the request fails and the error dialog appears instead
        // of a screen.
        assertEquals(null, launch());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Hata oluştu.", shadowOf(dialog).getTitle().toString());
        // The message ends with the source set on ErrorDialog, after the error text and a blank
        // line.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("CoreSplashActivity * getAndroidConfigUrl"));
        assertTrue(dialog.isShowing());
    }
}
