/*
 * Turns the junk cleaner's flag in ScanPreferences back on when its reminder alarm fires.
 */
package com.security.scanner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.scanner.misc.ScanPreferences;

/**
 * Junk reminder. The simple junk cleaner schedules it 8 hours after a clean; it turns the junk
 * flag back on, so the home screen marks the junk cleaner again.
 */
public class AlarmJunkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("VShield-Junk", "Junk reminder alarm");
        // Only the flag is written; setting it while already true changes nothing.
        new ScanPreferences(context).setJunkEnabled(true);
    }
}
