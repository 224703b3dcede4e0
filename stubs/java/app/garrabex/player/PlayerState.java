// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player;

public enum PlayerState {
    LOADED,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETE,
    ERROR
}
