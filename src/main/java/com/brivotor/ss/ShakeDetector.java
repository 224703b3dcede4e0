/*
 * Detects a shake from accelerometer events. Each event is marked strong when its acceleration
 * magnitude exceeds 12 m/s², and SampleWindow keeps a linked list of recent samples trimmed to
 * about half a second of event timestamps, which are in nanoseconds. When the window spans at
 * least a quarter second and three quarters or more of its samples are strong, the window is
 * cleared and the listener's onShake is called. ObjectPool reuses Sample nodes so high-rate events
 * do not allocate.
 */
package com.brivotor.ss;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 12.0f;
    private static final int MIN_DETECTION_COUNT = 4;
    private static final long TIME_THRESHOLD = 500000000;
    private static final long BUFFER_TIME = 250000000;
    
	private final OnShakeListener listener;
	private Sensor accelerometer;
	private final SampleWindow window = new SampleWindow();

	public ShakeDetector(OnShakeListener listener) {
		this.listener = listener;
	}

	private boolean isStrongMotion(SensorEvent event) {
        final float x = event.values[0];
        final float y = event.values[1];
        final float z = event.values[2];

        // Comparing the squared magnitude with the squared threshold avoids a square root: (12, 0,
        // 0) gives 144, which is not above 144 and so is not strong.
        final float force = (x * x) + (y * y) + (z * z);

        final float threshold = SHAKE_THRESHOLD * SHAKE_THRESHOLD;

        return (force > threshold);
    }

	/**
	 * Registers once at the fastest rate, and repeated calls return true without registering
	 * again. Returns false when the device has no accelerometer.
	 */
	public boolean register(SensorManager sensorManager) {
        if (accelerometer != null) {
            return true;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }

        return accelerometer != null;
    }
	
	@Override public void onSensorChanged(SensorEvent event) {
        boolean accel = isStrongMotion(event);
        long timestamp = event.timestamp;

        window.add(timestamp, accel);

        if (window.isShaking()) {
            // Clearing the window means the next shake needs a fresh run of samples, so one burst
            // of shaking is reported once.
            window.clear();

            listener.onShake();
        }
    }

	static class Sample {
        long timestamp;
        boolean accelerated;
        Sample next;
    }

    /** A pool of samples to avoid allocations during sampling. */
    static class ObjectPool {
        private Sample head;

        /**
         * Reuses a recycled node when one exists and allocates otherwise; the caller overwrites
         * every field.
         */
        Sample obtain() {
            Sample sample;
            if (head == null) {
                sample = new Sample();
            } else {
                sample = head;
                head = head.next;
            }
            return sample;
        }

        void recycle(Sample sample) {
            sample.next = head;
            head = sample;
        }
    }

	static class SampleWindow {
        private final ObjectPool pool = new ObjectPool();
        private Sample head;
        private Sample tail;
        private int count;
        private int acceleratedCount;

        void clear() {
            Sample next;
            while ((next = head) != null) {
                head = next.next;
                pool.recycle(next);
            }
            tail = null;
            acceleratedCount = count = 0;
        }

        void add(long timestamp, boolean accelerated) {
            // Old samples are dropped before the new one is added, measured against the new
            // sample's timestamp.
            evictOld(timestamp - TIME_THRESHOLD);

            Sample added = pool.obtain();
            added.timestamp = timestamp;
            added.accelerated = accelerated;
            added.next = null;
            if (tail != null) {
                tail.next = added;
            }
            tail = added;
            if (head == null) {
                head = added;
            }
            count++;

            if (accelerated) {
                acceleratedCount++;
            }
        }

        private void evictOld(long threshold) {
            Sample sample;
            // Removes samples older than 0.5 s but stops once fewer than four remain, so a sparse
            // event stream still keeps a minimum window. Timestamps are compared by their
            // difference.
            while (count >= MIN_DETECTION_COUNT && (sample = head) != null && threshold - sample.timestamp > 0) {
                if (sample.accelerated) {
                    acceleratedCount--;
                }
                count--;

                head = sample.next;
                if (head == null) {
                    tail = null;
                }
                pool.recycle(sample);
            }
        }

        boolean isShaking() {
            // The second condition is three quarters of count computed with shifts: a count of 8
            // needs 4 + 2 = 6 strong samples, and a count of 5 needs 2 + 1 = 3.
            return tail != null
                    && head != null
                    && tail.timestamp - head.timestamp >= BUFFER_TIME
                    && acceleratedCount >= (count >> 1) + (count >> 2);
        }
    }

	@Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public interface OnShakeListener {
        void onShake();
    }
}
