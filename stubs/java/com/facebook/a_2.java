// Stand-in for the Facebook SDK's AccessToken under the name the code calls.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class a_2 {
    private static a_2 current;
    private static SharedPreferences cache;
    private final String token;

    public a_2(String token) {
        this.token = token;
    }

    public String g() {
        return token;
    }

    public static a_2 getCurrent() {
        return current;
    }

    // The SDK keeps the current token in the app's preferences and reads it back when it is set up.
    static void load(Context context) {
        cache = context.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0);
        String saved = cache.getString("token", null);
        current = saved == null ? null : new a_2(saved);
    }

    // Every live tracker hears the change, as AccessTokenManager broadcasts it.
    public static void setCurrent(a_2 token) {
        a_2 old = current;
        current = token;
        if (cache != null) cache.edit().putString("token", token == null ? null : token.g()).apply();
        for (e_2 tracker : new ArrayList<>(e_2.live)) {
            tracker.a(old, token);
        }
    }
}
