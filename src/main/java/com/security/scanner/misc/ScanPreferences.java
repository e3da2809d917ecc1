/*
 * Keeps timestamps, counters and on/off flags in the private "waseem" preference file and turns
 * the timestamps into gates: a scan once per 24 hours, a cool-down once per 12 hours, and a main
 * clear once per 5 minutes, with up to two extra clears inside that window. Timestamps are
 * wall-clock milliseconds, and an unset one reads 0, which every gate treats as long ago. Some
 * setters use commit and others apply; both update the in-memory values immediately.
 */
package com.security.scanner.misc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ScanPreferences {
    private SharedPreferences prefs;

    public static final String PREFERENCES = "waseem";


    /**
     * These keys are public and can be passed to getTimestamp to read the stored use time.
     */
    public static final String LAST_WIFI_BOOSTER_USE = "last_use_wifi_booster";
    public static final String LAST_COOL_DOWN_USE = "last_cool_down";

    public ScanPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void putLongForKey(long value, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getTimestamp(String key) {
        prefs.getLong(key, 0);
        return prefs.getLong(key, 0);
    }

    public void recordWifiBoosterUse() {
        Date now = new Date();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_WIFI_BOOSTER_USE, now.getTime());
        editor.apply();
    }

    public void recordCoolDown() {
        Date now = new Date();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_COOL_DOWN_USE, now.getTime());
        editor.apply();
    }

    public boolean neverUsedWifiBooster() {
        long then = prefs.getLong(LAST_WIFI_BOOSTER_USE, 0);
        return then == 0;
    }

    private static final String LAST_SCAN = "lastscan";
    private static final String LAST_SCANNING_JUNK = "lastScanningJunk";
    private static final String LAST_MAIN_CLEAR_TIME = "lastMainClearTime";
    private static final String LAST_ADDITIONAL_CLEAR_TIME = "lastAdditionalClearTime";
    private static final String ADDITIONAL_CLEAR_ATTEMPTS = "additionalClearAttempts";
    private static final String APP_MANAGER_STATUS = "app_manager_status";
    private static final String JUNK_STATUS = "junk";
    private static final String BOOSTER = "booster";

    public long getLastScan() {
        return prefs.getLong(LAST_SCAN, 0);
    }

    public long getLastScanningJunk() {
        return prefs.getLong(LAST_SCANNING_JUNK, 0);
    }

    /**
     * commit() writes synchronously on the calling thread, unlike the apply() used by the
     * timestamp recorders above.
     */
    public void setLastScan(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_SCAN, value);
        editor.commit();
    }

    public void setLastScanningJunk(long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LAST_SCANNING_JUNK, value);
        editor.commit();
    }

    public void setReportCount(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("report_count_20", value);
        editor.commit();
    }

    public int getReportCount() {
        return prefs.getInt("report_count_20", 0);
    }

    public int getLocPerRequestNo() {
        return prefs.getInt("locPerRequestNo", 1);
    }

    /**
     * Read-modify-write: with nothing stored, the read gives 1, so the first call stores 2.
     */
    public void incrementLocPerRequestNo() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("locPerRequestNo", getLocPerRequestNo() + 1);
        editor.commit();
    }

    /**
     * Records a main clear at the given time and, when it falls within 5 minutes of the previous
     * one, counts it as an extra clear. The 5-minute test uses the current time, while the value
     * stored is whatever the caller passed. With the count at 2 inside the window nothing is
     * written, so the window still ends 5 minutes after the earlier clear.
     */
    public void recordMainClear(long value) {
        int count = getAdditionalClearAttempts();
        Date now = new Date();
        long nowTs = now.getTime();
        long mainClearTs = getTimestamp(LAST_MAIN_CLEAR_TIME);
        long diffInMills = nowTs - mainClearTs;
        // Whole seconds since the last main clear; with nothing stored this is the whole epoch
        // time, so the first clear ever takes the early return.
        long diff = diffInMills / 1000;
        // 5 minutes = 300 seconds
        if (diff > 300) {
            // Outside the window only the main time moves; the extra-clear count is left as it is.
            putLongForKey(value, LAST_MAIN_CLEAR_TIME);
            return;
        }
        // Example: previous main clear 120 s ago with count 0, so 120 is not over 300 and this
        // stores value under both keys and sets the count to 1, starting the period
        // canClearAdditional measures.
        if (count == 0) {
            putLongForKey(value, LAST_MAIN_CLEAR_TIME);
            putLongForKey(value, LAST_ADDITIONAL_CLEAR_TIME);
            setAdditionalClearAttempts(1);
        } else if (count < 2) {
            // Count 1 becomes 2, and canClearAdditional then returns false until its 24-hour
            // reset.
            putLongForKey(value, LAST_MAIN_CLEAR_TIME);
            setAdditionalClearAttempts(count + 1);
        }
    }

    /** The additional clean screen's name for recordMainClear. */
    public void setLastCleanTime(long value) {
        recordMainClear(value);
    }

    private void setAdditionalClearAttempts(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ADDITIONAL_CLEAR_ATTEMPTS, value);
        editor.apply();
    }

    private int getAdditionalClearAttempts() {
        return prefs.getInt(ADDITIONAL_CLEAR_ATTEMPTS, 0);
    }

    /**
     * Allows an extra clear while fewer than 2 are recorded; once 86400 seconds (24 hours) have
     * passed since the first extra clear, it also writes the count back to 0, so calling this
     * changes stored state.
     */
    public boolean canClearAdditional() {
        int count = getAdditionalClearAttempts();
        Date now = new Date();
        long nowTs = now.getTime();
        long additionalClearTs = getTimestamp(LAST_ADDITIONAL_CLEAR_TIME);
        long diffInMills = nowTs - additionalClearTs;
        long diff = diffInMills / 1000;
        if (diff > 86400) {
            setAdditionalClearAttempts(0);
            return true;
        }
        return count < 2;
    }

    /**
     * True when never used or when at least 12 whole hours have passed; toHours truncates, so 11 h
     * 59 min gives 11 and returns false.
     */
    public boolean canCoolDown() {
        long ts = prefs.getLong(LAST_COOL_DOWN_USE, 0);
        if (ts > 0) {
            Date now = new Date();
            long nowMills = now.getTime();
            long diffInMills = nowMills - ts;
            long diffInHours = TimeUnit.MILLISECONDS.toHours(diffInMills);
            return diffInHours >= 12;
        }
        return true;
    }

    /** Same check as canCoolDown, under the name the cooler screen uses. */
    public boolean isCooldownRequired() {
        return canCoolDown();
    }

    /**
     * Inside the 300-second window this falls back to the extra-clear allowance, which may reset
     * the count as a side effect.
     */
    public boolean canClearMain() {
        Date now = new Date();
        long nowMills = now.getTime();
        long mainClearTs = getTimestamp(LAST_MAIN_CLEAR_TIME);
        long diffInMills = nowMills - mainClearTs;
        long diffInSeconds = diffInMills / 1000;

        // 5 minutes = 300 seconds
        if (diffInSeconds > 300) {
            return true;
        }
        return canClearAdditional();
    }

    /**
     * Same pattern as canCoolDown with a 24-hour limit: a scan 23.5 hours ago gives 23 and returns
     * false.
     */
    public boolean canScan() {
        long ts = getLastScan();
        if (ts > 0) {
            Date now = new Date();
            long nowMills = now.getTime();
            long diffInMills = nowMills - ts;
            long diffInHours = TimeUnit.MILLISECONDS.toHours(diffInMills);
            return diffInHours >= 24;
        }
        return true;
    }

    private static final String NOTIFICATION_ID = "notificationId";

    /**
     * Static, so callers need only a Context: it builds a new instance, increments the stored
     * counter and commits it synchronously; the first id returned is 1.
     */
    public static int nextNotificationId(Context context) {
        ScanPreferences pref = new ScanPreferences(context);
        int last = pref.prefs.getInt(NOTIFICATION_ID, 0);
        int value = last + 1;
        SharedPreferences.Editor editor = pref.prefs.edit();
        editor.putInt(NOTIFICATION_ID, value);
        editor.commit();
        return value;
    }

    /**
     * Flags are stored as the strings "1" and "0"; an unset flag reads as enabled, and any stored
     * value other than "1" reads as disabled.
     */
    public void disableAppManager() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(APP_MANAGER_STATUS, "0");
        editor.commit();
    }

    public boolean isAppManagerEnabled() {
        String status = prefs.getString(APP_MANAGER_STATUS, "1");
        return status.equals("1");
    }

    public void disableJunk() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(JUNK_STATUS, "0");
        editor.commit();
    }

    public boolean isJunkEnabled() {
        String status = prefs.getString(JUNK_STATUS, "1");
        return status.equals("1");
    }

    public boolean isBoosterEnabled() {
        String status = prefs.getString(BOOSTER, "1");
        return status.equals("1");
    }

    public void setJunkEnabled(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(JUNK_STATUS, value ? "1" : "0");
        editor.commit();
    }

    public void setBoosterEnabled(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BOOSTER, value ? "1" : "0");
        editor.commit();
    }

    private static final String CONSENT_STATUS = "consent";

    /**
     * Consent defaults to "0", so hasNoConsent stays true until this is called; no method here
     * withdraws it.
     */
    public void grantConsent() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CONSENT_STATUS, "1");
        editor.commit();
    }

    public boolean hasNoConsent() {
        return prefs.getString(CONSENT_STATUS, "0").equals("0");
    }
}
