/*
 * Notifies a listener when the system broadcasts that system dialogs are closing, provided the
 * broadcast names a reason. The receiver and filter are built once in the constructor, and
 * register and unregister bracket the listening period.
 */
package com.security.scanner.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.security.scanner.contract.StateListener;

public class SystemDialogWatcher {

    private Context context;
    private StateListener listener;
    private IntentFilter filter;
    private CloseDialogReceiver receiver;

    public SystemDialogWatcher(Context ctx, StateListener callback) {
        context = ctx;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        receiver = new CloseDialogReceiver();
        listener = callback;
    }

    public void register() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        try {
            // Any exception, such as the one thrown for a receiver that is not registered, is
            // ignored, so calling this twice or before register does not pass an error up.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason extra are ignored; the listener gets only the
                // signal, not the reason.
                if(reason != null) {
                    if (listener != null) listener.onStateChanged();
                }
            }
        }
    }
}
