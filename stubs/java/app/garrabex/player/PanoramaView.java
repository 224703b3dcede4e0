// Stand-in for the 360 player library (app.garrabex.player).
package app.garrabex.player;

import android.graphics.Bitmap;
import android.view.View;

public interface PanoramaView {

    void setPlayer(Player player);

    void setNavigationMode(NavigationMode navigationMode);

    void setBlindSpotImage(Bitmap bitmap);

    void setBlindSpotPosition(int position);

    void setBlindSpotScale(float scale);

    void setBlindSpot(int mode, float value);

    View getView();

    void releaseController();
}
