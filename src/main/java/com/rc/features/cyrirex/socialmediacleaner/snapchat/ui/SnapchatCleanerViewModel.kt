/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.SNAPCHAT; every behavior comes from that
 * base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.snapchat.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class SnapchatCleanerViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.SNAPCHAT)
