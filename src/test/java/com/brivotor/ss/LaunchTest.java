package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ConfigServer configServer;

    @Before
    public void startServer() throws Exception {
        configServer = new ConfigServer(8258, Path.of("stubs/www").toAbsolutePath());
    }

    @After
    public void stopServer() {
        configServer.stop();
    }

    @Test
    public void launchReachesLogin() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("NEXT " + next + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
