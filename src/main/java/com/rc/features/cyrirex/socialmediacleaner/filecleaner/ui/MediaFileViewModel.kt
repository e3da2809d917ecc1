/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.INTERNAL_STORAGE; every behavior comes
 * from that base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.filecleaner.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class MediaFileViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.INTERNAL_STORAGE)
