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
    private Drawable q;
    private int t = Gravity.FILL;
    protected boolean u = true;
    private final Rect s;
    private final Rect r = new Rect();
    boolean v_2 = false;

    public c_2(Context context) {
        this(context, null);
    }

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.s = new Rect();

        final TypedArray a =
                e_2.c(
                        context, attrs, i_2.ForegroundLinearLayout, defStyle, 0);

        this.t =
                a.getInt(i_2.ForegroundLinearLayout_android_foregroundGravity, t);

        final Drawable d = a.getDrawable(i_2.ForegroundLinearLayout_android_foreground);
        if (d != null) {
            setForeground(d);
        }

        u =
                a.getBoolean(i_2.ForegroundLinearLayout_foregroundInsidePadding, true);

        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final Drawable foreground = this.q;
        if (foreground != null) {
            if (v_2) {
                v_2 = false;
                final Rect selfBounds = this.r;
                final Rect overlayBounds = this.s;

                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                if (u) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }

                Gravity.apply(
                        t, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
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

        if (q != null) {
            q.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (q != null && q.isStateful()) {
            q.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return q;
    }

    @Override
    public int getForegroundGravity() {
        return t;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (q != null) {
            q.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        v_2 |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        v_2 = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (this.q != drawable) {
            if (this.q != null) {
                this.q.setCallback(null);
                unscheduleDrawable(this.q);
            }

            this.q = drawable;
            if (drawable != null) {
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (t == Gravity.FILL) {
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
        if (this.t != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.t = gravity;

            if (this.t == Gravity.FILL && this.q != null) {
                final Rect padding = new Rect();
                final Drawable foreground = this.q;
                foreground.getPadding(padding);
            }

            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == q;
    }
}
