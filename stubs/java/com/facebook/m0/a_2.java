// Stand-in for the Facebook SDK's app events logger (AppEventsLogger) under the name the code calls.
package com.facebook.m0;

import android.content.Context;
import android.util.Log;

public final class a_2 {
    public static void a(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getClass().getName());
    }

    public static void b(Context context) {
        Log.i("AppEventsLogger", "deactivateApp " + context.getClass().getName());
    }
}
