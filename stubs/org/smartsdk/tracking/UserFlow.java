/*
 * Stand-in for the org.smartsdk analytics SDK (not served by any registry): records nothing
 * remote; each screen action is only written to the debug log.
 */
package org.smartsdk.tracking;

import android.app.Activity;
import android.util.Log;

public class UserFlow {

    public static void logAction(Activity activity, String name, boolean at) {
        Log.d("UserFlow", activity.getClass().getSimpleName() + ": " + name + " (" + at + ")");
    }
}
