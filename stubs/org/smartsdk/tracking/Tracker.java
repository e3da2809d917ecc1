/*
 * Stand-in for the org.smartsdk analytics SDK (not served by any registry): records nothing
 * remote; each event is only written to the debug log.
 */
package org.smartsdk.tracking;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Tracker {

    private static final String TAG = "Tracker";

    public static void track(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void logEvent(Context context, String event, String key, String value) {
        Log.d(TAG, event + " {" + key + "=" + value + "}");
    }

    public static void logEventWithParam(Context context, String event, String key, String value) {
        Log.d(TAG, event + " {" + key + "=" + value + "}");
    }

    public static void logEventWithParams(Context context, String event, String key1, Object value1,
                                          String key2, Object value2) {
        Log.d(TAG, event + " {" + key1 + "=" + value1 + ", " + key2 + "=" + value2 + "}");
    }

    public static void logEventWithMap(Context context, String event, HashMap<String, Object> params) {
        Log.d(TAG, event + " " + params);
    }
}
