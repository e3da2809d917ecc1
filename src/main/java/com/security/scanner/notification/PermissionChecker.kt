/*
 * Reports whether each grant is in place by asking the system directly on every call, with nothing
 * stored. The overlay checks treat devices before Android 6 as always granted.
 */
package com.security.scanner.notification

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.provider.Settings

/**
 * The grants the permission screens ask for: drawing over other apps, usage access and the
 * accessibility service.
 */
object PermissionChecker {
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** Before Android 6 every app may draw over others, so there is nothing to grant. */
    @JvmStatic
    fun isOverlayUnneeded(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    @JvmStatic
    fun isUsageAccessGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Only MODE_ALLOWED counts. MODE_DEFAULT, which holds until the user decides, reads as not
        // granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    /** A prompt is only worth showing where the device has a usage-access settings screen. */
    @JvmStatic
    fun shouldPromptUsageAccess(context: Context): Boolean =
        Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.packageManager) != null

    /** Whether the user has switched on the given accessibility service of this app. */
    @JvmStatic
    fun isAccessibilityServiceEnabled(context: Context, service: Class<*>): Boolean {
        // The setting is null when no service has ever been enabled, which reads as not enabled.
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?: return false
        val wanted = ComponentName(context, service)
        // The setting holds flattened component names separated by ':'. Each is parsed and
        // compared as a ComponentName, so both short and full class forms match, and an unparsable
        // entry becomes null and never matches.
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == wanted }
    }
}
