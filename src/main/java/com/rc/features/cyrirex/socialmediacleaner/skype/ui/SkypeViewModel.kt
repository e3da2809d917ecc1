/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.SKYPE; every behavior comes from that base
 * class.
 */
package com.rc.features.cyrirex.socialmediacleaner.skype.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class SkypeViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.SKYPE)
