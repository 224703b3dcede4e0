// Stand-in for an analytics library's agent.
package lib.analytics.agent;

import android.util.Log;

import java.util.Map;

/**
 * Only logs each call; the library would record and send events.
 */
public class Analytics {

    public static void logEvent(String eventName) {
        Log.i("Analytics", eventName);
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        Log.i("Analytics", eventName + " " + params);
    }

    public static void logEvent(String eventName, Map<String, String> params, boolean timed) {
        Log.i("Analytics", eventName + " " + params + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String eventName) {
        Log.i("Analytics", "end " + eventName);
    }
}
