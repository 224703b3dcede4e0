// Stand-in for AndroidX AppCompat's activity (not served on Maven Central).
package androidx.appcompat.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager g() {
        return getFragmentManager();
    }
}
