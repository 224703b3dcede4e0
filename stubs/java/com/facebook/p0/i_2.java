// Stand-in for the Facebook SDK's LoginManager under the name the code calls.
package com.facebook.p0;

import android.app.Activity;
import android.util.Log;

import com.facebook.a_2;
import com.facebook.f_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

public class i_2 {
    private static final i_2 instance = new i_2();
    private static k nextResult;
    private com.facebook.i_2<k> callback;

    public static i_2 b() {
        return instance;
    }

    // Test hook: the next log in succeeds with this token and these granted permissions.
    public static void setSignInResult(String token, String... grantedPermissions) {
        nextResult = new k(new a_2(token), new LinkedHashSet<>(Arrays.asList(grantedPermissions)));
    }

    public void a(f_2 callbackManager, com.facebook.i_2<k> callback) {
        this.callback = callback;
    }

    // There is no sign-in service here: without a result handed in by a test, log in reports an error.
    public void b(Activity activity, Collection<String> readPermissions) {
        Log.i("LoginManager", "logInWithReadPermissions " + readPermissions);
        k result = nextResult;
        nextResult = null;
        if (result == null) {
            callback.a(new com.facebook.k("No Facebook sign-in service is available"));
            return;
        }
        a_2.setCurrent(result.a());
        callback.a(result);
    }
}
