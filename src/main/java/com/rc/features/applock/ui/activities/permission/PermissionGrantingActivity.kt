/*
 * Walks the user through granting the draw-over-apps permission and usage access, then relaunches
 * the app once both are held. On each start the screen re-reads both grants, ticks or dims the
 * rows and relaunches when both are present; tapping the overlay row calls requestNextPermission,
 * which asks for whichever grant is still missing, overlay first. Each request registers an app-op
 * listener before opening the system settings screen, so a grant made there advances the flow
 * without waiting for the user to come back. Only one listener is kept at a time, and stopWatching
 * clears it with the AppOpsManager on destroy.
 */
package com.rc.features.applock.ui.activities.permission

import android.app.AppOpsManager
import android.app.AppOpsManager.OnOpChangedListener
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.feature.applock.core.databinding.PermissionGrantingBinding
import app.applock.AppManager
import com.rc.features.applock.services.SystemActivitiesWatchingService
import com.rc.features.applock.ui.activities.main.SplashActivity
import com.security.scanner.notification.PermissionChecker

class PermissionGrantingActivity : AppCompatActivity() {
    private lateinit var binding: PermissionGrantingBinding
    /**
     * The single active app-op listener; each request unregisters the previous one before
     * replacing it.
     */
    private var opListener: OnOpChangedListener? = null
    /**
     * Stays null below Lollipop, where usage access then reads as false and no listener is
     * registered.
     */
    private var appOps: AppOpsManager? = null
    /**
     * Cached grants, refreshed in checkPermissions and set by the listeners; requestNextPermission
     * and relaunchApp decide from these.
     */
    private var overlayGranted = false
    private var usageGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionGrantingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupListeners()
    }

    private fun setupListeners() {
        binding.toolbar.setOnClickListener { finish() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            binding.rowOverlay.setOnClickListener { requestNextPermission() }
            // Started here and stopped in onDestroy, so it runs only while this screen exists.
            startService(Intent(this, SystemActivitiesWatchingService::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, SystemActivitiesWatchingService::class.java))
        stopWatching()
    }

    override fun onStart() {
        super.onStart()
        onStartCheck()
    }

    private fun checkPermissions() {
        overlayGranted = PermissionChecker.hasOverlayPermission(this)
        usageGranted = isUsageAccessGranted
        // The overlay row is hidden on non-OPPO devices up to Android 8.1, or when the overlay is not needed
        if ((Build.MANUFACTURER.lowercase() != "oppo"
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) || PermissionChecker.isOverlayUnneeded()
        ) {
            hideOverlayRow()
        } else {
            updateCheckBox(overlayGranted, binding.cbDrawOverlay, binding.tvDrawOverlay)
        }
        updateCheckBox(usageGranted, binding.cbDataUsage, binding.tvDataUsage)
        // Coming back from settings with both grants relaunches here even if no listener fired.
        if (overlayGranted && usageGranted) {
            relaunchApp()
        }
    }

    private fun stopWatching() {
        if (opListener != null) {
            // Unregisters only when the manager exists; both fields are cleared either way.
            if (appOps != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                appOps!!.stopWatchingMode(opListener!!)
            }
            opListener = null
            appOps = null
        }
    }

    private fun hideOverlayRow() {
        binding.cbDrawOverlay.visibility = View.GONE
        binding.tvDrawOverlay.visibility = View.GONE
    }

    private fun onStartCheck() {
        // Sent on every start, before the grants are checked.
        sendBroadcast(Intent("kill_self"))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            checkPermissions()
        }
    }

    private val isUsageAccessGranted: Boolean
        get() = if (appOps == null) {
            false
        } else appOps!!.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(), packageName
        ) == AppOpsManager.MODE_ALLOWED

    private fun requestOverlayPermission() {
        opListener?.let { appOps?.stopWatchingMode(it) }
        opListener = OnOpChangedListener { op, packageName ->
            val mode = appOps?.checkOpNoThrow(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                Process.myUid(),
                this@PermissionGrantingActivity.packageName
            )
            // Comparing with the cached flag stops repeated callbacks from restarting the
            // sequence; on a grant the listener removes itself and moves on to usage access.
            if (mode == AppOpsManager.MODE_ALLOWED && !overlayGranted) {
                appOps!!.stopWatchingMode(opListener!!)
                overlayGranted = true
                requestNextPermission()
            }
        }
        // The listener is registered before settings opens so a change made there is caught.
        if (appOps != null) appOps!!.startWatchingMode(
            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, applicationContext
                .packageName, opListener!!
        )
        startSettingsIntent(Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
            Uri.parse("package:$packageName")))
    }

    private fun requestUsageAccess() {
        opListener?.let { appOps?.stopWatchingMode(it) }
        opListener = object : OnOpChangedListener {
            override fun onOpChanged(op: String?, packageName: String?) {
                val mode = appOps?.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    this@PermissionGrantingActivity.packageName
                )
                // The flag again guards against repeated callbacks; on a grant the listener
                // removes itself and tries to relaunch.
                if (mode == AppOpsManager.MODE_ALLOWED && !usageGranted) {
                    if (appOps != null) {
                        appOps!!.stopWatchingMode(opListener!!)
                    }
                    usageGranted = true
                    relaunchApp()
                }
            }
        }
        if (appOps != null) {
            appOps!!.startWatchingMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, applicationContext.packageName, opListener!!
            )
        }
        startSettingsIntent(Intent("android.settings.USAGE_ACCESS_SETTINGS"))
        // Records on the service's shared field that the usage-access settings screen has been
        // opened.
        SystemActivitiesWatchingService.usageSettingsOpened = true
    }

    /**
     * Order is overlay, then usage, then relaunch: with overlay granted and usage missing, this
     * opens the usage-access settings.
     */
    fun requestNextPermission() {
        if (!overlayGranted) {
            requestOverlayPermission()
        } else if (!usageGranted) {
            requestUsageAccess()
        } else {
            relaunchApp()
        }
    }

    private fun relaunchApp() {
        // This guard matters because the usage listener calls relaunchApp directly, even when
        // overlay is still missing.
        if (overlayGranted && usageGranted) {
            var i = Intent()
            i.setClassName(this, AppManager.getMainActivityName())
            // The main activity starts in a fresh, cleared task, and SplashActivity is started
            // after it to run the launch routing again.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
            i = Intent(this, SplashActivity::class.java)
            startActivity(i)
        }
    }

    private fun updateCheckBox(granted: Boolean, checkBox: CheckBox, textView: TextView) {
        checkBox.isChecked = granted
        // Granted rows are fully opaque; missing ones are drawn at half alpha.
        textView.alpha = if (granted) 1f else 0.5f
    }

    private fun startSettingsIntent(intent: Intent) {
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
    }
}
