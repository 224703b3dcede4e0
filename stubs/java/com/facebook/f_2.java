// Stand-in for the Facebook SDK's CallbackManager under the name the code calls.
package com.facebook;

import android.content.Intent;

public class f_2 {
    public static class a_2 {
        public static f_2 a() {
            return new f_2();
        }
    }

    // No sign-in activity is started here, so no activity result is one of ours.
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
