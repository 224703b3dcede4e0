// Stand-in for Google Analytics' screen-view hit builder (generated name g_2).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class g_2 {

    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
