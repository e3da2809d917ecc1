/*
 * Stores one boolean flag in its own private SharedPreferences file. isCompleted reads the flag
 * and gives false when it is absent, and setCompleted only ever sets it to true. Both open the
 * file through the application context, so any Context the caller passes gives the same file.
 */
package app.feature.tools.notifications.storage.local

import android.content.Context
import android.content.SharedPreferences

/**
 * Whether the user has been through the notification-manager onboarding. Once it is completed,
 * opening the feature goes straight to the manager.
 */
object OnBoardingState {
    private const val PREFS_NAME = "notification_manager_onboarding"
    private const val KEY_COMPLETED = "completed"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isCompleted(context: Context): Boolean = prefs(context).getBoolean(KEY_COMPLETED, false)

    /**
     * Set when the manager screen is first reached, i.e. after the onboarding steps and the
     * notification-access grant.
     */
    fun setCompleted(context: Context) {
        // apply writes to disk later, but a read that follows in the same process already sees
        // true.
        prefs(context).edit().putBoolean(KEY_COMPLETED, true).apply()
    }
}
