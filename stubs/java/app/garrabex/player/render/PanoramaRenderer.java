// Stand-in for the 360 player library's renderer (app.garrabex.player): keeps only the view matrix,
// draws no sphere (each frame only clears the surface); the setters the view calls have empty bodies.
package app.garrabex.player.render;

import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Degrees are read back from the view matrix.
 */
public final class PanoramaRenderer implements GLSurfaceView.Renderer {

    private final float[] viewMatrix = new float[16];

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
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void markFrameAvailable() {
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
    }

    public void setBlindSpot(final int mode, final float value) {
    }

    public void setBlindSpotImage(final Bitmap bitmap) {
    }

    public void setBlindSpotPosition(final int position) {
    }

    public void setBlindSpotScale(final float scale) {
    }

    public void setFieldOfView(final float fieldOfView) {
    }

    public void setFormat(final int format) {
    }

    public void setHitOnFocus(final boolean hitOnFocus) {
    }

    public void setViewRotation(final float viewRotation) {
    }

    public void onTouchDown(final float x, final float y) {
    }
}
