// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.garrabex.player.render.VideoPlayer;

public final class PlayerFactory {

    public static app.garrabex.player.render.PanoramaView createView(Activity activity) {
        return new app.garrabex.player.render.PanoramaView(activity);
    }

    public static VideoPlayer createPlayer(Context context, Uri uri, PlayerStateListener listener) {
        return new VideoPlayer(context, uri, listener);
    }
}
