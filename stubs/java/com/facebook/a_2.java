// Stand-in for the Facebook SDK's AccessToken under the name the code calls.
package com.facebook;

import java.util.ArrayList;

public class a_2 {
    private static a_2 current;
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

    // Every live tracker hears the change, as AccessTokenManager broadcasts it.
    public static void setCurrent(a_2 token) {
        a_2 old = current;
        current = token;
        for (e_2 tracker : new ArrayList<>(e_2.live)) {
            tracker.a(old, token);
        }
    }
}
