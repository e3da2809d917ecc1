/*
 * Gathers device facts and small platform tasks behind static methods that take the caller's
 * Context. Memory comes from ActivityManager, data-partition figures from StatFs, package labels,
 * icons and permissions from PackageManager, and switches from Settings. The class also reads and
 * writes the app's private files, builds confirm dialogs, opens settings screens with a fallback
 * and builds the monitoring notification. Each method queries the system again on every call, so
 * results are current and nothing is cached between calls.
 */
package com.security.scanner.notification;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.util.Log;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.security.scanner.activities.new_design.AntivirusActivity;
import com.security.scanner.junk.JunkCleaningService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.security.scanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens: device memory and storage figures, app labels and icons,
 * small dialogs and object files in the app's private storage.
 */
public class DialogHelper {
    private static final String TAG = "SScanner-DialogHelper";

    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds on to an activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The name of the process this code runs in, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // Matching by pid picks this process's own entry; null comes back when the list is
            // missing or lacks it.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        return null;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // getMemoryInfo fills the passed object in place, and both availMem and totalMem are in
        // bytes.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getAvailableRam(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalRam(Context context) {
        return memoryInfo(context).totalMem;
    }

    /** Size of the data partition, which holds the apps and their files. */
    public static long getTotalStorage() {
        // A new StatFs is built per call, so each figure reflects the partition at that moment.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** Bytes of the data partition that apps may still use. */
    public static long getAvailableStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /** Free bytes of the data partition, including those reserved for the system. */
    public static long getFreeStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getFreeBytes();
    }

    public static String formatSize(long bytes) {
        return FileSizeFormatter.formatFileSize(bytes, true);
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The texts the cleaning service taps in the Settings app: the "Storage" entry of an app's
     * details screen and the "Clear cache" button, in the Settings app's own language, with the
     * English texts as fallback.
     */
    public static JunkCleaningService.CleanOptions getCleanOptions(Context context) {
        List<String> storage = new ArrayList<>();
        List<String> clearCache = new ArrayList<>();
        try {
            // The Settings app's own resources let its strings be read in the language it is
            // currently showing.
            Resources res = context.getPackageManager().getResourcesForApplication("com.android.settings");
            // Every one of these names that the Settings app defines is kept, in this order.
            // getIdentifier returns 0 for a name that does not exist.
            for (String name : new String[]{"storage_settings_for_app", "storage_label", "storage_settings"}) {
                int id = res.getIdentifier(name, "string", "com.android.settings");
                if (id != 0) storage.add(res.getString(id));
            }
            int id = res.getIdentifier("clear_cache_btn_text", "string", "com.android.settings");
            if (id != 0) clearCache.add(res.getString(id));
        } catch (PackageManager.NameNotFoundException e) {
            // Without the Settings package, the lists get only the English texts below.
            Log.w(TAG, "no Settings app", e);
        }
        // English texts are added last, so localized ones come first. Example: if Settings defines
        // storage_label and clear_cache_btn_text, storage is [that label, "Storage & cache",
        // "Storage"] and clearCache is [that button text, "Clear cache"].
        storage.add("Storage & cache");
        storage.add("Storage");
        clearCache.add("Clear cache");
        return new JunkCleaningService.CleanOptions(storage, clearCache);
    }

    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is shown by its package name.
            return packageName;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gets the system's generic activity icon rather than null.
            return pm.getDefaultActivityIcon();
        }
    }

    /** Asks the question with OK and Cancel; OK runs the listener. */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // The context must be able to show a window, such as an Activity. A null negative listener
        // simply dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** As above; Cancel runs onCancel. */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, onCancel)
                .show();
    }

    /** Reads an object written by writeObject, or null when there is none or it can't be read. */
    public static Object readObject(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A missing file is the normal "nothing saved" case, so it is not logged.
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.w(TAG, "readObject " + fileName, e);
            return null;
        }
    }

    /** Write errors go to the caller. */
    public static void writeObject(Context context, Serializable object, String fileName) throws IOException {
        // The file is resolved in the same folder readObject uses, and any earlier content is
        // replaced.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(object);
        }
    }

    /** Folder of the app's own files (the problem stores live there). */
    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void writeFile(Context context, String path, String content) throws IOException {
        // The path is used as given, not under the files folder. Existing content is replaced, and
        // the text is written as UTF-8.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFile(Context context, String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // Bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "readFile " + path, e);
            return "";
        }
    }

    /** A rule ending in "*" matches by prefix, any other rule the whole value. */
    public static boolean matchesRule(String value, String rule) {
        if (value == null || rule == null) return false;
        // Example: rule "a.b.*" matches "a.b.c" and "a.b." itself but not "a.bc"; rule "*" matches
        // any value.
        if (rule.endsWith("*")) return value.startsWith(rule.substring(0, rule.length() - 1));
        return value.equals(rule);
    }

    /** True when the package asks for the permission in its manifest. */
    public static boolean hasPermission(PackageInfo packageInfo, String permission) {
        // requestedPermissions is null when the package requests nothing or the PackageInfo was
        // fetched without GET_PERMISSIONS; both cases read as false.
        if (packageInfo.requestedPermissions == null) return false;
        for (String requested : packageInfo.requestedPermissions) {
            if (permission.equals(requested)) return true;
        }
        return false;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 are enough here, because only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isUsbDebuggingEnabled(Context context) {
        // A missing setting reads as 0, so it counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * The system-wide "unknown sources" switch. From Android 8 there is no such switch: the system
     * asks for each installing app, so there is nothing device-wide to report.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUnknownSourcesEnabled(Context context) {
        // From Android 8 the answer is always false, whatever each installing app is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return false;
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /** Developer options, where USB debugging is switched. */
    public static void openUsbSettings(Context context) {
        startSettings(context, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    /** Where installing from unknown sources is allowed: per app from Android 8, else security. */
    public static void openSecuritySettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startSettings(context, new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
        } else {
            startSettings(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
        }
    }

    private static void startSettings(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }

    /**
     * The foreground notification of MonitoringService, on its own channel. Tapping it opens the
     * antivirus screen; its action sends "Monitor_Disable" to this app (MonitorCommandReceiver).
     */
    public static Notification createNotification(Context context) {
        String channelId = "monitoring";
        // Channels exist only from Android 8. Creating a channel whose id already exists does not
        // add a second one, so this can run on every call. Low importance keeps the notification
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.av_monitoring_channel), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // FLAG_IMMUTABLE exists from Android 6, and from Android 12 every PendingIntent must state
        // whether it is mutable.
        int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls update one PendingIntent
        // rather than creating new ones.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, AntivirusActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | immutable);
        // The receiver is registered not exported, so the broadcast is addressed to this package.
        Intent disable = new Intent("Monitor_Disable").setPackage(context.getPackageName());
        PendingIntent disableIntent = PendingIntent.getBroadcast(context, 0, disable, PendingIntent.FLAG_UPDATE_CURRENT | immutable);
        // setOngoing keeps the user from swiping the notification away. The action is given no
        // icon (0).
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.av_ic_monitor_notification)
                .setContentTitle(context.getString(R.string.threat_monitoring_enabled))
                .setContentText(context.getString(R.string.av_monitoring_text))
                .setContentIntent(open)
                .setOngoing(true)
                .addAction(0, context.getString(R.string.av_disable), disableIntent)
                .build();
    }
}
