// Stand-in for AndroidX AppCompat's AlertDialog (generated name c_2, builder a_2).
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * c() returns the framework's AlertDialog, not AppCompat's own dialog class as AppCompat's show()
 * does.
 */
public class c_2 {

    public static class a_2 {
        private final AlertDialog.Builder b;

        public a_2(Context context) {
            b = new AlertDialog.Builder(context);
        }

        public a_2 a(CharSequence message) {
            b.setMessage(message);
            return this;
        }

        public a_2 b(CharSequence title) {
            b.setTitle(title);
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            b.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog c() {
            return b.show();
        }
    }
}
