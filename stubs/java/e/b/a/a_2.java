// Stand-in for Crashlytics crash reports (generated name e.b.a.a_2).
package e.b.a;

import android.util.Log;

public class a_2 {

    public static void a(String userId) {
        Log.i("Crashlytics", "user " + userId);
    }

    public static void a(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
