/*
 * Covers the screen with a translucent full-screen window while the service runs, and shows the
 * icon and name of each app named in a local broadcast. onCreate registers the local receiver and,
 * when overlay permission is granted, adds the window; onDestroy unregisters the receiver and
 * removes the window. Messages that arrive without a window, or without a package, are ignored.
 */
package com.security.scanner.services.overlay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.security.scanner.R;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.notification.PermissionChecker;

/**
 * A full-screen "cleaning" overlay over whatever is in front while caches are cleared. The junk
 * screens start it before the clean and stop it after; each "junkCleanerOverlay_message" broadcast
 * (extra "package") shows the app being cleaned.
 */
public class JunkCleanOverlayService extends Service {
    private WindowManager windowManager;
    private View overlay;
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPackage(intent.getStringExtra("package"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered even when no overlay can be shown, so onDestroy can always unregister it.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("junkCleanerOverlay_message"));
        // Without the grant the window cannot be added; the clean goes on without the overlay.
        if (PermissionChecker.hasOverlayPermission(this)) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlay = LayoutInflater.from(this).inflate(R.layout.junk_clean_overlay, null);
            // TYPE_APPLICATION_OVERLAY is required from Android 8; older versions use TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // Flags 0 leaves the window focusable and touchable, so while it is shown it takes the
            // touches across the whole screen.
            windowManager.addView(overlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, type, 0, PixelFormat.TRANSLUCENT));
        }
    }

    private void showPackage(String packageName) {
        if (overlay == null || packageName == null) {
            return;
        }
        ((ImageView) overlay.findViewById(R.id.overlay_icon)).setImageDrawable(DialogHelper.getAppIcon(this, packageName));
        ((TextView) overlay.findViewById(R.id.overlay_message)).setText(DialogHelper.getAppName(this, packageName));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        // overlay is null when permission was missing, in which case windowManager was never set
        // either.
        if (overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
