/*
 * Runs the shared CleanerMainViewModel with ScanConfigs.WHATSAPP; every behavior comes from that
 * base class.
 */
package com.rc.features.cyrirex.socialmediacleaner.whatsapp.ui

import android.app.Application
import app.cyrirex.socialmedia.base.ui.main.CleanerMainViewModel
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs

class WhatsAppViewModel(application: Application) : CleanerMainViewModel(application, ScanConfigs.WHATSAPP)
