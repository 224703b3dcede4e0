// Stand-in for an SDK's start-up call (generated name f.a.b.b_2).
package f.a.b;

import android.content.Context;
import android.util.Log;

public class b_2 {

    public static void a(Context context) {
        Log.i("SdkInit", "started for " + context.getPackageName());
    }
}
