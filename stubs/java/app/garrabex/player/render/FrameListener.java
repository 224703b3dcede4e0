// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player.render;

public interface FrameListener {

    void onFrame();
}
