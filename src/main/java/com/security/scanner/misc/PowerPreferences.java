/*
 * Saves device power settings (wifi, bluetooth, sync, brightness level and auto mode, autorotation
 * and a mode number) in the private "power" preference file. The has methods tell whether a key
 * was ever written, so callers can tell a stored setting from the getter's default. Each setter
 * writes one key and saves it with apply().
 */
package com.security.scanner.misc;

import android.content.Context;
import android.content.SharedPreferences;

public class PowerPreferences {
    private SharedPreferences prefs;

    public static final String PREFERENCES = "power";
    public static final String WIFI  = "wifi";
    private static final String BLUETOOTH = "bluetooth";
    private static final String SYNC = "sync";
    private static final String BRIGHTNESS = "brightness";
    private static final String AUTOROTATION = "autorotation";
    private static final String BRIGHTNESS_AUTO = "brightness_auto";
    private static final String MODE = "mode";

    public PowerPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * This class has no getter for the wifi value; presence is the only wifi check it offers.
     */
    public boolean hasWifi() {
        return prefs.contains(WIFI);
    }

    public boolean hasBluetooth() {
        return prefs.contains(BLUETOOTH);
    }

    public boolean hasSync() {
        return prefs.contains(SYNC);
    }

    public boolean hasBrightness() {
        return prefs.contains(BRIGHTNESS);
    }

    public boolean hasAutorotation() {
        return prefs.contains(AUTOROTATION);
    }

    public int getBrightness() {
        // When nothing is stored this returns 255; hasBrightness tells that apart from a saved
        // 255.
        return prefs.getInt(BRIGHTNESS, 255);
    }

    public int getAutorotation() {
        // Defaults to 1 when unset; use hasAutorotation to tell it apart from a stored 1.
        return prefs.getInt(AUTOROTATION, 1);
    }

    public int getMode() {
        // Mode has no has method, so an unset mode reads the same as a stored 0.
        return prefs.getInt(MODE, 0);
    }

    public boolean getBluetooth() {
        // Bluetooth and sync both read true until a value is saved.
        return prefs.getBoolean(BLUETOOTH, true);
    }

    public boolean getSync() {
        return prefs.getBoolean(SYNC, true);
    }

    public void setBrightnessAuto(boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this in the same process already sees the new value.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BRIGHTNESS_AUTO, value);
        editor.apply();
    }

    public boolean getBrightnessAuto() {
        // Reads true until setBrightnessAuto(false) is saved; there is no has check for this key.
        return prefs.getBoolean(BRIGHTNESS_AUTO, true);
    }

    public void setAutorotation(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(AUTOROTATION, value);
        editor.apply();
    }

    public void setBluetooth(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(BLUETOOTH, value);
        editor.apply();
    }

    public void setBrightness(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(BRIGHTNESS, value);
        editor.apply();
    }

    public void setMode(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(MODE, value);
        editor.apply();
    }

    public void setSync(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SYNC, value);
        editor.apply();
    }

    public void setWifi(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(WIFI, value);
        editor.apply();
    }
}
