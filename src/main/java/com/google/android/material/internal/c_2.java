/*
 * Extends i0 with a foreground drawable painted over the view's own content, configured from
 * ForegroundLinearLayout attributes. Placement is computed lazily: onSizeChanged and a changed
 * onLayout set foregroundBoundsChanged, and the next draw recomputes the bounds from gravity and
 * padding, clears the flag and paints. setForeground manages the drawable's callback, state and
 * redraw. The state, hotspot and jump overrides keep the drawable in step with the view's pressed
 * and focused states.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.i0;

import e.e.a.b.i_2;

public class c_2 extends i0 {
    /**
     * Null means no foreground is painted.
     */
    private Drawable foreground;
    private int foregroundGravity = Gravity.FILL;
    protected boolean foregroundInsidePadding = true;
    private final Rect overlayBounds;
    private final Rect selfBounds = new Rect();
    /**
     * Set whenever size or layout changes and cleared by draw, so bounds are recomputed once per
     * change rather than on every frame.
     */
    boolean foregroundBoundsChanged = false;

    public c_2(Context context) {
        this(context, null);
    }

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.overlayBounds = new Rect();

        // Attributes are read in the order gravity, drawable, inside-padding flag. The TypedArray
        // is recycled afterwards, because it must not be used once returned.
        final TypedArray a =
                e_2.c(
                        context, attrs, i_2.ForegroundLinearLayout, defStyle, 0);

        this.foregroundGravity =
                a.getInt(i_2.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

        final Drawable d = a.getDrawable(i_2.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            setForeground(d);
        }

        foregroundInsidePadding =
                a.getBoolean(i_2.ForegroundLinearLayout_foregroundInsidePadding, true);

        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the foreground on top of the background and children.
        super.draw(canvas);

        if (foreground != null) {
            if (foregroundBoundsChanged) {
                foregroundBoundsChanged = false;

                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // With foregroundInsidePadding true the area is the full view; otherwise it is
                // inset by padding, so a 100x50 view with 10px padding on each side gives (10, 10,
                // 90, 40). Gravity.apply then places the drawable's intrinsic size within that
                // area, and FILL stretches it to the whole area.
                if (foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }

                Gravity.apply(
                        foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
                        selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a pending true flag from being cleared by a later unchanged layout pass
        // before the next draw.
        foregroundBoundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (this.foreground != drawable) {
            if (this.foreground != null) {
                // The old drawable is detached and its scheduled callbacks are removed, so it can
                // no longer invalidate or animate this view.
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }

            this.foreground = drawable;
            if (drawable != null) {
                // A view with willNotDraw set skips draw, so the flag is cleared whenever a
                // foreground exists and set again when the foreground is removed.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL) {
                    final Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int gravity) {
        if (this.foregroundGravity != gravity) {
            // Missing axes are filled in: CENTER_HORIZONTAL alone has no vertical bits and becomes
            // CENTER_HORIZONTAL | TOP, and a value with neither axis becomes START | TOP.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.foregroundGravity = gravity;

            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                final Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }

            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for the foreground lets this view accept the foreground's invalidate and
        // scheduling calls.
        return super.verifyDrawable(who) || who == foreground;
    }
}
