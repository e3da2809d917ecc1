package com.security.scanner.notification

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.Settings

/** Checks of the special grants the permission screens ask for. */
object PermissionChecker {

    /** Drawing over other apps; granted at install time before API 23. */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** Whether the user has switched on the given accessibility service of this app. */
    @JvmStatic
    fun isAccessibilityServiceEnabled(context: Context, service: Class<*>): Boolean {
        val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?: return false
        val wanted = ComponentName(context, service)
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == wanted }
    }

    /** Before API 23 there is no overlay grant to ask for. */
    @JvmStatic
    val isOverlayUnneeded: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
}
