/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.TELEGRAM; every behavior comes from that
 * base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.telegram.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class TelegramViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.TELEGRAM)
