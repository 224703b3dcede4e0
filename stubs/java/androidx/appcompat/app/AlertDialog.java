// Stand-in for AndroidX AppCompat's AlertDialog builder (not served on Maven Central).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Only a Builder over the platform builder exists here; unlike in AndroidX, this AlertDialog is
 * not itself a dialog.
 */
public class AlertDialog {

    public static class Builder {
        /**
         * Every setter forwards to android.app.AlertDialog.Builder, so dialogs take the
         * framework's alert layout and theme, not AppCompat's, and only these setters exist.
         */
        private final android.app.AlertDialog.Builder b;

        public Builder(Context context) {
            b = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            b.setTitle(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            b.setMessage(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            b.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            b.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            b.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            b.setOnCancelListener(listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            b.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns the platform android.app.AlertDialog, where AndroidX's builder returns an
         * androidx.appcompat.app.AlertDialog.
         */
        public android.app.AlertDialog show() {
            return b.show();
        }
    }
}
