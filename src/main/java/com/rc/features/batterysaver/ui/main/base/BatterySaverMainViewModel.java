/*
 * Keeps the applied battery mode in a LiveData that refresh fills from BatterySaverSettingsStore.
 * It also maps each mode to its ModeDetailInfo and estimates the remaining time from a battery
 * percentage. The estimate scales the applied mode's full-battery minutes linearly, and the hour
 * and minute getters split that same total.
 */
package com.rc.features.batterysaver.ui.main.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rc.features.batterysaver.model.BatteryMode;

import app.features.modules.batterysaver.storage.BatterySaverSettingsStore;
import lib.features.modules.batterysaver.model.ModeDetailInfo;

/**
 * The applied mode as the settings store holds it, the details of each mode, and the time the
 * battery lasts at a level in the applied mode.
 */
public class BatterySaverMainViewModel extends AndroidViewModel {

    /** Minutes a full battery lasts, by mode id: GENERAL, PROLONG, SLEEP, GAMING. */
    private static final int[] FULL_BATTERY_MINUTES = {900, 1200, 1800, 600};

    private final BatterySaverSettingsStore settingsStore;
    private final MutableLiveData<BatteryMode> currentMode = new MutableLiveData<>();

    public BatterySaverMainViewModel(@NonNull Application application) {
        super(application);
        settingsStore = new BatterySaverSettingsStore(application);
    }

    /** Null until refresh finds a stored mode. */
    public LiveData<BatteryMode> getCurrentMode() {
        return currentMode;
    }

    /** Reads the applied mode again from the store. */
    public void refresh() {
        int id = settingsStore.getMode();
        // An id that matches no mode leaves currentMode unchanged, so an earlier value, or null,
        // stays.
        for (BatteryMode mode : BatteryMode.values()) {
            if (mode.getId() == id) {
                currentMode.setValue(mode);
            }
        }
    }

    public ModeDetailInfo getModeDetail(BatteryMode mode) {
        // PROLONG, SLEEP and GAMING map to the Smart, Ultra and Custom details, and GENERAL falls
        // to Normal through default.
        switch (mode) {
            case PROLONG:
                return ModeDetailInfo.Smart.INSTANCE;
            case SLEEP:
                return ModeDetailInfo.Ultra.INSTANCE;
            case GAMING:
                return ModeDetailInfo.Custom.INSTANCE;
            default:
                return ModeDetailInfo.Normal.INSTANCE;
        }
    }

    public int getRemainingHours(int percentage) {
        // For example, 50 percent in GENERAL gives 900 * 50 / 100 = 450 minutes, which is 7 hours
        // here and 30 minutes from getRemainingMinutes.
        return remainingMinutes(percentage) / 60;
    }

    public int getRemainingMinutes(int percentage) {
        return remainingMinutes(percentage) % 60;
    }

    /** Linear in the level; the general mode's rate while no mode is known. */
    private int remainingMinutes(int percentage) {
        BatteryMode mode = currentMode.getValue();
        // The mode id is the array index, so ids must stay within 0..3. For example, SLEEP (2) at
        // 20 percent gives 1800 * 20 / 100 = 360 minutes.
        int full = FULL_BATTERY_MINUTES[mode == null ? 0 : mode.getId()];
        // Multiplying before dividing keeps integer division to a single rounding; at 1 percent in
        // GAMING, 600 * 1 / 100 = 6.
        return full * percentage / 100;
    }
}
