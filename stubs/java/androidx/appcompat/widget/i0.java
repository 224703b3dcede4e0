// Stand-in for AndroidX AppCompat's LinearLayoutCompat (generated name i0).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class i0 extends LinearLayout {

    public i0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
