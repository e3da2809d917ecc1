/*
 * Ties the shared scanning base to one Cleaner, reading its package name from that config on every
 * access.
 */
package app.cleaner.base

import app.cyrirex.common.model.Cleaner

/** Scans the targets of one cleaner, whose app is the cleaner's package. */
class CleanerService(override val config: Cleaner) : BaseCleanerService() {
    override val packageName: String get() = config.packageName
}
