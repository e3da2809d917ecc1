/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.MESSENGER; every behavior comes from that
 * base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.messenger.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class MessengerViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.MESSENGER)
