/*
 * Blocks touch scrolling on demand by cutting off both touch entry points before NestedScrollView
 * sees them. Only touch input is stopped; scrolling started from code still works.
 */
package com.security.scanner.misc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView whose touch scrolling can be switched off, e.g. while a motion transition
 * runs above it.
 */
public class LockableNestedScrollView extends NestedScrollView {
    /**
     * Scrolling starts enabled, so the view acts as a plain NestedScrollView until it is locked.
     */
    private boolean scrollingEnabled = true;

    public LockableNestedScrollView(Context context) {
        super(context);
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked this returns false without asking super, so the view never takes a gesture
        // away from its children.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked the event is left unconsumed, so it is not handled here and passes back up
        // to the parent.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
