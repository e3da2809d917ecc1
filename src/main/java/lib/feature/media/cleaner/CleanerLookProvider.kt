/*
 * One instance, created eagerly in the companion, owns the CleanerLook every caller shares.
 */
package lib.feature.media.cleaner

import com.rc.features.cyrirex.base.database.CleanerLook

/** Holds the cleaner screens' look, one for the app. */
class CleanerLookProvider private constructor() {
    val look = CleanerLook()

    companion object {
        val instance = CleanerLookProvider()
    }
}
