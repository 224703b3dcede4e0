// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player.render;

import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps the view settings it is given; draws no sphere of its own, each frame only clears the
 * surface. Degrees are read back from the view matrix.
 */
public final class PanoramaRenderer implements GLSurfaceView.Renderer {

    private final float[] viewMatrix = new float[16];
    private boolean frameAvailable;
    private int blindSpotMode;
    private float blindSpotValue;
    private Bitmap blindSpotImage;
    private int blindSpotPosition;
    private float blindSpotScale;
    private int displayRotation;
    private int orientation;
    private float fieldOfView;
    private int format;
    private boolean hitOnFocus;
    private float viewRotation;
    private float touchX;
    private float touchY;

    public PanoramaRenderer(final PanoramaView view) {
        Matrix.setIdentityM(this.viewMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        this.frameAvailable = false;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void markFrameAvailable() {
        this.frameAvailable = true;
    }

    public void setViewMatrix(final float[] matrix) {
        System.arraycopy(matrix, 0, this.viewMatrix, 0, 16);
    }

    /**
     * Yaw of the looking direction (the view matrix's inverse applied to -Z), in degrees.
     */
    public float getHorizontalDegrees() {
        return (float) Math.toDegrees(Math.atan2(-this.viewMatrix[2], this.viewMatrix[10]));
    }

    /**
     * Pitch of the looking direction, in degrees; positive looks up.
     */
    public float getVerticalDegrees() {
        return (float) Math.toDegrees(Math.asin(-this.viewMatrix[6]));
    }

    /**
     * Azimuth, pitch and roll of the view matrix, in radians.
     */
    public float[] getOrientation() {
        return SensorManager.getOrientation(this.viewMatrix, new float[3]);
    }

    public void setDisplayRotation(final int degrees, final int orientation) {
        this.displayRotation = degrees;
        this.orientation = orientation;
    }

    public void setBlindSpot(final int mode, final float value) {
        this.blindSpotMode = mode;
        this.blindSpotValue = value;
    }

    public void setBlindSpotImage(final Bitmap bitmap) {
        this.blindSpotImage = bitmap;
    }

    public void setBlindSpotPosition(final int position) {
        this.blindSpotPosition = position;
    }

    public void setBlindSpotScale(final float scale) {
        this.blindSpotScale = scale;
    }

    public void setFieldOfView(final float fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    public void setFormat(final int format) {
        this.format = format;
    }

    public void setHitOnFocus(final boolean hitOnFocus) {
        this.hitOnFocus = hitOnFocus;
    }

    public void setViewRotation(final float viewRotation) {
        this.viewRotation = viewRotation;
    }

    public void onTouchDown(final float x, final float y) {
        this.touchX = x;
        this.touchY = y;
    }
}
