/*
 * Stores and reads the ad-free flag in the private "billing" SharedPreferences file; the flag
 * reads false until something is saved. Setting it also copies the value into the static
 * SmartManager.adFree field.
 */
package com.security.scanner.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.smartsdk.SmartManager;

public class AdFreePrefs {

    private static String prefsName = "billing";

    public static boolean isAdFree(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Log.d("SubsManager", "isAdFree " + prefs.getBoolean("ad_free", false));
        return prefs.getBoolean("ad_free", false);
    }

    public static void setAdFree(Context ctx, boolean adFree) {
        Log.d("SubsManager", "setAdFree");
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so the read-back log below already shows it.
        prefs.edit().putBoolean("ad_free", adFree).apply();
        Log.d("SubsManager", "setAdFree isAdFree " + isAdFree(ctx));
        SmartManager.adFree = adFree;
    }
}
