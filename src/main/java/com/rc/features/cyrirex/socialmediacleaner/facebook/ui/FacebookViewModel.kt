/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.FACEBOOK; every behavior comes from that
 * base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.facebook.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class FacebookViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.FACEBOOK)
