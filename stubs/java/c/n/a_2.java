// Stand-in for AndroidX MultiDex (generated name c.n.a_2).
package c.n;

import android.content.Context;

public class a_2 {

    /** The classes here sit in one class path: nothing to install. */
    public static void d(Context context) {
    }
}
