/*
 * Lists the installed apps for the junk scan, keeping each one's package name.
 */
package com.security.scanner.junk.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;

/** The installed user apps (and updated system apps), whose caches the junk scan looks at. */
public class AppLister {
    private final Context context;

    public AppLister(Context context) {
        this.context = context;
    }

    public ArrayList<AppInfo> getApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Kept: any app without the system flag, and system apps that have been updated. A
            // preinstalled app that was never updated is left out.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                apps.add(new AppInfo(info.packageName));
            }
        }
        return apps;
    }
}
