/*
 * Four power modes with fixed ids 0 to 3, read through getId. The view model indexes its minutes
 * table by id, so the order matters.
 */
package com.rc.features.batterysaver.model;

/**
 * The battery saver's power modes. The id is what the screens pass around (the apply screen's
 * "current_mode" extra, the permission request code) and what the settings store keeps.
 */
public enum BatteryMode {
    GENERAL(0),
    PROLONG(1),
    SLEEP(2),
    GAMING(3);

    private final int id;

    BatteryMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
