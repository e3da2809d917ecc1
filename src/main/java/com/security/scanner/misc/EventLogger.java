/*
 * Static wrappers that send named events and screen names to the UserX API, with zero, one or two
 * key-value pairs. The event methods catch any exception and write it to logcat so it does not
 * reach the caller. logEventAndTrack and logScreen also pass the same data to Tracker and
 * UserFlow.
 */
package com.security.scanner.misc;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.smartsdk.tracking.Tracker;
import org.smartsdk.tracking.UserFlow;

import pro.userx.UserX;

public class EventLogger {

    public static void logEvent(String event) {
        try {
            UserX.addEvent(event);
        } catch (Exception e) {
            Log.d("UserX-Client", "Error logging event: " + e.getMessage());
        }
    }

    public static void logEvent(String event, String key, String value) {
        logEventWithValue(event, key, value);
    }

    public static void logEventWithValue(String event, String key, String value) {
        try {
            UserX.addEvent(event, key, value);
        } catch (Exception e) {
            Log.d("UserX-Client", "Error logging event: " + e.getMessage());
        }
    }

    public static void logEventWithPairs(String event, String key1, String value1, String key2, String value2) {
        try {
            // The map is filled by an anonymous subclass initializer; if key1 equals key2 the
            // second put wins and only value2 is sent.
            UserX.addEvent(event, new HashMap<String, String>() {
                {
                    put(key1, value1);
                    put(key2, value2);
                }
            });
        } catch (Exception e) {
            Log.d("UserX-Client", "Error logging event: " + e.getMessage());
        }
    }

    public static void logEventAndTrack(Context context, String event, String key1, String value1, String key2, String value2) {
        logEventWithPairs(event, key1, value1, key2, value2);
        // This runs after the UserX call, whose exceptions are already caught, but the Tracker
        // call has no catch, so its exceptions reach the caller.
        Tracker.logEventWithParams(context, event, key1, value1, key2, value2);
    }

    public static void logScreen(Activity activity, String name, boolean at) {
        // Neither call is inside a try, so exceptions from UserFlow or UserX reach the activity.
        UserFlow.logAction(activity, name, at);
        UserX.addScreenName(name);
    }
}
