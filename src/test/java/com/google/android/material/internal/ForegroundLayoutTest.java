/*
 * Builds c_2 from an attribute set with bottom|right foreground gravity and
 * foregroundInsidePadding false, lays it out at 100×50 with 5 px of right and bottom padding, and
 * draws it once before reading where the 10×10 foreground landed.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.brivotor.ss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLayoutTest {

    @Test
    public void foregroundIsPlacedByGravityInsideThePadding() {
        c_2 layout = new c_2(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foregroundGravity, "bottom|right")
                .addAttribute(R.attr.foregroundInsidePadding, "false")
                .build());
        GradientDrawable foreground = new GradientDrawable();
        foreground.setSize(10, 10);
        layout.setForeground(foreground);
        layout.setPadding(0, 0, 5, 5);

        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 50);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));

        // Right 95 is 100 − 5 and bottom 45 is 50 − 5; the 10 px size puts left at 85 and top at
        // 35.
        assertEquals(new Rect(85, 35, 95, 45), foreground.getBounds());
    }
}
