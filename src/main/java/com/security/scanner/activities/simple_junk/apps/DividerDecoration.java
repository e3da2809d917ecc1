/*
 * Paints a horizontal divider drawable under every visible row of a RecyclerView, spanning the
 * list's width minus its left and right padding. The drawable is loaded once in the constructor
 * and reused for every row, with its bounds reset before each draw.
 */
package com.security.scanner.activities.simple_junk.apps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerDecoration(Context context) {
        // The theme-aware getDrawable overload exists only from Lollipop, so older releases fall
        // back to the unthemed call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = context.getResources().getDrawable(R.drawable.line_divvide, context.getTheme());
        } else {
            divider = context.getResources().getDrawable(R.drawable.line_divvide);
        }
    }

    // Draws the divider below each child
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin and is as tall as the
            // drawable's intrinsic height; a child ending at 200 with a 4px margin and a 2px
            // drawable gets a top of 204 and a bottom of 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
