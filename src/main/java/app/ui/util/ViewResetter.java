package app.ui.util;

import android.view.View;

import h.h.n.a0_2;
import h.h.n.w;

public final class ViewResetter
{
    /**
     * Call after the view is measured: the last two values passed are half the measured height and
     * width.
     */
    public static void reset(final View view) {
        w.v0(view, 1.0f);
        w.N0(view, 1.0f);
        w.M0(view, 1.0f);
        w.S0(view, 0.0f);
        w.R0(view, 0.0f);
        w.J0(view, 0.0f);
        w.L0(view, 0.0f);
        w.K0(view, 0.0f);
        w.H0(view, view.getMeasuredHeight() / 2);
        w.G0(view, view.getMeasuredWidth() / 2);
        final a0_2 animator = w.d(view);
        animator.e(null);
        animator.h(0L);
    }
}
