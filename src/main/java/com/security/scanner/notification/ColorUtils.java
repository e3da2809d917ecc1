/*
 * Reads a color resource, using the theme-aware getColor with no theme from API 23 and the
 * deprecated overload below it.
 */
package com.security.scanner.notification;

import android.content.res.Resources;
import android.os.Build;

public class ColorUtils {

    @SuppressWarnings("deprecation")
    public static int getColorCompat(Resources res, int id) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return res.getColor(id, null);

        return res.getColor(id);
    }

}
