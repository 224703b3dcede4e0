// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player;

public interface PlayerStateListener {

    void onStateChanged(Player player, PlayerState state);
}
