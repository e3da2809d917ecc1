/*
 * Holds one lock-list row: the package, its ApplicationInfo and label are fixed, while the locked
 * flag changes.
 */
package com.rc.features.applock.models;

import android.content.pm.ApplicationInfo;

/**
 * One app of the lock list: its package, application info and name, and whether it is locked.
 */
public final class CommLockInfo {
    private final String packageName;
    private final ApplicationInfo appInfo;
    private final String appName;
    /**
     * The only mutable field: ticks on the list change it in place through setLocked, and the view
     * model compares the resulting locked set with the stored one.
     */
    private boolean locked;

    public CommLockInfo(String packageName, ApplicationInfo appInfo, String appName, boolean locked) {
        this.packageName = packageName;
        this.appInfo = appInfo;
        this.appName = appName;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
