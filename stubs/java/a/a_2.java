// Stand-in for the lifecycle library's ViewModelProviders (generated name a.a_2).
package a;

import android.app.Activity;

public class a_2 {

    public static a_2 a(Activity activity) {
        return new a_2();
    }

    /**
     * Every call builds a new model and the activity is ignored, unlike the lifecycle library,
     * which keeps one model per activity and class.
     */
    public <T extends b_2> T a(Class<T> modelClass) {
        try {
            return modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
