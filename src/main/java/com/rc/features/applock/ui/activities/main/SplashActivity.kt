/*
 * Routes the user at launch: when the lock is enabled it first makes sure the lock service is
 * running, then picks the next screen from the permission checks and the first-launch flag. With
 * both permissions held on a later launch it opens MainActivity, and without them it opens
 * PermissionGrantingActivity. On a first launch with permissions it goes through
 * requestUsageAccess, which either shows a dialog leading to the system usage-access screen or
 * goes straight to pattern creation. onActivityResult resumes the flow for request codes 1 and 3.
 */
package com.rc.features.applock.ui.activities.main

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.View
import app.feature.applock.core.databinding.SplashBinding
import app.feature.applock.core.dialog.UsageAccessDialog
import app.feature.applock.core.util.AppLogger
import com.rc.features.applock.services.AppLockManager
import com.rc.features.applock.services.AppLockService
import com.rc.features.applock.ui.activities.patterncreation.CreateNewPatternActivity
import com.rc.features.applock.ui.activities.permission.PermissionGrantingActivity
import com.rc.features.applock.ui.base.BaseBindingActivity
import com.security.scanner.notification.PermissionChecker
import lib.features.modules.applock.utils.AppLockSettings

class SplashActivity : BaseBindingActivity() {
    private lateinit var binding: SplashBinding

    override fun inflateView(): View {
        binding = SplashBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPrepare() {

    }

    override fun onStartFlow() {
        // Ensure AppLock service is running if lock is enabled
        val settings = AppLockSettings
        // The service is started only when the lock is enabled and not already running; the
        // manager is initialised with this context before each use.
        if (settings.isAppLockEnabled()) {
            val alm = AppLockManager.getInstance()
            alm.init(this)
            if (!alm.isServiceRunning(AppLockService::class.java)) {
                val alm2 = AppLockManager.getInstance()
                alm2.init(this)
                alm2.startService(AppLockService::class.java)
            }
        }
        val i: Intent
        // The first-launch branch is reached only when access is already granted; its early return
        // keeps this activity open so the dialog and onActivityResult can continue the flow.
        if (hasUsageAccess()) {
            if (settings.isFirstLaunch()) {
                requestUsageAccess()
                return
            }
            i = Intent(this@SplashActivity, MainActivity::class.java)
        } else {
            i = Intent(this@SplashActivity, PermissionGrantingActivity::class.java)
        }
        startActivity(i)
        finish()
    }

    private fun hasUsageAccess(): Boolean {
        // Below Android M no check is made and access counts as granted. From M on, both the
        // overlay permission and the usage-stats app-op must hold, and any mode other than
        // MODE_ALLOWED, such as MODE_DEFAULT, counts as missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            return PermissionChecker.hasOverlayPermission(this)
                    && appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), packageName
            ) == AppOpsManager.MODE_ALLOWED
        } else {
            return true
        }
    }

    private fun requestUsageAccess() {
        // The dialog appears only when access is missing and PermissionChecker says to prompt;
        // otherwise pattern creation opens directly, the usual case since hasUsageAccess already
        // passed.
        if (!PermissionChecker.isUsageAccessGranted(this)
            && PermissionChecker.shouldPromptUsageAccess(this)
        ) {
            val usageAccessDialog = UsageAccessDialog(this)
            usageAccessDialog.show()
            usageAccessDialog.setListener(object :
                    UsageAccessDialog.UsageAccessDialogListener {
                    override fun onAllowClicked() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                            // Request code 1 is matched in onActivityResult, which rechecks access
                            // when the user returns.
                            startActivityForResult(intent, 1)
                        }
                    }
                })
        } else {
            openCreatePattern()
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {

    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For code 1 a grant leads to pattern creation and a refusal closes this activity; code 3
        // opens pattern creation whatever the result.
        if (requestCode == 1) {
            if (PermissionChecker.isUsageAccessGranted(this)) {
                openCreatePattern()
            } else {
                AppLogger.log("Permission denied")
                finish()
            }
        }
        if (requestCode == 3) {
            openCreatePattern()
        }
    }

    private fun openCreatePattern() {
        val intent = Intent(this, CreateNewPatternActivity::class.java)
        // CreateNewPatternActivity compares against this exact value to treat the run as
        // first-time setup.
        intent.putExtra("create_new_pattern_form", "create_pattern_first_time")
        startActivity(intent)
        finish()
    }
}
