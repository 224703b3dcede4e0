package com.brivotor.ss.BrivotorTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; screens set its typeface themselves.
 */
public class TTextView extends TextView {

    public TTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
