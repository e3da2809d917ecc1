/*
 * Helpers for Robolectric tests that fake device state through shadows. They install packages with
 * real APK files, and set up storage, RAM, battery and settings-write permission. They also
 * advance the main looper and read the activities started through the application. Tests combine
 * run with nextStarted: run lets posted and delayed work fire, and nextStarted then takes the
 * intents that work started, in order.
 */
package com.security.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

/** Device figures and time for the tests, set up through Robolectric's shadows. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given time: posted work, animations, delayed callbacks. */
    public static void run(long millis) {
        // Time moves in 50 ms steps, so delayed callbacks fire in order; millis rounds up to a
        // multiple of 50, so 120 runs 150 ms, and 0 runs no step.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A final idle runs whatever the last step posted without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity any context started, or null. */
    public static Intent nextStarted() {
        // Each call takes one intent from the application's queue, so two calls return successive
        // starts, and null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextStartedClass() {
        Intent intent = nextStarted();
        // The result is null when nothing was started or the intent names no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The data partition: blocks of 4096 bytes. */
    public static void storage(long totalBlocks, long freeBlocks, long availableBlocks) {
        // StatFs for the data directory then reports these block counts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) totalBlocks, (int) freeBlocks, (int) availableBlocks);
    }

    public static void ram(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Both values are in bytes, as ActivityManager.MemoryInfo reports them.
        info.totalMem = total;
        info.availMem = available;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
    }

    /** Installs an app with its label, version, install time, icon and an APK file of apkBytes (sparse). */
    public static void installApp(String pkg, String label, String version, long installTime, long apkBytes,
                                  boolean system) throws IOException {
        File apk = new File(app().getCacheDir(), pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file its full size without writing data, so large APK sizes cost
            // no disk space.
            file.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Every app is marked installed; the system flag is only added when asked.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED | (system ? ApplicationInfo.FLAG_SYSTEM : 0);
        shadowOf(app().getPackageManager()).installPackage(info);
        // Each app gets a plain gray icon.
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));
    }

    /** The sticky battery broadcast: level in %, temperature in tenths of a degree Celsius. */
    public static void battery(int level, int temperatureTenths) {
        // Being sticky, the broadcast is also returned to code that registers a null receiver for
        // ACTION_BATTERY_CHANGED.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperatureTenths));
    }

    /** The WRITE_SETTINGS grant (Settings.System.canWrite), kept by the system as an app-op. */
    public static void canWriteSettings(boolean granted) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // A denial is stored as MODE_ERRORED, so the grant reads as false.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }
}
