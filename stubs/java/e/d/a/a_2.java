// Stand-in for Flurry's agent (generated name e.d.a.a_2).
package e.d.a;

import android.content.Context;
import android.util.Log;

/**
 * Calls only log their arguments; the real agent also records and sends them.
 */
public class a_2 {
    private static final String TAG = "Flurry";

    public static void b(boolean logEnabled) {
        Log.i(TAG, "log enabled " + logEnabled);
    }

    public static void a(Context context, String apiKey) {
        Log.i(TAG, "init " + context.getPackageName() + " key " + apiKey);
    }

    public static void d(String versionName) {
        Log.i(TAG, "version " + versionName);
    }

    public static void c(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void a(long continueSessionMillis) {
        Log.i(TAG, "continue session ms " + continueSessionMillis);
    }

    public static void a(boolean captureUncaughtExceptions) {
        Log.i(TAG, "capture uncaught exceptions " + captureUncaughtExceptions);
    }

    public static void b(String eventName) {
        Log.i(TAG, "event " + eventName);
    }
}
