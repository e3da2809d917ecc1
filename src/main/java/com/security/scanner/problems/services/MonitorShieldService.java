/*
 * Keeps the scan report for installed user apps and device settings, along with the user's
 * whitelist, and changes both only while holding this service's monitor. scanAll and scanPackage
 * build problems through scanApps. It collects ad-activity and risky-permission problems from
 * PackageInfo read with activities and permissions, drops whitelisted ones and tags each app
 * problem with whether a known store installed it. Every method that changes the report saves it
 * before releasing the lock, so storage follows memory. Listeners are called after the lock is
 * released, on the caller's thread. onCreate must run before any other call, since it creates the
 * report and whitelist.
 */
package com.security.scanner.problems.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.security.scanner.contract.Problem;
import com.security.scanner.misc.ScanPreferences;
import com.security.scanner.model2.AppProblem;
import com.security.scanner.model2.MenaceStore;
import com.security.scanner.model2.NamedItem;
import com.security.scanner.model2.PermissionEntry;
import com.security.scanner.model2.ProblemUtils;
import com.security.scanner.model2.UserWhitelist;
import com.security.scanner.notification.ProblemCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the threat report of the last scan. Bound by SecurityScannerApplication for the life of
 * the main process; screens reach it through {@link #instance}. A scan looks at the installed
 * user apps (ad-SDK activities, risky permissions, install source) and at the system settings
 * (USB debugging, unknown sources). Problems the user trusted are kept in the UserWhitelist and
 * left out of later reports. The report is saved in menacescache.json and the scan time in
 * ScanPreferences.
 */
public class MonitorShieldService extends Service {
    private static final String TAG = "SScannerAv-Shield";

    /**
     * Set while the service is alive (onCreate to onDestroy).
     */
    public static MonitorShieldService instance;

    /**
     * Callbacks run on the thread that called scanAll or scanPackage, outside the service lock.
     * onScanStarted is called once a full scan has finished and the report is saved.
     * onProblemFound is called only when a single-package scan finds a problem.
     */
    public interface MonitorListener {
        void onProblemFound(Problem problem);

        void onScanStarted(List<PackageInfo> apps, Set<Problem> found);
    }

    /**
     * Activities of advertising SDKs; an app declaring one contains ads. A trailing ".*" matches
     * the package prefix (see ProblemUtils.filterActivities).
     */
    private static final Set<NamedItem> AD_ACTIVITY_RULES = namedItems(
            "com.google.android.gms.ads.*",
            "com.facebook.ads.*",
            "com.applovin.*",
            "com.unity3d.ads.*",
            "com.unity3d.services.ads.*",
            "com.mopub.*",
            "com.ironsource.*",
            "com.vungle.*",
            "com.chartboost.*",
            "com.startapp.*",
            "com.inmobi.*",
            "com.adcolony.*",
            "com.bytedance.sdk.openadsdk.*",
            "com.my.target.*",
            "com.yandex.mobile.ads.*",
            "com.tapjoy.*",
            "com.appnext.*",
            "com.airpush.*");

    /**
     * Permissions reported as risky, in the order WarningAdapter knows them. Level 2: can cost
     * money or expose messages and calls; level 1: exposes private data.
     */
    private static final Set<PermissionEntry> RISKY_PERMISSIONS = new HashSet<>(Arrays.asList(
            new PermissionEntry("android.permission.READ_PHONE_STATE", 1),
            new PermissionEntry("android.permission.ACCESS_FINE_LOCATION", 1),
            new PermissionEntry("android.permission.READ_SMS", 2),
            new PermissionEntry("android.permission.WRITE_SMS", 2),
            new PermissionEntry("android.permission.SEND_SMS", 2),
            new PermissionEntry("com.android.browser.permission.READ_HISTORY_BOOKMARKS", 1),
            new PermissionEntry("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", 1),
            new PermissionEntry("android.permission.CALL_PHONE", 2),
            new PermissionEntry("android.permission.PROCESS_OUTGOING_CALLS", 2),
            new PermissionEntry("android.permission.RECORD_AUDIO", 1),
            new PermissionEntry("android.permission.CAMERA", 1)));

    /**
     * Installers counted as known app stores.
     */
    private static final Set<String> KNOWN_INSTALLERS = new HashSet<>(Arrays.asList(
            "com.android.vending",
            "com.google.android.feedback",
            "com.amazon.venezia",
            "com.sec.android.app.samsungapps",
            "com.huawei.appmarket",
            "com.xiaomi.market",
            "com.heytap.market",
            "com.oppo.market",
            "com.bbk.appstore"));

    /**
     * The returned Binder carries no interface, so a bound client gets nothing from it; binding
     * only keeps the service running.
     */
    private final IBinder binder = new Binder();
    /**
     * Copy-on-write so the notify loops need no lock and a listener may add or remove listeners
     * while a loop runs over them.
     */
    private final List<MonitorListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Report and whitelist are created in onCreate and are null before it; every method that
     * changes them holds this object's monitor.
     */
    private MenaceStore report;
    private UserWhitelist whitelist;

    /**
     * Builds a rule set from patterns, one NamedItem per pattern.
     */
    private static Set<NamedItem> namedItems(String... names) {
        Set<NamedItem> items = new HashSet<>();
        for (String name : names) {
            items.add(new NamedItem(name));
        }
        return items;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        report = new MenaceStore(this);
        whitelist = new UserWhitelist(this);
        // Runs before instance is published, so problems whose cause went away while the process
        // was dead leave the report first.
        dropInactiveProblems();
        // Published last, so a receiver that sees a non-null instance finds a loaded and pruned
        // report.
        instance = this;
        Log.d(TAG, "onCreate, " + report.size() + " problems in report");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cleared first so PackageChangeReceiver stops handing work to this service; listeners are
        // dropped so none is called afterwards.
        instance = null;
        listeners.clear();
        super.onDestroy();
    }

    /**
     * A listener registered twice still gets each callback once.
     */
    public void addListener(MonitorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MonitorListener listener) {
        listeners.remove(listener);
    }

    public MenaceStore getReport() {
        return report;
    }

    /**
     * Returns the same MenaceStore object as getReport and getScanResult, the one the service
     * keeps changing, not a copy.
     */
    public MenaceStore getState() {
        return getReport();
    }

    public MenaceStore getScanResult() {
        return getReport();
    }

    /**
     * Time of the last full scan in epoch milliseconds, 0 before the first one.
     */
    public long getLastScanTime() {
        return new ScanPreferences(this).getLastScan();
    }

    /**
     * Scans every installed user app and the system settings, replaces the report with the result
     * and records the scan time, then hands the apps and the problems to the listeners. Runs on
     * the caller's thread (the scan screen calls it from a background task).
     */
    public void scanAll() {
        // Packages are read before taking the lock: the read makes one package manager call per
        // app and would otherwise block removePackage and the trust actions for its whole length.
        List<PackageInfo> apps = getInstalledApps();
        Set<Problem> found;
        synchronized (this) {
            found = scanApps(apps);
            // scanApps does not cover system-setting problems; they are added here, with the
            // whitelist passed in.
            ProblemUtils.addSystemProblems(this, whitelist, found);
            // The report is replaced, not merged, so problems of apps removed since the last scan
            // vanish.
            report.clear();
            report.addAll(found);
            report.save();
            // The scan time is stored inside the lock, together with the report it describes.
            new ScanPreferences(this).setLastScan(System.currentTimeMillis());
        }
        Log.d(TAG, "scanned " + apps.size() + " apps, " + found.size() + " problems");
        for (MonitorListener listener : listeners) {
            // Each listener gets its own copy of the set, so changing it touches neither the
            // report nor the other listeners.
            listener.onScanStarted(apps, new HashSet<>(found));
        }
    }

    /**
     * Scans one (newly installed or updated) app into the report, replacing its earlier problem.
     * Returns its problem, or null when the app is clean, trusted or not found.
     */
    public Problem scanPackage(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        // Uses the same test as getInstalledApps, so a single scan never reports an app that a
        // full scan would leave out.
        if (info == null || !isUserApp(info.applicationInfo)) {
            return null;
        }
        AppProblem problem;
        synchronized (this) {
            Set<Problem> found = scanApps(Collections.singletonList(info));
            // The scan covers this one package only; findAppProblem picks its app problem from the
            // result, or null.
            problem = ProblemUtils.findAppProblem(found, packageName);
            // The old problem is removed even when the new scan finds none, so an update that
            // drops the ads or permissions clears the app from the report.
            ProblemCollections.removeAppProblem(report, packageName);
            if (problem != null) {
                report.add(problem);
            }
            report.save();
        }
        // Listeners are told only about a found problem, after the lock is released.
        if (problem != null) {
            for (MonitorListener listener : listeners) {
                listener.onProblemFound(problem);
            }
        }
        return problem;
    }

    /**
     * Takes a removed app out of the report.
     */
    public synchronized void removePackage(String packageName) {
        // Saves only when the package had a problem to remove, so removing a clean app writes
        // nothing.
        if (ProblemCollections.removeAppProblem(report, packageName)) {
            report.save();
        }
    }

    /**
     * Takes a fixed problem (app removed, setting turned off) out of the report.
     */
    public synchronized void removeProblem(Problem problem) {
        if (report.remove(problem)) {
            report.save();
        }
    }

    /**
     * The user accepts the problem: it goes to the whitelist and out of the report.
     */
    public synchronized void trustProblem(Problem problem) {
        // The whitelist keeps the problem out of later scans; removing it from the report hides it
        // now.
        whitelist.add(problem);
        whitelist.save();
        report.remove(problem);
        report.save();
    }

    /**
     * The user accepts every problem of the report, which is then empty.
     */
    public synchronized void trustAll() {
        // Whitelists everything currently listed, app and system problems alike. Problems first
        // found by later scans are still reported.
        whitelist.addAll(report.getItems());
        whitelist.save();
        report.clear();
        report.save();
    }

    /**
     * App problems of the given apps: ad-SDK activities and risky permissions, without the
     * trusted ones, each marked with its install source.
     */
    private Set<Problem> scanApps(List<PackageInfo> apps) {
        Set<Problem> found = new HashSet<>();
        ProblemUtils.collectActivityProblems(apps, AD_ACTIVITY_RULES, found);
        ProblemUtils.collectComponentProblems(apps, RISKY_PERMISSIONS, found);
        // Trusted problems are matched by equals against the saved whitelist items.
        Set<Problem> trusted = whitelist.getItems();
        // Removal goes through the iterator, the only way to drop entries from a HashSet while
        // looping over it.
        Iterator<Problem> it = found.iterator();
        while (it.hasNext()) {
            Problem problem = it.next();
            // Trusted problems are dropped. The rest, if they are app problems, are marked with
            // whether their app came from a known store; other Problem types pass unchanged.
            if (trusted.contains(problem)) {
                it.remove();
            } else if (problem instanceof AppProblem) {
                ((AppProblem) problem).setFromKnownSource(isFromKnownInstaller(problem.getPackageName()));
            }
        }
        return found;
    }

    /**
     * Problems saved by an earlier run whose cause is gone (app removed, setting turned off) are
     * dropped from the report.
     */
    private synchronized void dropInactiveProblems() {
        boolean changed = false;
        // Loops over a copy because report.remove changes the collection being walked.
        for (Problem problem : new ArrayList<>(report.getItems())) {
            // A null entry is removed too, so later code never meets one; isActive checks the
            // cause against the current device state through this context.
            if (problem == null || !problem.isActive(this)) {
                // The |= keeps changed true once any removal succeeded, so the report is saved
                // once at the end rather than per removal.
                changed |= report.remove(problem);
            }
        }
        if (changed) {
            report.save();
        }
    }

    /**
     * Installed apps that the user installed (system apps and this app are left out), with their
     * activities and requested permissions.
     */
    private List<PackageInfo> getInstalledApps() {
        List<PackageInfo> apps = new ArrayList<>();
        // Flags 0 returns bare ApplicationInfo for every installed app, enough to filter before
        // the costlier per-package read.
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            if (!isUserApp(app)) {
                continue;
            }
            // One package at a time: asking for the activities of all packages at once can
            // exceed the binder transaction limit.
            PackageInfo info = getPackageInfo(app.packageName);
            if (info != null) {
                apps.add(info);
            }
        }
        return apps;
    }

    private boolean isUserApp(ApplicationInfo app) {
        // An app with FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP set is a system app, and this app's
        // own package is left out too. A null ApplicationInfo counts as not a user app.
        return app != null
                && (app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0
                && !getPackageName().equals(app.packageName);
    }

    private PackageInfo getPackageInfo(String packageName) {
        try {
            // Both flags are needed: activities feed the ad-SDK rules and requested permissions
            // feed the risky-permission rules.
            return getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            Log.d(TAG, "can not read package " + packageName + ": " + e.getMessage());
            return null;
        }
    }

    private boolean isFromKnownInstaller(String packageName) {
        try {
            // getInstallerPackageName throws IllegalArgumentException for a package that is not
            // installed, and returns null when no installer was recorded; both count as unknown.
            String installer = getPackageManager().getInstallerPackageName(packageName);
            return installer != null && KNOWN_INSTALLERS.contains(installer);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
