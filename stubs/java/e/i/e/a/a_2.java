// Stand-in for Twitter Kit's Twitter kit (TwitterCore set-up) under the name the code calls.
package e.i.e.a;

import android.util.Log;

import e.i.e.a.b.w;

public class a_2 {
    public a_2(w authConfig) {
        Log.i("Twitter", "kit with consumer key " + authConfig.consumerKey);
    }
}
