/*
 * Gives the battery saver one object for saving and reading settings. Most methods forward to the
 * PowerPreferences accessors under the battery saver's own names. Ringer mode, screen timeout,
 * volume and the applied time are written straight into the same file, which is opened with the
 * inherited PREFERENCES name. Every write uses apply, so it returns before the value reaches disk.
 */
package app.features.modules.batterysaver.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.rc.features.batterysaver.model.BatteryMode;
import com.security.scanner.misc.PowerPreferences;

/**
 * The battery saver's names for the power preferences: the system settings as they were before a
 * mode changed them, and the applied mode (the same "mode" the power modes keep). The ringer, screen
 * timeout, volume and the time of the last optimization are kept beside them in the same file.
 */
public class BatterySaverSettingsStore extends PowerPreferences {
    private static final String RINGER_MODE = "ringer_mode";
    private static final String SCREEN_TIMEOUT = "screen_timeout";
    private static final String VOLUME = "volume";
    private static final String LAST_APPLIED = "last_applied";

    private final SharedPreferences prefs;

    public BatterySaverSettingsStore(Context context) {
        super(context);
        // Uses the same file name as the parent, so the keys declared here and the parent's keys
        // share one store and must not collide.
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean hasSavedBrightness() {
        return hasBrightness();
    }

    public boolean hasSavedAutoRotation() {
        return hasAutorotation();
    }

    public boolean hasSavedSync() {
        return hasSync();
    }

    public boolean hasSavedBluetooth() {
        return hasBluetooth();
    }

    public boolean hasSavedWifi() {
        return hasWifi();
    }

    public boolean hasSavedRingerMode() {
        // Checks only that the key exists, so a saved ringer mode counts whatever its int value
        // is.
        return prefs.contains(RINGER_MODE);
    }

    public void saveAdaptiveBrightness(boolean value) {
        setBrightnessAuto(value);
    }

    public void saveBrightness(int value) {
        setBrightness(value);
    }

    public void saveAutoRotation(int value) {
        setAutorotation(value);
    }

    public void saveSync(boolean value) {
        setSync(value);
    }

    public void saveBluetooth(boolean value) {
        setBluetooth(value);
    }

    public void saveWifi(boolean value) {
        setWifi(value);
    }

    public void saveRingerMode(int value) {
        prefs.edit().putInt(RINGER_MODE, value).apply();
    }

    public void saveScreenTimeout(int value) {
        prefs.edit().putInt(SCREEN_TIMEOUT, value).apply();
    }

    public void saveVolume(int value) {
        prefs.edit().putInt(VOLUME, value).apply();
    }

    public void saveMode(BatteryMode mode) {
        // Stores the mode's id through the parent's mode entry, not the enum itself.
        setMode(mode.getId());
    }

    public boolean savedAdaptiveBrightness() {
        return getBrightnessAuto();
    }

    public int savedBrightness() {
        return getBrightness();
    }

    public int savedAutoRotation() {
        return getAutorotation();
    }

    public boolean savedBluetooth() {
        return getBluetooth();
    }

    /** Like Bluetooth and sync, on when nothing was saved. */
    public boolean savedWifi() {
        // Reads the parent's WIFI key directly with its own default instead of going through a
        // getter. hasSavedWifi tells a stored true apart from a missing key.
        return prefs.getBoolean(WIFI, true);
    }

    public boolean savedSync() {
        return getSync();
    }

    /** Records when the last optimization finished. */
    public void markApplied() {
        // Uses wall-clock milliseconds, so a change to the device clock shifts the recorded time.
        prefs.edit().putLong(LAST_APPLIED, System.currentTimeMillis()).apply();
    }
}
