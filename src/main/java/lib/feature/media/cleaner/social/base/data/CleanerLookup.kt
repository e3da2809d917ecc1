/*
 * Both lookups scan ScanConfigs.ALL in order and return the first match, so a type key shared by
 * two cleaners resolves to the earlier one.
 */
package lib.feature.media.cleaner.social.base.data

import app.cyrirex.common.model.Cleaner
import com.app.features.mediacleaner.core.model.DataType
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

/** Finds a target and its cleaner by the target's type key; null for an unknown key. */
object CleanerLookup {
    /**
     * Flattens all cleaners' data types into one list first.
     */
    fun dataTypeFor(type: String): DataType? =
        ScanConfigs.ALL.flatMap { it.dataTypes }.firstOrNull { it.type == type }

    fun cleanerFor(type: String): Cleaner? =
        ScanConfigs.ALL.firstOrNull { cleaner -> cleaner.dataTypes.any { it.type == type } }
}
