/*
 * Applies the bundled utm_avo.ttf asset font to a TextView, loading a new Typeface from assets on
 * every call.
 */
package com.security.scanner.notification;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static void applyFont(Context context, TextView textView) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "utm_avo.ttf");
        textView.setTypeface(tf);
    }
}
