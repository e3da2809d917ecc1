/*
 * Broadcast receiver that logs the received action and stops MonitoringService, whatever the
 * action is.
 */
package com.security.scanner.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.scanner.problems.services.MonitoringService;

public class MonitorCommandReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("OptimizerAv-MonitorCmd", "onReceive " + intent.getAction());

        MonitoringService.stop();
    }
}
