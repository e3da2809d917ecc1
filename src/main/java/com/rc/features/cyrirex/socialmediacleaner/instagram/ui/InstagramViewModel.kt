/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.INSTAGRAM; every behavior comes from that
 * base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.instagram.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class InstagramViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.INSTAGRAM)
