/*
 * Keeps per-package lock state in a table of the LitePal database, which the constructor creates
 * if it is absent. Writers first insert a default all-zero row for the package and then update
 * only their own columns, so each column changes independently of the others. Readers treat a
 * missing row as all zeros, so an unknown package reads as not locked, not unlocked and never
 * unlocked. loadApps joins the launcher apps with the set of locked packages.
 */
package lib.features.modules.applock.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rc.features.applock.models.CommLockInfo;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lock state of each package, one row per package in the app-lock database: locked or not,
 * unlocked for now or not, and the time of the last unlock. Also lists the launchable apps with
 * their stored lock state.
 */
public final class AppInfoLoader {
    private static final String TABLE = "commlockinfo";

    private final Context context;
    private final SQLiteDatabase database;

    public AppInfoLoader(Context context) {
        this.context = context.getApplicationContext();
        this.database = LitePal.getDatabase();
        // packageName is the primary key, which is what lets ensureRow's ignore-on-conflict insert
        // leave an existing row untouched.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (packageName TEXT PRIMARY KEY,"
                + " locked INTEGER NOT NULL DEFAULT 0, unlocked INTEGER NOT NULL DEFAULT 0,"
                + " unlockTime INTEGER NOT NULL DEFAULT 0)");
    }

    /** The apps with a launcher entry, except ownPackage, by name, with their stored lock state. */
    public List<CommLockInfo> loadApps(String ownPackage) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Read once before the loop, so the whole list costs a single query instead of one per
        // app.
        Set<String> locked = getLockedPackages();
        Map<String, CommLockInfo> apps = new LinkedHashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // A package with several launcher activities appears once, with the label and info of
            // the first activity the package manager returned; the LinkedHashMap keeps the order
            // of first sight.
            if (!packageName.equals(ownPackage) && !apps.containsKey(packageName)) {
                apps.put(packageName, new CommLockInfo(packageName, info.activityInfo.applicationInfo,
                        String.valueOf(info.activityInfo.applicationInfo.loadLabel(packageManager)),
                        locked.contains(packageName)));
            }
        }
        List<CommLockInfo> list = new ArrayList<>(apps.values());
        // Sorted by label ignoring case, e.g. "camera" comes before "Clock".
        list.sort((a, b) -> a.getAppName().compareToIgnoreCase(b.getAppName()));
        return list;
    }

    public Set<String> getLockedPackages() {
        Set<String> packages = new HashSet<>();
        // Only rows with locked = 1 count; packages without a row are not in the set.
        try (Cursor cursor = database.query(TABLE, new String[]{"packageName"}, "locked = 1", null, null, null, null)) {
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        }
        return packages;
    }

    /** Stores the lock state of each app; an app locked anew starts locked, not unlocked. */
    public void saveLockStates(Collection<CommLockInfo> apps) {
        // All rows are written in one transaction: if any insert or update throws, endTransaction
        // runs without setTransactionSuccessful and every change of this call is rolled back.
        database.beginTransaction();
        try {
            for (CommLockInfo app : apps) {
                ensureRow(app.getPackageName());
                ContentValues values = new ContentValues();
                values.put("locked", app.isLocked() ? 1 : 0);
                // unlocked is cleared for every app in the collection, locked or not, so saving
                // the list also relocks apps that were unlocked for now.
                values.put("unlocked", 0);
                update(app.getPackageName(), values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public boolean isLocked(String packageName) {
        return readLong(packageName, "locked") == 1;
    }

    public boolean isUnlocked(String packageName) {
        return readLong(packageName, "unlocked") == 1;
    }

    public void setUnlocked(String packageName, boolean unlocked) {
        ensureRow(packageName);
        ContentValues values = new ContentValues();
        values.put("unlocked", unlocked ? 1 : 0);
        update(packageName, values);
    }

    /** Relocks every app unlocked for now. */
    public void relockAll() {
        ContentValues values = new ContentValues();
        values.put("unlocked", 0);
        // A null where clause updates every row; locked flags and unlock times stay as they are.
        database.update(TABLE, values, null, null);
    }

    public void recordUnlock(String packageName) {
        ensureRow(packageName);
        ContentValues values = new ContentValues();
        // getUnlockTime returns this epoch-millisecond value; it stays 0 for a package that was
        // never recorded.
        values.put("unlockTime", System.currentTimeMillis());
        update(packageName, values);
    }

    public long getUnlockTime(String packageName) {
        return readLong(packageName, "unlockTime");
    }

    /**
     * Inserts a row of default zeros only when the package has none; on a primary-key conflict the
     * insert is skipped, so the following update always has a row to change.
     */
    private void ensureRow(String packageName) {
        ContentValues values = new ContentValues();
        values.put("packageName", packageName);
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void update(String packageName, ContentValues values) {
        database.update(TABLE, values, "packageName = ?", new String[]{packageName});
    }

    private long readLong(String packageName, String column) {
        try (Cursor cursor = database.query(TABLE, new String[]{column}, "packageName = ?",
                new String[]{packageName}, null, null, null)) {
            // No row gives 0, which isLocked and isUnlocked read as false.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}
