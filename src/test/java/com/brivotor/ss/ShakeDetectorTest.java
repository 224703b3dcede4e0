package com.brivotor.ss;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * A shake: samples spanning at least 1/4 s, at least 3/4 of them accelerated; then a fresh window.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private int shakes;
    private final ShakeDetector detector = new ShakeDetector(() -> shakes++);

    /** One sample at ms milliseconds, strong (20 m/s²) or at rest (9.8 m/s²). */
    private void sample(long ms, boolean strong) {
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {strong ? 20 : 9.8f, 0, 0}).setTimestamp(ms * 1_000_000L).build());
    }

    @Test
    public void shakeNeedsAQuarterSecondOfMostlyStrongSamples() {
        sample(0, true);
        sample(100, true);
        sample(200, true);
        assertEquals(0, shakes);
        sample(250, true);
        assertEquals(1, shakes);

        // A fresh window: the next quarter second starts again.
        sample(300, true);
        sample(400, true);
        sample(500, true);
        assertEquals(1, shakes);
        sample(550, true);
        assertEquals(2, shakes);

        // Two of four strong is below 3/4.
        sample(600, false);
        sample(700, true);
        sample(800, false);
        sample(900, true);
        assertEquals(2, shakes);
    }
}
