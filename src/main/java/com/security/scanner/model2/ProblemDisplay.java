/*
 * Mutable holder for a problem's icon, title and detail text, all null until set.
 */
package com.security.scanner.model2;

import android.graphics.drawable.Drawable;

public class ProblemDisplay {
    public Drawable icon = null;
    public String detail = null;
    public String title = null;
}
