/*
 * Holds the notification manager's process-wide setup. init opens the settings store and records
 * the app's package name, which notificationPostedAction then returns for use as the broadcast
 * action. setCallerActivity passes the class name of the opening activity to FeatureRegistry,
 * where the screens look it up for back navigation.
 */
package app.feature.tools.notifications

import android.content.Context
import lib.common.core.features.registry.FeatureRegistry
import lib.features.shared.notificationmanager.core.NotificationSettingsProvider

/**
 * App-wide entry points of the notification manager: set up once by the application, then told
 * by the feature which activity opened it.
 */
object NotificationActions {

    /**
     * Called from Application.onCreate, before any screen. It sets up the settings store, so the
     * fragments and FeatureStatus can read it from then on. config carries no option the module
     * reads (the app passes null).
     */
    @JvmStatic
    fun init(context: Context, config: Any?) {
        NotificationSettingsProvider.initialize(context)
        // Kept here so the action can be produced later without a Context.
        packageName = context.packageName
    }

    private var packageName = ""

    /**
     * Action of the broadcast the listener sends for each posted notification: the app's package
     * name, which the blocker list registers for.
     */
    fun notificationPostedAction(): String = packageName

    /**
     * Records the class name of the activity that opened the feature. The onboarding, permission
     * and manager screens return to it on back (FeatureRegistry.getHomeActivityClassName()).
     */
    fun setCallerActivity(callerActivity: String?) {
        FeatureRegistry.setHomeActivityClassName(callerActivity)
    }
}
