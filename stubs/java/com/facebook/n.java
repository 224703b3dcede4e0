// Stand-in for the Facebook SDK's set-up class (FacebookSdk.sdkInitialize) under the name the code calls.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class n {
    public static void c(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
        a_2.load(context);
    }
}
