/*
 * Starts the Wi-Fi booster's first screen by class name, after recording the caller in
 * FeatureRegistry as the activity to come back to.
 */
package lib.core.base.navigation;

import android.content.Context;
import android.content.Intent;

import lib.common.core.features.registry.FeatureRegistry;

/**
 * Opens the Wi-Fi booster's start page. The caller becomes the home activity that the booster's
 * final screen returns to (FeatureRegistry.getHomeActivityClassName).
 */
public final class WifiBoosterLauncher {

    /**
     * Named rather than referenced so this launcher builds without the booster's classes.
     */
    private static final String START_PAGE = "com.rc.features.wifibooster.ui.WifiBoosterStartPageActivity";

    private final Context context;

    public WifiBoosterLauncher(Context context) {
        this.context = context;
    }

    public void launch(String callerActivity) {
        // The caller is recorded before the start, so the booster's screens find it already set
        // when they read it.
        FeatureRegistry.setHomeActivityClassName(callerActivity);
        Intent intent = new Intent();
        // If no activity with this name is declared in the app, startActivity throws
        // ActivityNotFoundException.
        intent.setClassName(context, START_PAGE);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
