/*
 * Building a Cleaner links each DataType back to it; the name-based keys are getters derived from
 * the CleanerApp title on every read.
 */
package app.cyrirex.common.model

import app.cleaner.modules.cyrirex.CleanerApp
import app.cleaner.source.CleanerSource
import com.app.features.mediacleaner.core.model.DataType

/**
 * One cleaner: the app whose files it scans, its feature id and its targets. The ad keys and
 * placements are built from the name, e.g. "WhatsAppCleanerScan_Banner".
 */
class Cleaner(val type: CleanerApp, val packageName: String, val cleanerName: String, val dataTypes: List<DataType>) {
    init {
        // A DataType passed to two cleaners ends up pointing at the one built last.
        dataTypes.forEach { it.cleaner = this }
    }

    val name: String get() = type.title
    val adKeyPrefix: String get() = name
    val applicationName: String get() = name
    /**
     * For MEDIA_CLEANER, whose title is "File": placement is "FileCleaner" and trackingKey is
     * "FileCleanerScan".
     */
    val placement: String get() = name + "Cleaner"
    val adSettings: String get() = placement
    val trackingKey: String get() = name + "CleanerScan"
    val source: CleanerSource get() = CleanerSource.of(type)
}
