/*
 * Each property is a public var with a resource id or flag default, so callers change single
 * values directly. The ids come from com.security.scanner.R.
 */
package com.rc.features.cyrirex.base.database

import com.security.scanner.R

/** How the cleaner screens look: the app sets these once; the defaults are the app's own look. */
class CleanerLook {
    var toolbarIconRes: Int = R.drawable.mc_ic_back
    var isLightThemeEnabled: Boolean = false
    var isCustomIconBackgroundEnabled: Boolean = false
    var iconTintColorRes: Int = R.color.mc_primary
    var isTotalSizeEnabled: Boolean = true
    /** Whether the detail screens name the media type of the files. */
    var isPremium: Boolean = false
    /** Whether the result screen shows the cleaned app's icon. */
    var isAppIconEnabled: Boolean = true
}
