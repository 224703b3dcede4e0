/*
 * Shows a panorama on an OpenGL ES 2 surface and turns device motion or touch drags into the view
 * matrix handed to PanoramaRenderer. The constructor picks a rotation sensor, falls back to touch
 * navigation when none exists, sets an initial view and registers for sensor events. Sensor events
 * and touch drags each build a 16-float matrix, pass it to the renderer, then ask for a redraw
 * through a throttled requestRender. Decoded video frames arrive through onFrame from the
 * VideoPlayer given to setPlayer. navigationMode, the drag offsets and rotationOffsetX are shared
 * by every path that builds a matrix, and display rotation reaches the renderer only in motion
 * mode.
 */
package app.garrabex.player.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import app.garrabex.player.NavigationMode;
import app.garrabex.player.Player;

public final class PanoramaView extends GLSurfaceView implements SensorEventListener, app.garrabex.player.PanoramaView, FrameListener {

    /**
     * Public and set to 2 in the constructor, the same value passed to setEGLContextClientVersion;
     * no method here reads it.
     */
    public int contextVersion;
    private Activity activity;
    private VideoPlayer controller;
    /**
     * Degrees: 0, 90, 180, or -90 for ROTATION_270, as set by updateDisplayRotation.
     */
    private int displayRotation;
    /**
     * Latest per-event delta rotation as x, y, z, w, written by the integrating branch of
     * onSensorChanged; stays all zero until that branch sees its second event.
     */
    private final float[] quaternion;
    /**
     * Set once accumulatedMatrix has been seeded from the first integrated sample; later samples
     * multiply into it instead.
     */
    private boolean initialized;
    private PanoramaRenderer renderer;
    private float[] sensorMatrix;
    /**
     * Running product of every integrated delta rotation; previousMatrix holds its value from
     * before the latest multiply.
     */
    private float[] accumulatedMatrix;
    private float[] previousMatrix;
    /**
     * accumulatedMatrix turned 90 degrees about X, the matrix the integrating branch gives the
     * renderer.
     */
    private float[] orientationMatrix;
    private NavigationMode navigationMode;
    private SensorManager sensorManager;
    private Sensor sensor;
    private double lastTimestamp;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Drag totals in degrees, 0.1 per pixel moved, kept in both modes; motion mode uses only
     * horizontalOffset, as a Z turn subtracted from rotationOffsetX.
     */
    private float horizontalOffset;
    private float verticalOffset;
    /**
     * Extra yaw in degrees added into every matrix built from offsets here, in both navigation
     * modes.
     */
    private float rotationOffsetX;
    private float fieldOfView;

    public PanoramaView(Activity activity) {
        super(activity);
        this.quaternion = new float[4];
        this.sensorMatrix = new float[16];
        this.accumulatedMatrix = new float[16];
        this.previousMatrix = new float[16];
        this.initialized = false;
        this.orientationMatrix = new float[16];
        this.rotationOffsetX = 0.0f;
        this.contextVersion = 2;
        this.lastRenderTime = 0L;
        this.rendering = false;
        this.activity = activity;
        this.navigationMode = NavigationMode.MOTION;
        this.controller = null;
        this.lastTouchX = 0.0f;
        this.lastTouchY = 0.0f;
        this.horizontalOffset = 0.0f;
        this.verticalOffset = 0.0f;
        Log.i("Garrabex", "Setting up context");
        this.setEGLContextClientVersion(2);
        Log.i("Garrabex", "Creating render engine");
        this.renderer = new PanoramaRenderer(this);
        Log.i("Garrabex", "Setting up render engine");
        this.setRenderer(this.renderer);
        this.displayRotation = 0;
        this.activity.getWindowManager().getDefaultDisplay().getDisplayId();
        // Maps the display rotation to degrees; ROTATION_0 and any other value leave 0.
        switch (this.activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: {
                this.displayRotation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                this.displayRotation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                this.displayRotation = 270;
                break;
            }
        }
        // This recomputes displayRotation, so the renderer gets -90 for ROTATION_270, not the 270
        // set above.
        this.updateDisplayRotation();
        // Initial view built while every offset is still zero, so it is 90 degrees about Z then 90
        // about Y; the touch path later builds its matrix without the Z turn and with
        // horizontalOffset negated.
        final float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, 90.0f, 0.0f, 0.0f, 1.0f);
        Matrix.rotateM(matrix, 0, -this.verticalOffset, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(matrix, 0, 90.0f + this.horizontalOffset + this.rotationOffsetX, 0.0f, 1.0f, 0.0f);
        this.renderer.setViewMatrix(matrix);
        // Frames are drawn only when a frame or sensor update asks for one.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Log.i("Garrabex", "Setting focus");
        this.requestFocus();
        this.setFocusableInTouchMode(true);
        Log.i("Garrabex", "Enabling sensors");
        this.sensorManager = (SensorManager) this.getContext().getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager.getSensorList(Sensor.TYPE_ALL);
        // The game rotation vector needs API 18. It has no magnetometer input, so it is preferred,
        // with the rotation vector as fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
            if (this.sensor == null) {
                this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            }
        } else {
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        // Without either rotation sensor the view starts in touch mode and no listener is
        // registered, so onSensorChanged never fires; setNavigationMode keeps it in touch mode.
        if (this.sensor == null) {
            this.navigationMode = NavigationMode.TOUCH;
        } else {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    public final void onFrame() {
        // Marks the new video frame, then calls the base requestRender directly, so frame redraws
        // bypass the 33 ms throttle in this class's requestRender.
        if (this.renderer != null) {
            this.renderer.markFrameAvailable();
        }
        super.requestRender();
    }

    @Override
    public final void setBlindSpot(int mode, float value) {
        if (this.renderer != null) {
            this.renderer.setBlindSpot(mode, value);
        }
    }

    @Override
    public final void setPlayer(final Player player) {
        // The cast throws ClassCastException for any Player that is not a VideoPlayer; registering
        // this view as frame listener is what makes onFrame fire.
        this.controller = (VideoPlayer) player;
        this.controller.setFrameListener(this);
    }

    public final void setOptionEnabled(final boolean enabled) {
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Releases the player, stops sensor updates and drops the player reference, so later
     * pauseController calls do nothing; no method here registers the sensor again.
     */
    public final void releaseController() {
        if (this.controller != null) {
            this.controller.release();
        }
        this.sensorManager.unregisterListener(this);
        this.controller = null;
    }

    public final void pauseController() {
        // Asks the player to update its texture; any exception from the player is swallowed and
        // the call returns normally.
        try {
            if (this.controller != null) {
                this.controller.updateTexture();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Unlike the constructor's switch, ROTATION_270 maps to -90 here. In motion mode that value
     * goes to the renderer, for example -90 for ROTATION_270; in touch mode the renderer gets 0
     * whatever the display rotation.
     */
    public final void updateDisplayRotation() {
        this.displayRotation = 0;
        switch (this.activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: {
                this.displayRotation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                this.displayRotation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                this.displayRotation = -90;
                break;
            }
        }
        if (this.navigationMode == NavigationMode.MOTION) {
            this.renderer.setDisplayRotation(this.displayRotation, this.activity.getResources().getConfiguration().orientation);
            return;
        }
        this.renderer.setDisplayRotation(0, this.activity.getResources().getConfiguration().orientation);
    }

    /**
     * These three getters read back from the renderer, not from this view's offsets.
     */
    public final float getHorizontalDegrees() {
        return this.renderer.getHorizontalDegrees();
    }

    public final float[] getOrientation() {
        return this.renderer.getOrientation();
    }

    public final float getVerticalDegrees() {
        return this.renderer.getVerticalDegrees();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    @Override
    public final void onSensorChanged(final SensorEvent sensorEvent) {
        // Any exception while building a matrix is swallowed, dropping only that event.
        try {
            // In touch mode sensor events are ignored even though the listener stays registered.
            if (this.navigationMode == NavigationMode.TOUCH) {
                return;
            }
            // Unreliable readings are discarded.
            if (sensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                Log.w("Garrabex", "Gyroscope sensor data reported unreliable.");
                return;
            }
            // This and the two rotation-vector branches below convert the event to a matrix, turn
            // it about Z by rotationOffsetX minus horizontalOffset and 90 degrees about X, then
            // hand it over; example: rotationOffsetX 10 and horizontalOffset 5 give a 5 degree Z
            // turn.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                final float[] rotationMatrix = new float[16];
                SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
                Matrix.rotateM(rotationMatrix, 0, this.rotationOffsetX - this.horizontalOffset, 0.0f, 0.0f, 1.0f);
                Matrix.rotateM(rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
                if (this.renderer != null) {
                    this.renderer.setViewMatrix(rotationMatrix);
                }
                if (this.renderer != null) {
                    // requestRender here is the throttled one, so sensor events closer than 33 ms
                    // apart update the matrix without a redraw request; a later accepted request
                    // draws the latest matrix.
                    this.requestRender();
                }
                return;
            }
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                final float[] rotationMatrix = new float[16];
                SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
                Matrix.rotateM(rotationMatrix, 0, this.rotationOffsetX - this.horizontalOffset, 0.0f, 0.0f, 1.0f);
                Matrix.rotateM(rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
                if (this.renderer != null) {
                    this.renderer.setViewMatrix(rotationMatrix);
                }
                if (this.renderer != null) {
                    this.requestRender();
                    return;
                }
                return;
            } else {
                if (sensorEvent.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                    final float[] rotationMatrix = new float[16];
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
                    Matrix.rotateM(rotationMatrix, 0, this.rotationOffsetX - this.horizontalOffset, 0.0f, 0.0f, 1.0f);
                    Matrix.rotateM(rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
                    if (this.renderer != null) {
                        this.renderer.setViewMatrix(rotationMatrix);
                    }
                    if (this.renderer != null) {
                        this.requestRender();
                        return;
                    }
                    return;
                } else {
                    // This branch integrates angular rates into an orientation instead of reading
                    // an absolute one.
                    if (sensorEvent.sensor.getType() == 534535) {
                        // The first event only stores its timestamp, since no interval exists yet.
                        if (this.lastTimestamp != 0.0) {
                            // elapsed time in seconds since the previous event
                            final double elapsedSeconds = (sensorEvent.timestamp - this.lastTimestamp) * 9.999999717180685E-10;
                            float axisX = sensorEvent.values[0];
                            float axisY = -sensorEvent.values[1];
                            float axisZ = -sensorEvent.values[2];
                            // The axis is normalised only above 0.1; at lower speeds the raw
                            // vector is used rather than dividing by a near-zero length.
                            final float angularSpeed = (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
                            if (angularSpeed > 0.1f) {
                                axisX /= angularSpeed;
                                axisY /= angularSpeed;
                                axisZ /= angularSpeed;
                            }
                            // Half the rotation angle; example: 2 rad/s over 0.01 s gives 0.01, so
                            // sin is about 0.01 and cos about 0.99995.
                            final double halfAngle = (float) (angularSpeed * elapsedSeconds / 2.0);
                            final float sin = (float) Math.sin(halfAngle);
                            final float cos = (float) Math.cos(halfAngle);
                            this.quaternion[0] = axisX * sin;
                            this.quaternion[1] = axisY * sin;
                            this.quaternion[2] = sin * axisZ;
                            this.quaternion[3] = cos;
                        }
                        this.lastTimestamp = sensorEvent.timestamp;
                        final float[] sensorMatrix = new float[16];
                        // getRotationMatrixFromVector reads the fourth value as the scalar part,
                        // matching the x, y, z, w order written above.
                        SensorManager.getRotationMatrixFromVector(sensorMatrix, this.quaternion);
                        this.sensorMatrix = sensorMatrix.clone();
                        if (!this.initialized) {
                            this.accumulatedMatrix = this.sensorMatrix.clone();
                            this.initialized = true;
                        } else {
                            // The old value is copied first because multiplyMM must not write into
                            // one of its input arrays; the product applies the new delta on top of
                            // the accumulated rotation.
                            this.previousMatrix = this.accumulatedMatrix.clone();
                            Matrix.multiplyMM(this.accumulatedMatrix, 0, this.sensorMatrix, 0, this.previousMatrix, 0);
                        }
                        // Only the 90 degree X turn is applied here; rotationOffsetX and
                        // horizontalOffset do not enter this branch, and it does not ask for a
                        // redraw itself.
                        this.orientationMatrix = this.accumulatedMatrix.clone();
                        Matrix.rotateM(this.orientationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
                        if (this.renderer == null) {
                            return;
                        }
                        this.renderer.setViewMatrix(this.orientationMatrix);
                    }
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        // Other actions only update the last touch point.
        switch (motionEvent.getAction()) {
            default: {
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Touch-down is forwarded to the renderer in both modes.
                this.renderer.onTouchDown(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: a 50 px move right adds 5 degrees to horizontalOffset; in touch mode
                // with rotationOffsetX 0 the Y turn becomes 85 degrees.
                this.horizontalOffset += (x - this.lastTouchX) * 0.1f;
                this.verticalOffset += (y - this.lastTouchY) * 0.1f;
                // Motion mode keeps the offsets for the sensor branches and returns before the
                // sleep, so only touch-mode moves and other actions pause.
                if (this.navigationMode == NavigationMode.MOTION) {
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    return true;
                }
                final float[] matrix = new float[16];
                Matrix.setIdentityM(matrix, 0);
                Matrix.rotateM(matrix, 0, -this.verticalOffset, 1.0f, 0.0f, 0.0f);
                Matrix.rotateM(matrix, 0, -this.horizontalOffset + 90.0f + this.rotationOffsetX, 0.0f, 1.0f, 0.0f);
                this.renderer.setViewMatrix(matrix);
                this.requestRender();
                break;
            }
        }
        try {
            // Pauses the calling thread 33 ms per handled event, spacing out drag matrices at
            // about the same rate as the render throttle.
            Thread.sleep(33L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Recording the point after every action makes the next move a delta from here; a down
        // event sets the start of a drag.
        this.lastTouchX = x;
        this.lastTouchY = y;
        return true;
    }

    /**
     * Throttle state for requestRender: time of the last accepted request in milliseconds, and a
     * flag set while a call is inside the check.
     */
    private long lastRenderTime;
    private boolean rendering;

    @Override
    public final void requestRender() {

        // is busy
        if (this.rendering) {
            return;
        }

        this.rendering = true;

        long currentTime = System.currentTimeMillis();
        // Requests within 33 ms of the last accepted one are dropped, not queued; example: last
        // 1000, now 1020 is dropped, now 1040 passes and records 1040.
        if (currentTime - this.lastRenderTime > 33L) {
            super.requestRender();
            this.lastRenderTime = currentTime;
        }

        this.rendering = false;
    }

    @Override
    public final void setBlindSpotImage(final Bitmap bitmap) {
        this.renderer.setBlindSpotImage(bitmap);
    }

    @Override
    public final void setBlindSpotPosition(final int position) {
        this.renderer.setBlindSpotPosition(position);
    }

    @Override
    public final void setBlindSpotScale(final float scale) {
        this.renderer.setBlindSpotScale(scale);
    }

    public final void setFieldOfView(final float fieldOfView) {
        this.fieldOfView = fieldOfView;
        this.renderer.setFieldOfView(this.fieldOfView);
    }

    public final void setFormat(final int format) {
        if (this.renderer != null) {
            this.renderer.setFormat(format);
        }
    }

    public final void setHitOnFocus(final boolean hitOnFocus) {
        this.renderer.setHitOnFocus(hitOnFocus);
    }

    @Override
    public final void setNavigationMode(final NavigationMode navigationMode) {
        // Without a rotation sensor any requested mode becomes touch, and the renderer gets
        // display rotation 0.
        if (this.sensor == null) {
            this.navigationMode = NavigationMode.TOUCH;
            this.renderer.setDisplayRotation(0, this.activity.getResources().getConfiguration().orientation);
            return;
        }
        this.navigationMode = navigationMode;
        // Switching to touch rebuilds the drag matrix at once from the stored offsets, so the view
        // moves to the last drag position instead of keeping the sensor pose.
        if (this.navigationMode == NavigationMode.TOUCH) {
            this.renderer.setDisplayRotation(0, this.activity.getResources().getConfiguration().orientation);
            final float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, -this.verticalOffset, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(matrix, 0, -this.horizontalOffset + 90.0f + this.rotationOffsetX, 0.0f, 1.0f, 0.0f);
            this.renderer.setViewMatrix(matrix);
            return;
        }
        // Switching to motion only restores the display rotation; the view matrix changes on the
        // next sensor event.
        this.renderer.setDisplayRotation(this.displayRotation, this.activity.getResources().getConfiguration().orientation);
    }

    public final void setViewRotation(final float rotation) {
        this.renderer.setViewRotation(rotation);
    }

    /**
     * In touch mode the view is rebuilt at once with the new yaw; in motion mode the value takes
     * effect on the next rotation-vector sensor event.
     */
    public final void setViewRotationOffsetX(final float rotationOffsetX) {
        this.rotationOffsetX = rotationOffsetX;
        if (this.navigationMode == NavigationMode.TOUCH) {
            this.renderer.setDisplayRotation(0, this.activity.getResources().getConfiguration().orientation);
            final float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            Matrix.rotateM(matrix, 0, -this.verticalOffset, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(matrix, 0, -this.horizontalOffset + 90.0f + this.rotationOffsetX, 0.0f, 1.0f, 0.0f);
            this.renderer.setViewMatrix(matrix);
        }
    }
}
