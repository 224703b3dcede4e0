// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player;

public enum NavigationMode {
    MOTION,
    TOUCH
}
