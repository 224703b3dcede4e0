// Stand-in for Google Analytics' Tracker (generated name j_2).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Each method only logs; unlike the library's Tracker, nothing is stored or sent.
 */
public class j_2 {
    private final String a;

    j_2(String config) {
        this.a = config;
    }

    public void h(String clientId) {
        Log.i("GAv4", a + " client id " + clientId);
    }

    public void g(String appVersion) {
        Log.i("GAv4", a + " app version " + appVersion);
    }

    public void h(long sessionTimeoutSeconds) {
        Log.i("GAv4", a + " session timeout " + sessionTimeoutSeconds);
    }

    public void i(String screenName) {
        Log.i("GAv4", a + " screen " + screenName);
    }

    public void a(Map<String, String> hit) {
        Log.i("GAv4", a + " send " + hit);
    }
}
