// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import app.garrabex.player.Player;
import app.garrabex.player.PlayerState;
import app.garrabex.player.PlayerStateListener;

import java.io.IOException;

/**
 * Plays the URI on a MediaPlayer whose frames go to a SurfaceTexture; each new frame is passed to
 * the frame listener. States go to the state listener.
 */
public final class VideoPlayer implements Player {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final SurfaceTexture texture = new SurfaceTexture(0);
    private final Surface surface = new Surface(this.texture);
    private final PlayerStateListener listener;
    private FrameListener frameListener;
    private PlayerState state;
    private boolean prepared;
    private boolean preparing;
    private boolean playWhenPrepared;

    public VideoPlayer(final Context context, final Uri uri, final PlayerStateListener listener) {
        this.listener = listener;
        this.texture.setOnFrameAvailableListener(surfaceTexture -> {
            if (this.frameListener != null) {
                this.frameListener.onFrame();
            }
        });
        this.mediaPlayer.setSurface(this.surface);
        this.mediaPlayer.setOnPreparedListener(mp -> {
            this.preparing = false;
            this.prepared = true;
            this.setState(PlayerState.LOADED);
            if (this.playWhenPrepared) {
                this.start();
            }
        });
        this.mediaPlayer.setOnCompletionListener(mp -> this.setState(PlayerState.COMPLETE));
        this.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            this.fail();
            return true;
        });
        try {
            this.mediaPlayer.setDataSource(context, uri);
        } catch (IOException | RuntimeException ex) {
            this.fail();
        }
    }

    public void setFrameListener(final FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void play() {
        if (this.state == PlayerState.ERROR) {
            return;
        }
        this.playWhenPrepared = true;
        if (this.prepared) {
            this.start();
        } else if (!this.preparing) {
            this.preparing = true;
            this.mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void pause() {
        this.playWhenPrepared = false;
        if (this.state == PlayerState.PLAYING) {
            this.mediaPlayer.pause();
            this.setState(PlayerState.PAUSED);
        }
    }

    @Override
    public void stop() {
        this.playWhenPrepared = false;
        if (this.prepared) {
            this.mediaPlayer.stop();
            this.prepared = false;
            this.setState(PlayerState.STOPPED);
        }
    }

    @Override
    public PlayerState getState() {
        return this.state;
    }

    @Override
    public float getDuration() {
        return this.prepared ? this.mediaPlayer.getDuration() / 1000f : 0f;
    }

    @Override
    public float getPosition() {
        return this.state == PlayerState.ERROR ? 0f : this.mediaPlayer.getCurrentPosition() / 1000f;
    }

    public void updateTexture() {
        this.texture.updateTexImage();
    }

    public void release() {
        this.mediaPlayer.release();
        this.surface.release();
        this.texture.release();
    }

    private void start() {
        this.mediaPlayer.start();
        this.setState(PlayerState.PLAYING);
    }

    private void fail() {
        this.prepared = false;
        this.preparing = false;
        this.setState(PlayerState.ERROR);
    }

    private void setState(final PlayerState state) {
        this.state = state;
        this.listener.onStateChanged(this, state);
    }
}
