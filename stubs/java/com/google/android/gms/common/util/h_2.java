// Stand-in for Play services' PlatformVersion (generated name h_2).
package com.google.android.gms.common.util;

import android.os.Build;

public class h_2 {

    /** Whether the platform is KitKat (API 19) or later. */
    public static boolean e() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
