/*
 * Shows a permission guide whose own window lets touches pass through (FLAG_NOT_TOUCHABLE) and
 * draws edge to edge, and adds a small floating panel through WindowManager with buttons that open
 * the tutorial or close the guide. The panel is inflated once in onCreate, attached in
 * onPostResume and detached in onStop, on close, on back and on return to the app. The activity
 * finishes itself whenever it stops, and also on a "kill_self" broadcast, so the guide only lives
 * while it is on screen. Window token checks keep the panel from being added or removed twice.
 */
package com.rc.features.applock.ui.activities.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import app.features.modules.applock.R
import app.features.modules.applock.databinding.ApplockActivityPermissionGuideBinding
import com.rc.features.applock.services.SystemActivitiesWatchingService
import java.util.Locale

class PermissionGuideActivity : AppCompatActivity() {
    /**
     * Registered in onCreate for the "kill_self" action and unregistered in onDestroy, so another
     * component can end the guide by sending that broadcast.
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("PermissionGuideActivity", "guide finish called")
            finish()
        }
    }
    private var binding: ApplockActivityPermissionGuideBinding? = null
    /**
     * The panel inflated in setUpOverlayView; addOverlayView and removeOverlayView both act on
     * this same view.
     */
    private var rootLayout: ConstraintLayout? = null
    private var windowManager: WindowManager? = null

    private fun setUpOverlayView() {
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Inflated with a null parent, so the view is detached until addOverlayView attaches it.
        rootLayout = layoutInflater.inflate(R.layout.applock_permission_guide_overlay, null) as ConstraintLayout
        rootLayout!!.findViewById<View>(R.id.tutorial_button).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(this, PermissionTutorialActivity::class.java)
            )
        })
        rootLayout!!.findViewById<View>(R.id.tutorial_link).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(this, PermissionTutorialActivity::class.java)
            )
        })
        // The panel is removed before finishing so it does not stay on screen, and the watching
        // service is stopped.
        rootLayout!!.findViewById<View>(R.id.close_button).setOnClickListener(View.OnClickListener {
            removeOverlayView()
            SystemActivitiesWatchingService.stopWatching()
            finish()
        })
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun removeOverlayView() {
        // windowToken is non-null only while the view is attached, so nothing is removed if the
        // panel was never added or is already gone; removeView on a detached view would throw.
        if (windowManager != null && rootLayout != null && rootLayout!!.windowToken != null) {
            windowManager!!.removeView(rootLayout)
        }
    }

    private fun returnToApp() {
        Log.d("PermissionGuideActivity", "guide return to App Called")
        removeOverlayView()
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        finishAffinity()
        finish()
    }

    private fun configureWindow() {
        // Below API 26 the guide is held in portrait; from API 26 on the system chooses the
        // orientation.
        requestedOrientation = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        overridePendingTransition(0, 0)
        // FLAG_NOT_TOUCHABLE makes this activity's own window ignore touches, so they reach what
        // lies beneath it and only the overlay panel takes taps.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT)
        }
    }

    private fun addOverlayView() {
        // TYPE_APPLICATION attaches the panel to this activity's window token; NOT_TOUCH_MODAL
        // sends touches outside the panel to the windows behind, and NOT_FOCUSABLE keeps key focus
        // off it.
        val layoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // With an Arabic default locale the panel sits bottom-left; every other language puts it
        // bottom-right.
        layoutParams.gravity =
            if (Locale.getDefault().language == "ar") Gravity.BOTTOM or Gravity.LEFT else Gravity.BOTTOM or Gravity.RIGHT
        // Adding only while windowToken is null keeps repeated onPostResume calls from adding the
        // same view twice, which WindowManager rejects.
        if (rootLayout != null && rootLayout!!.windowToken == null) {
            windowManager!!.addView(rootLayout, layoutParams)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super already finishes this activity; returnToApp also removes the panel and closes the
        // rest of the affinity.
        returnToApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        binding = ApplockActivityPermissionGuideBinding.inflate(getLayoutInflater())
        setContentView(binding!!.root)
        registerReceiver(finishReceiver, IntentFilter("kill_self"))
        setupActionBar()
        configureWindow()
        setUpOverlayView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("PermissionGuideActivity", "guide onDestroy")
        unregisterReceiver(finishReceiver)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Added after resume, once the activity window has a token that the TYPE_APPLICATION panel
        // can use.
        addOverlayView()
    }

    override fun onStop() {
        super.onStop()
        Log.d("PermissionGuideActivity", "guide onStop")
        removeOverlayView()
        // Leaving the screen always ends the guide, so the panel never outlives a stopped
        // activity.
        finish()
    }
}
