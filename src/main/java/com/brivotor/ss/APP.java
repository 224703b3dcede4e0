/*
 * Initializes process-wide services when the application starts and hands out a lazily built
 * tracker. onCreate seeds BaseActivity's static deviceName and deviceId, reads key and secret
 * string resources, and builds one device identifier that it passes to two of the SDK setups it
 * configures. getTracker is synchronized, so concurrent callers share a single tracker instance.
 */
package com.brivotor.ss;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.j_2;

import e.i.e.a.b.w;

import f.b.a.a.c_2;

public class APP extends Application {
    private static String twitterKey;
    private static String twitterSecret;

    public j_2 tracker;

    public synchronized j_2 getTracker() {
        if (tracker == null) {
            d_2 analytics = d_2.a(this);
            tracker = analytics.a(R.xml.app_tracker);
        }

        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        c.n.a_2.d(getBaseContext());

        BaseActivity.deviceName = "APP_LAUNCH";
        BaseActivity.deviceId = "onCreate";

        twitterKey = getBaseContext().getString(R.string.twitter_key);
        twitterSecret = getBaseContext().getString(R.string.twitter_secret);

        // The identifier is ANDROID_ID, or a fixed string when that is null, joined to
        // Build.SERIAL with a hyphen; for example "abc" with serial "XYZ" gives "abc-XYZ".
        String androidID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        if (androidID == null) {
            androidID = "0000000000000000";
        }

        androidID += "-" + Build.SERIAL;

        w authConfig = new w(twitterKey, twitterSecret);
        c_2.a(this, new e.b.a.a_2(), new e.i.e.a.a_2(authConfig));
        e.b.a.a_2.a(androidID);

        e.d.a.a_2.b(false);
        e.d.a.a_2.a(this, getString(R.string.flurry_api_key));
        e.d.a.a_2.d("1.5.0");
        e.d.a.a_2.c(androidID);
        e.d.a.a_2.a(30000L);
        e.d.a.a_2.a(false);

        f.a.b.b_2.a(this);
    }
}
