/*
 * Drives MainActivity against a local CampaignServer on a fixed port: setup points UpdateChecker's
 * socket settings at it, starts the activity and waits until the status reads online and the
 * device-info message arrives. Each test then sends JSON events with server.send and reads the
 * app's replies in order with next(). Teardown destroys the activity, waits for offline and only
 * then stops the server, so the next test can open the same port again.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import standin.CampaignServer;

/**
 * The campaign socket through a real socket: MainActivity connects to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignSocketTest {

    private static final int PORT = 18260;

    private CampaignServer server;
    private ActivityController<MainActivity> controller;
    private TextView status;
    private long sensorTime;

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds in all, running queued main-looper
     * work each time so socket callbacks posted to the main thread take effect; fails if the
     * condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private JSONObject next(String event) throws Exception {
        // poll gives null after five seconds, which makes the JSONObject constructor throw, so a
        // missing reply fails the test just as a wrong event name does.
        JSONObject message = new JSONObject(server.received.poll(5, TimeUnit.SECONDS));
        assertEquals(event, message.getString("event_name"));
        return message;
    }

    @Before
    public void connect() throws Exception {
        server = new CampaignServer(PORT);
        // These are set before setup() because onCreate connects at once; pinging is off so the
        // queue holds only the replies each test expects.
        UpdateChecker.socketEnabled = true;
        UpdateChecker.socketUrl = "ws://localhost:" + PORT;
        UpdateChecker.pingEnabled = false;
        AppUtils.deviceId = "dev-1";
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Gives the emulated device an accelerometer, the sensor the shake test feeds its readings
        // to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        status = controller.get().findViewById(R.id.main_status);
        waitFor(() -> "online".contentEquals(status.getText()));
        assertEquals("dev-1", next("first_connection_with_device_info").getString("deviceId"));
    }

    @After
    public void close() throws Exception {
        // destroy runs onDestroy, which disconnects the socket, so the status turns offline before
        // the server stops.
        controller.destroy();
        waitFor(() -> "offline".contentEquals(status.getText()));
        server.stop();
    }

    @Test
    public void pingIsAnsweredWithLatency() throws Exception {
        server.send("{\"event_name\":\"ping\"}");
        assertTrue(next("track_latency_time").has("latency"));
    }

    @Test
    public void pingTaskSendsAPingEveryPingSeconds() throws Exception {
        // A second manager with pinging on at one second; its own first-connection message comes
        // first, and once its handler exists, advancing the main looper one second must produce
        // one ping.
        UpdateChecker.pingEnabled = true;
        UpdateChecker.pingSeconds = 1;
        WebsocketManager manager = new WebsocketManager();
        manager.connect();
        next("first_connection_with_device_info");
        waitFor(() -> manager.handler != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        next("ping");
        // Closes this extra connection so it sends no more pings after the test.
        manager.disconnect(true);
    }

    @Test
    public void campaignOpensTheCampaignPageOrTheBrowser() throws Exception {
        server.send("{\"event_name\":\"campaign\",\"URL\":\"http://localhost/c?id=7\",\"popup\":\"1\"}");
        next("campaign_received");
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/c?id=7&&deviceId=dev-1", page.getStringExtra("url"));

        server.send("{\"event_name\":\"campaign\",\"URL\":\"http://localhost/s#open=safari\",\"popup\":\"1\"}");
        next("campaign_received");
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/s", browser.getDataString());
    }

    /**
     * Four readings of 20 on the x axis, 100 ms apart; sensorTime keeps rising across calls so
     * later shakes never carry older timestamps.
     */
    private void shake() {
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 4; i++) {
            sensorTime += 100_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {20, 0, 0}).setTimestamp(sensorTime).build());
        }
    }

    @Test
    public void shakeSendsShakeServiceOncePerReshakeTime() throws Exception {
        // reshaketime 10 makes a second shake right after the first send nothing for 500 ms, and
        // once the looper advances ten seconds a shake reports again.
        server.send("{\"event_name\":\"shake_enabled\",\"reshaketime\":\"10\"}");
        waitFor(() -> WebsocketManager.shakeEnabled);
        shake();
        assertEquals("dev-1", next("shake_service").getString("deviceId"));
        shake();
        assertNull(server.received.poll(500, TimeUnit.MILLISECONDS));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        shake();
        next("shake_service");
    }
}
