// Stand-in for AndroidX Core's NotificationCompat (generated name h_2, builder d_2).
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class h_2 {

    public static class d_2 {
        private final Notification.Builder b;

        public d_2(Context context) {
            b = new Notification.Builder(context);
        }

        public d_2 b(int defaults) {
            b.setDefaults(defaults);
            return this;
        }
    }
}
