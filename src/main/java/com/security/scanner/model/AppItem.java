/*
 * Mutable pair of a display name and an icon; both stay null until their setters are called.
 */
package com.security.scanner.model;

import android.graphics.drawable.Drawable;

public class AppItem {
    String name;
    Drawable icon;

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
