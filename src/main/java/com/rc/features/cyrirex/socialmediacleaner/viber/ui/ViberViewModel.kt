/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.VIBER; every behavior comes from that base
 * class.
 */
package com.rc.features.cyrirex.socialmediacleaner.viber.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class ViberViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.VIBER)
