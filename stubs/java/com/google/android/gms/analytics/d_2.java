// Stand-in for Google Analytics' GoogleAnalytics (generated name d_2).
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * a(int) reads only the resource's entry name, not the tracker settings the library loads.
 */
public class d_2 {
    private static d_2 instance;
    private final Context a;

    private d_2(Context context) {
        this.a = context;
    }

    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2(context.getApplicationContext());
        }
        return instance;
    }

    public j_2 a(int configResId) {
        return new j_2(a.getResources().getResourceEntryName(configResId));
    }
}
