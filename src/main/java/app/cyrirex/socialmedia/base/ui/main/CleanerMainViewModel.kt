/*
 * Gives the base scan view model its two sources for one Cleaner: a CleanerService built from it,
 * and AppPreferences opened under its cleanerName.
 */
package app.cyrirex.socialmedia.base.ui.main

import android.app.Application
import app.cleaner.base.CleanerService
import app.cyrirex.AppPreferences
import app.cyrirex.common.model.Cleaner

/** The scan of one cleaner's targets, its state stored under the cleaner's id. */
abstract class CleanerMainViewModel(application: Application, cleaner: Cleaner) : BaseMainViewModel(application) {
    override val fileSource = CleanerService(cleaner)
    override val preferences = AppPreferences(application, cleaner.cleanerName)
}
