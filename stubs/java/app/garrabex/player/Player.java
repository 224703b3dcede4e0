// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player;

public interface Player {

    void play();

    void pause();

    void stop();

    PlayerState getState();

    /**
     * Seconds; 0 until the media is loaded.
     */
    float getDuration();

    /**
     * Seconds played.
     */
    float getPosition();
}
