// Stand-in for Fabric Answers (generated name e.b.a.b.a_2).
package e.b.a.b;

import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 p() {
        return INSTANCE;
    }

    public void a(k event) {
        Log.i("Answers", "custom event " + event.a);
    }
}
