/*
 * Turns the phone booster back on when its reminder alarm fires, by setting the booster flag in
 * ScanPreferences.
 */
package com.security.scanner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.scanner.misc.ScanPreferences;

/**
 * Booster reminder. The phone booster schedules it 100 s after a boost; it turns the booster flag
 * back on, so the next boost runs instead of reporting the phone as already optimized.
 */
public class AlarmBoosterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SScanner-Boost", "Booster reminder alarm");
        // Only the flag is written, so a fire while the booster is already enabled changes
        // nothing.
        new ScanPreferences(context).setBoosterEnabled(true);
    }
}
