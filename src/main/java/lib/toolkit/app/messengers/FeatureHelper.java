/*
 * Checks whether a messenger's app is installed by asking the package manager for its package
 * info, treating a missing package as absent.
 */
package lib.toolkit.app.messengers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells which messenger apps are installed, so screens can hide the cleaners of missing ones.
 */
public final class FeatureHelper {

    private final PackageManager packageManager;

    public FeatureHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    /**
     * True when the messenger's app is not installed. MEDIA_FILES, which needs no app, is never
     * missing.
     */
    public boolean isMissing(MessengersHelper messenger) {
        String packageName = messenger.getPackageName();
        if (packageName == null) {
            return false;
        }
        try {
            // The call throws NameNotFoundException for a package that is not installed or not
            // visible to this app, and both count as missing.
            packageManager.getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
