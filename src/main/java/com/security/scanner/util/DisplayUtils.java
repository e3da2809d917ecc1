/*
 * Converts density-independent and scale-independent sizes to pixels using the display metrics.
 */
package com.security.scanner.util;

import android.content.res.Resources;

public class DisplayUtils {
    public static float dpToPx(Resources resources, float f) {
        // Adding 0.5 makes a later int cast round to nearest: 10dp at density 1.75 gives 17.5 +
        // 0.5 = 18.0, which casts to 18.
        return (f * resources.getDisplayMetrics().density) + 0.5f;
    }

    public static float spToPx(Resources resources, float f) {
        return f * resources.getDisplayMetrics().scaledDensity;
    }
}
