// Stand-in for the Facebook SDK's AccessTokenTracker under the name the code calls.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class e_2 {
    static final List<e_2> live = new ArrayList<>();

    public e_2() {
        live.add(this);
    }

    protected abstract void a(a_2 oldAccessToken, a_2 currentAccessToken);

    public void c() {
        live.remove(this);
    }
}
