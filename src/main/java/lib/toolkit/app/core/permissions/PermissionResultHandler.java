/*
 * Sorts a finished permission request into granted and denied lists and reports them to the host
 * when it implements PermissionCallbacks. Only when nothing was denied does it ask the
 * FeatureRegistry for the feature registered under the request code and open it again. A host
 * without callbacks still gets the feature reopened on a full grant.
 */
package lib.toolkit.app.core.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;

/**
 * Routes the result of a permission request that a feature made through its host (see
 * FeatureModule.open and getRequestCode) back to that feature.
 */
public final class PermissionResultHandler {

    /**
     * Implemented by a host that wants to hear the outcome.
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> permissions);

        void onPermissionsDenied(int requestCode, List<String> permissions);
    }

    private PermissionResultHandler() {
    }

    /**
     * An empty result (an interrupted request) is ignored. A host implementing
     * PermissionCallbacks hears the granted and the denied permissions. When all were granted,
     * the feature that asked under requestCode is opened again, with source and callerActivity,
     * now that it can run.
     */
    public static void handlePermissionResult(Context context, String source, String callerActivity,
            int requestCode, String[] permissions, int[] grantResults, Object host) {
        // Only the pairs present in both arrays are read, so extra entries in the longer array are
        // ignored.
        int count = Math.min(permissions.length, grantResults.length);
        if (count == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        PermissionCallbacks callbacks = host instanceof PermissionCallbacks ? (PermissionCallbacks) host : null;
        // Granted permissions are reported before denied ones. Example: [A, B] with [GRANTED,
        // DENIED] gives granted [A] and denied [B]; the host hears both, and the method returns
        // without reopening the feature.
        if (callbacks != null && !granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            if (callbacks != null) {
                callbacks.onPermissionsDenied(requestCode, denied);
            }
            return;
        }
        FeatureModule feature = FeatureRegistry.findByCode(requestCode);
        // If no feature is registered under the code, a full grant ends here with nothing opened.
        if (feature != null) {
            feature.open(context, source, callerActivity, host);
        }
    }
}
