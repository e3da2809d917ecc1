/*
 * Keeps button numbers in the private "extreme" preference file: one value under the bare key,
 * defaulting to 0, and a series keyed by index, defaulting to -1.
 */
package com.security.scanner.misc;

import android.content.Context;
import android.content.SharedPreferences;

public class ButtonPreferences {
    private SharedPreferences prefs;

    public static final String PREFERENCES = "extreme";

    private static final String BUTTON = "button";

    public ButtonPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getButton() {
        return prefs.getInt(BUTTON, 0);
    }

    /**
     * Index 3 reads key "button3"; -1 means nothing was stored at that index.
     */
    public int getButtonAt(int i) {
        return prefs.getInt(BUTTON + i, -1);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public void setButton(int b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(BUTTON, b);
        editor.apply();
    }

    /**
     * This only stages the value; nothing is saved until the caller applies or commits the editor,
     * so several indices can be written in one batch.
     */
    public void putButtonAt(SharedPreferences.Editor editor, int i, int b) {
        editor.putInt(BUTTON + i, b);
    }
}
