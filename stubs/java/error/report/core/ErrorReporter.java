// Stand-in for an error-reporting library's reporter.
package error.report.core;

import android.util.Log;

public class ErrorReporter {

    public static void logException(Throwable throwable) {
        Log.e("ErrorReporter", "reported exception", throwable);
    }
}
