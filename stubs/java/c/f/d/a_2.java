// Stand-in for AndroidX Core's ContextCompat (generated name c.f.d.a_2).
package c.f.d;

import android.content.Context;

public class a_2 {

    public static int a(Context context, int id) {
        return context.getColor(id);
    }
}
