// Stand-in for AndroidX Fragment's DialogFragment (generated name c_2), on the framework's DialogFragment.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * a() takes the framework FragmentManager, unlike AndroidX's DialogFragment, which takes its own
 * FragmentManager.
 */
public class c_2 extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return n(savedInstanceState);
    }

    public Dialog n(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public Bundle k() {
        return getArguments();
    }

    public Activity f() {
        return getActivity();
    }

    public void i(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void m(Bundle args) {
        setArguments(args);
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
