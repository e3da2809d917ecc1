/*
 * Stand-in for the UserX session analytics SDK (pro.userx, not served by any registry): records
 * and uploads nothing; events and screen names are only written to the debug log.
 */
package pro.userx;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class UserX {

    private static final String TAG = "UserX";

    /**
     * The appKey is ignored and nothing is recorded, whereas the real UserX.init starts session
     * capture for that key.
     */
    public static void init(String appKey) {
        Log.d(TAG, "stand-in init");
    }

    public static void excludeFromScreenObserver(Class<?>... screens) {
        Log.d(TAG, "excluded screens " + Arrays.toString(screens));
    }

    public static void setAutodetectDialogsAndMenus(boolean autodetect) {
        Log.d(TAG, "autodetect dialogs and menus " + autodetect);
    }

    public static void addEvent(String event) {
        Log.d(TAG, event);
    }

    public static void addEvent(String event, String key, String value) {
        Log.d(TAG, event + " {" + key + "=" + value + "}");
    }

    public static void addEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, event + " " + attributes);
    }

    public static void addScreenName(String name) {
        Log.d(TAG, "screen " + name);
    }
}
