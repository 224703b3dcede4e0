/*
 * Runs VideoPlayer360Activity on Robolectric's ShadowMediaPlayer, whose players play the durations
 * registered per URL with addMediaInfo, and records every player as it is created so tests can
 * check each one's state in creation order. launch sets the activity up and idles the main looper
 * so queued preparation and start run, and tearDown takes a still-running activity through pause,
 * stop and destroy. The last two tests leave the activity aside and drive a PanoramaView from
 * PlayerFactory directly with touch events and a rotation-vector sensor.
 */
package com.brivotor.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.garrabex.player.NavigationMode;
import app.garrabex.player.PlayerFactory;
import app.garrabex.player.render.PanoramaView;

import com.brivotor.ss.proje.vr360.VideoPlayer360Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The 360 video screen on Robolectric's MediaPlayer, and the 360 view's touch and sensor input.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayer360Test {

    /**
     * These URLs are only keys for ShadowMediaPlayer's media info; nothing is fetched.
     */
    private static final String FILE_URL = "http://127.0.0.1/video.mp4";
    private static final String HD_URL = "http://127.0.0.1/cam-hd";
    private static final String SD_URL = "http://127.0.0.1/cam-sd";

    /**
     * The index is creation order: a stream swap or a return to the screen creates a new player,
     * so players.get(1) is the second one made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<VideoPlayer360Activity> controller;

    @Before
    public void setUp() {
        // Cleared before each launch so a value left by another test does not change how the
        // screen starts.
        AppUtils.video360Warning = false;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // onPause ends the poller thread.
        if (controller != null && !controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    private VideoPlayer360Activity launch(Intent intent) {
        controller = Robolectric.buildActivity(VideoPlayer360Activity.class, intent).setup();
        // Runs the posted preparation so the player has reached STARTED when launch returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private VideoPlayer360Activity launchFile() {
        // MediaInfo(65000, 0) is a 65,000 ms video with no preparation delay; 65 s is the 01:05
        // shown at the end of the first test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE_URL), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer360Activity.class)
                .putExtra("videoURL", FILE_URL).putExtra("blindspot", "").putExtra("blindspot_scale", "");
        return launch(intent);
    }

    private static int imageOf(Activity activity, int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, so button icons
        // compare as R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fileVideoPlaysPausesAndClosesAtItsEnd() throws Exception {
        VideoPlayer360Activity activity = launchFile();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(R.drawable.btn_pause, imageOf(activity, R.id.video360_playbutton));

        activity.findViewById(R.id.video360_playbutton).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        assertEquals(R.drawable.btn_play, imageOf(activity, R.id.video360_playbutton));
        activity.findViewById(R.id.video360_playbutton).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The poller runs on its own thread; the player's clock is the main looper's.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            // Each round gives the poller 40 ms of real time and moves the looper clock 1 s; about
            // 65 rounds play the 65 s video, and the cap of 200 ends a run that never finishes.
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(activity.isFinishing());
        // Elapsed over total as mm:ss: 65,000 ms is 1 min 5 s on both sides.
        assertEquals("01:05/01:05", ((TextView) activity.findViewById(R.id.video360_time)).getText().toString());
    }

    @Test
    public void cameraHdButtonSwapsTheStream() {
        HashMap<String, String> camera = new HashMap<>();
        camera.put("url1", HD_URL);
        camera.put("url2", SD_URL);
        camera.put("blindspot", "atv");
        camera.put("blindspot_scale", "2.0");
        // Camera 0 plays url1 first and url2 after the HD toggle; the "camera" extra gives the
        // index as a string.
        UpdateChecker.cameras = new ArrayList<>(List.of(camera));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HD_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SD_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));

        VideoPlayer360Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(), VideoPlayer360Activity.class).putExtra("camera", "0"));
        assertEquals(DataSource.toDataSource(HD_URL), players.get(0).getDataSource());
        // A camera stream shows neither progress bar nor play button.
        assertEquals(View.GONE, activity.findViewById(R.id.video360_progressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video360_playbutton).getVisibility());

        // The toggle releases player 0 (END) and creates player 1 on the SD stream; the button's
        // icon becomes btn_hd.
        activity.findViewById(R.id.video360_hd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(DataSource.toDataSource(SD_URL), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        assertEquals(R.drawable.btn_hd, imageOf(activity, R.id.video360_hd));

        // Toggled again while the HD stream still loads: the loading player is released too.
        activity.findViewById(R.id.video360_hd).performClick();
        // Both clicks run before any idle, so player 2 on the HD stream is released before it
        // starts and player 3 is the one that plays.
        activity.findViewById(R.id.video360_hd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(3).getState());
    }

    @Test
    public void leavingReleasesThePausedVideoAndComingBackPlaysItAgain() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor must exist before launch for the screen to register a
        // listener; pausing the video keeps it registered.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        VideoPlayer360Activity activity = launchFile();
        activity.findViewById(R.id.video360_playbutton).performClick();
        assertFalse(shadowOf(sensorManager).getListeners().isEmpty());

        // onPause releases the paused player and unregisters the sensor listener.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());

        // Resume builds player 1 and starts it although the video was paused on leaving.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        activity.findViewById(R.id.video360_playbutton).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(1).getState());
    }

    @Test
    public void turningTheVideoToLandscapeKeepsItThere() {
        launchFile();
        Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After a change to landscape the activity requests landscape, which pins the orientation.
        controller.configurationChange(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
    }

    @Test
    public void touchCardboardAndExpandButtons() {
        VideoPlayer360Activity activity = launchFile();
        activity.findViewById(R.id.video360_touchbutton).performClick();
        assertEquals(R.drawable.btn_touch_hl, imageOf(activity, R.id.video360_touchbutton));

        // Cardboard forces motion, and touch cannot be chosen while it is on.
        activity.findViewById(R.id.video360_cardboard).performClick();
        // With cardboard on, the touch highlight is dropped and a touch click changes nothing.
        assertEquals(R.drawable.btn_cardboard_hl, imageOf(activity, R.id.video360_cardboard));
        assertEquals(R.drawable.btn_touch, imageOf(activity, R.id.video360_touchbutton));
        activity.findViewById(R.id.video360_touchbutton).performClick();
        assertEquals(R.drawable.btn_touch, imageOf(activity, R.id.video360_touchbutton));
        activity.findViewById(R.id.video360_cardboard).performClick();
        assertEquals(R.drawable.btn_cardboard, imageOf(activity, R.id.video360_cardboard));

        // The expand button switches its icon to the collapse one.
        activity.findViewById(R.id.video360_space).performClick();
        assertEquals(R.drawable.ic_action_collapse, imageOf(activity, R.id.video360_space));
    }

    @Test
    public void touchDragTurnsTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanoramaView view = PlayerFactory.createView(activity);
        view.setNavigationMode(NavigationMode.TOUCH);

        // Both events have time 0; the move is 200 px right and 100 px down from the press.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 200, 0));
        // 0.1 degree per pixel: 20 degrees off the initial 90 of yaw, 10 degrees up.
        assertEquals(70f, view.getHorizontalDegrees(), 0.01f);
        assertEquals(10f, view.getVerticalDegrees(), 0.01f);
    }

    @Test
    public void rotationVectorSetsTheViewInMotionMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before createView so the view finds it and registers for it.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensorManager).addSensor(sensor);
        PanoramaView view = PlayerFactory.createView(activity);

        // Device turned 60 degrees about X, then tilted by the view's 90.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {0.5f, 0f, 0f})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(1L).build());
        // Vertical is 60 − 90 = −30; yaw stays 0 since the rotation is about X alone.
        assertEquals(0f, view.getHorizontalDegrees(), 0.01f);
        assertEquals(-30f, view.getVerticalDegrees(), 0.01f);

        // A drag in motion mode is kept; switching to touch turns the view as a touch drag does.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 200, 0));
        view.setNavigationMode(NavigationMode.TOUCH);
        // The same 70 and 10 as in touchDragTurnsTheView: touch mode applies the drag from the
        // initial 90 of yaw and leaves the sensor's pose behind.
        assertEquals(70f, view.getHorizontalDegrees(), 0.01f);
        assertEquals(10f, view.getVerticalDegrees(), 0.01f);
    }
}
