// Stand-in for a tracking library's tracker.
package lib.tracking.core.events;

import android.util.Log;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(ScreenEvent event) {
        Log.i("Tracker", event.name + " " + event.attributes);
    }
}
