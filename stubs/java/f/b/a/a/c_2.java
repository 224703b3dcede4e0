// Stand-in for Fabric's SDK set-up (generated name f.b.a.a.c_2, Fabric.with).
package f.b.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class c_2 {

    public static void a(Context context, Object... kits) {
        Log.i("Fabric", "with " + context.getPackageName() + " kits " + Arrays.toString(kits));
    }
}
