package com.security.scanner.misc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.smartsdk.tracking.Tracker;
import org.smartsdk.tracking.UserFlow;

import pro.userx.UserX;

public class EventLogger {

    /**
     * Any Exception from UserX is caught and logged at debug level, so analytics failures never
     * reach the caller. Errors are not caught.
     */
    public static void logEvent(String value) {
        try {
            UserX.addEvent(value);
        } catch (Exception e) {
            Log.d("UserX-Client", "Error logging event: " + e.getMessage());
        }
    }

    public static void logEvent(String value, String key, String obj) {
        logEventWithValue(value, key, obj);
    }

    public static void logEventWithValue(String value, String key, String obj) {
        try {
            UserX.addEvent(value, key, obj);
        } catch (Exception e) {
            Log.d("UserX-Client", "Error logging event: " + e.getMessage());
        }
    }

    public static void logEventWithPairs(String event, String key1, String obj1, String key2, String obj2) {
        try {
            // If key1 equals key2, the second value replaces the first.
            UserX.addEvent(event, new HashMap<String, String>() {
                {
                    put(key1, obj1);
                    put(key2, obj2);
                }
            });
        } catch (Exception e) {
            Log.d("UserX-Client", "Error logging event: " + e.getMessage());
        }
    }

    /**
     * Only the UserX half is guarded. The second call still runs after a UserX failure, and its
     * exceptions reach the caller.
     */
    public static void logEventAndTrack(Context context, String event, String key1, String obj1, String key2, String obj2) {
        logEventWithPairs(event, key1, obj1, key2, obj2);
        Tracker.logEventWithParams(context, event, key1, obj1, key2, obj2);
    }

    /**
     * Neither call is wrapped, so failures here propagate to the caller.
     */
    public static void logScreen(Activity activity, String name, boolean at) {
        UserFlow.logAction(activity, name, at);
        UserX.addScreenName(name);
    }
}
