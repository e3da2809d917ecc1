/*
 * Stand-in for the org.smartsdk ads SDK (not served by any registry): ads never show; every call
 * that takes a listener calls it back.
 */
package org.smartsdk;

import android.content.Context;
import android.util.Log;

public class SmartManager {

    /** Set by the app from its stored purchase state; the stand-in shows no ads either way. */
    public static boolean adFree;

    /** Contacts no ad network: the stand-in only logs the ad-free state it starts with. */
    public static void init(Context context) {
        Log.d("SmartManager", "stand-in init, adFree=" + adFree);
    }
}
