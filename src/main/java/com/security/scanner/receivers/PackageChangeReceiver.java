/*
 * Handles package install, update and full-removal broadcasts by updating the report held by
 * MonitorShieldService. Installs and updates are scanned on a worker thread kept alive with
 * goAsync. A threat from a fresh install raises a high-priority notification whose tap opens
 * ThreatsActivity for that package. Broadcasts that arrive while the service is not running are
 * ignored, so the report catches up only at the next full scan.
 */
package com.security.scanner.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.security.scanner.R;
import com.security.scanner.contract.Problem;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.notification.DialogHelper;
import com.security.scanner.problems.activities.ThreatsActivity;
import com.security.scanner.problems.services.MonitorShieldService;

/**
 * Registered by MonitoringService while monitoring runs. A newly installed app is scanned into the
 * monitor report and, when it is a threat, announced by a notification that opens its details in
 * ThreatsActivity. A removed app leaves the report.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "SScannerAv-Packages";
    /**
     * Shared by all threat notifications. On Android 8 and later the channel is created before
     * each notification, which changes nothing once it exists.
     */
    private static final String CHANNEL_ID = "threats";
    /**
     * Threat notifications start above this id, so they never replace the monitoring
     * notification (id 1).
     */
    private static final int FIRST_THREAT_NOTIFICATION_ID = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name.
        final String packageName = data.getSchemeSpecificPart();
        // Read once into a local, so the null check and the later calls use the same object even
        // if the service is destroyed meanwhile.
        final MonitorShieldService service = MonitorShieldService.instance;
        Log.d(TAG, intent.getAction() + " " + packageName + ", service " + (service != null));
        if (service == null || packageName == null) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            final Context appContext = context.getApplicationContext();
            // An update is rescanned too, but only a new install is announced.
            final boolean update = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // goAsync keeps the broadcast pending past onReceive. The finally block must call
            // finish on every path, or the broadcast stays pending until the system times it out.
            final PendingResult result = goAsync();
            // Reading the package and saving the report stay off the main thread.
            new Thread(() -> {
                try {
                    Problem problem = service.scanPackage(packageName);
                    if (problem != null && !update) {
                        showThreatNotification(appContext, packageName);
                    }
                } finally {
                    result.finish();
                }
            }).start();
        } else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction())) {
            // Runs on the main thread; it saves only when the package had a problem.
            service.removePackage(packageName);
        }
    }

    private void showThreatNotification(Context context, String packageName) {
        // Each threat gets a fresh id above 100, so notifications for several apps stack instead
        // of replacing each other. The same id is the PendingIntent request code, so each
        // notification keeps its own extras.
        int notificationId = FIRST_THREAT_NOTIFICATION_ID + ScanPreferences.nextNotificationId(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.av_threat_channel), NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        Intent open = new Intent(context, ThreatsActivity.class);
        open.putExtra("OpenPackage", packageName);
        open.putExtra("notification_id", notificationId);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent. FLAG_IMMUTABLE,
        // available from Android 6, is required from Android 12 on.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, open, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.av_ic_monitor_notification)
                .setContentTitle(context.getString(R.string.av_threat_found_title))
                .setContentText(context.getString(R.string.av_threat_found_text, DialogHelper.getAppName(context, packageName)))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }
}
