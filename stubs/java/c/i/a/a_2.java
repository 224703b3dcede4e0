// Stand-in for AndroidX DrawerLayout (generated name c.i.a.a_2, listener e_2): a FrameLayout sliding its start/left child.
package c.i.a;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawers open and close only through calls here, unlike DrawerLayout, which also follows edge
 * swipes.
 */
public class a_2 extends FrameLayout {

    public static class e_2 {
        public void a(View drawerView) {
        }

        public void a(View drawerView, float slideOffset) {
        }

        public void b(View drawerView) {
        }
    }

    private e_2 listener;
    /**
     * Starts at 0, so no scrim shows until setScrimColor is called, unlike DrawerLayout, whose
     * default scrim is translucent black.
     */
    private int scrimColor;
    private float offset;
    private ValueAnimator animator;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(e_2 listener) {
        this.listener = listener;
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    /**
     * A gravity without a matching left-side drawer child does nothing here, unlike DrawerLayout,
     * which throws IllegalArgumentException.
     */
    public void e(int gravity) {
        slide(gravity, 1f);
    }

    public void a(int gravity) {
        slide(gravity, 0f);
    }

    public boolean d(int gravity) {
        return drawer(gravity) != null && offset == 1f;
    }

    private View drawer(int gravity) {
        int direction = getLayoutDirection();
        if ((Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.LEFT) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (childGravity != LayoutParams.UNSPECIFIED_GRAVITY
                    && (Gravity.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    private void slide(int gravity, final float target) {
        final View drawer = drawer(gravity);
        if (drawer == null || (offset == target && animator == null)) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (!isLaidOut()) {
            moveTo(drawer, target);
            settle(drawer);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo(drawer, (Float) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() == 1f && animator == animation) {
                    animator = null;
                    settle(drawer);
                }
            }
        });
        animator.start();
    }

    private void moveTo(View drawer, float newOffset) {
        offset = newOffset;
        drawer.setTranslationX(-(1f - offset) * drawer.getWidth());
        invalidate();
        if (listener != null) {
            listener.a(drawer, offset);
        }
    }

    private void settle(View drawer) {
        if (listener == null) {
            return;
        }
        if (offset == 1f) {
            listener.a(drawer);
        } else if (offset == 0f) {
            listener.b(drawer);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View drawer = drawer(Gravity.START);
        if (drawer != null) {
            drawer.setTranslationX(-(1f - offset) * drawer.getWidth());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (offset > 0f && child != drawer(Gravity.START)) {
            int alpha = (int) (((scrimColor >>> 24) & 0xff) * offset);
            canvas.drawColor((alpha << 24) | (scrimColor & 0xffffff));
        }
        return result;
    }
}
