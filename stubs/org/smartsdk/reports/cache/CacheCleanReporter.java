/*
 * Stand-in for the org.smartsdk reports SDK (not served by any registry): sends nothing; each
 * report is only written to the debug log.
 */
package org.smartsdk.reports.cache;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the library's, this extends LinearLayoutManager.
 */
public class CacheCleanReporter {

    public static void reportFailure(Context context, String packageName, int count) {
        Log.d("SmartReports", "cache clean failed: " + packageName + " (" + count + ")");
    }
}
