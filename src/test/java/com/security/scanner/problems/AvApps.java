/*
 * Helpers that set up the Robolectric device and read the app's screens for the antivirus tests.
 * install and usbDebugging create the device state a scan will find. shield returns the service
 * instance that tests then drive with scanAll or trustProblem. waitFor pumps the main looper while
 * scans run on other threads. row and rows bind RecyclerView rows on demand and flatten their
 * text, so tests can compare rows with plain strings.
 */
package com.security.scanner.problems;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.AppTestSupport;
import com.security.scanner.problems.services.MonitorShieldService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Installed apps, the USB-debugging setting and waits for the antivirus tests. */
public final class AvApps {
    public static final String SMS = "android.permission.READ_SMS";
    public static final String AUDIO = "android.permission.RECORD_AUDIO";
    /** An activity of the Google ads SDK, one of the scan's ad rules. */
    public static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";

    private AvApps() {
    }

    /** Installs a user app asking for the permissions and declaring the activities. */
    public static void install(String pkg, String[] permissions, String... activities) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the part after the last dot, so "com.example.spy" becomes "spy". A name
        // with no dot gives lastIndexOf -1, and adding 1 makes it 0, so the whole name is kept.
        info.applicationInfo.name = pkg.substring(pkg.lastIndexOf('.') + 1);
        info.applicationInfo.nonLocalizedLabel = info.applicationInfo.name;
        // Stored as passed. Tests pass null for an app that requests nothing, so the scan sees
        // null, not an empty array.
        info.requestedPermissions = permissions;
        // Sized from the varargs, so calling with no activities gives an empty array, never null.
        info.activities = new ActivityInfo[activities.length];
        for (int i = 0; i < activities.length; i++) {
            info.activities[i] = new ActivityInfo();
            info.activities[i].name = activities[i];
        }
        shadowOf(AppTestSupport.app().getPackageManager()).installPackage(info);
    }

    public static void usbDebugging(boolean on) {
        // ADB_ENABLED is written as 1 or 0, which the scan reads as USB debugging on or off.
        Settings.Global.putInt(AppTestSupport.app().getContentResolver(), Settings.Global.ADB_ENABLED, on ? 1 : 0);
    }

    /** The bound scanner, once the app's binding has been delivered. */
    public static MonitorShieldService shield() {
        // AppTestSupport.run(0) is called before the static field is read. A caller therefore gets
        // whatever instance the service has set by the time that pending work has run.
        AppTestSupport.run(0);
        return MonitorShieldService.instance;
    }

    /** Runs the main looper and its clock while background work goes on. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 seconds in nanoTime units. nanoTime is used instead of wall-clock
        // time, so clock changes cannot shorten or stretch the wait.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the main looper's clock by 50 ms, so posted and delayed
            // callbacks run. The real 10 ms sleep then gives background threads time to make
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A row view bound as the list binds it when shown. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a fresh holder instead of reading a laid-out child. This works for any
        // position even when the list has never been measured, and uses the view type the adapter
        // reports for that position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of each row of a list, joined with "|". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /**
     * Walks the view tree depth first. A TextView gives its text, even an empty one. A ViewGroup
     * joins its children's non-empty texts with "|". Any other view gives "". For example, a row
     * holding TextViews "reader" and "High risk" plus an image gives "reader|High risk".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    all.append(all.length() > 0 ? "|" : "").append(text);
                }
            }
        }
        return all.toString();
    }
}
