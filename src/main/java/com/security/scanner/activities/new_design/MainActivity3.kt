/*
 * Runs the scanner's main screen, which has a drawer, a toolbar and a floating button that
 * switches between two states. Each tap first moves the navigation host to the list or pops back,
 * then swaps the status bar, toolbar and button colors and icons. isMainState records which state
 * is shown. The notification service starts at creation when the feature is enabled.
 */
package com.security.scanner.activities.new_design

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.findNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rc.features.applock.services.AppLockManager
import com.rc.features.notificationmanager.base.ui.NavigationHelper
import com.rc.features.notificationmanager.service.NotificationViewService
import app.feature.tools.notifications.ViewIds
import com.security.scanner.R
import com.security.scanner.activities.new_design.fragments.NavigationDrawerFragment
import lib.toolkit.app.modules.status.FeatureStatus

class MainActivity3 : AppCompatActivity() {

    // True while the first (main) screen style is shown, false after switching to the list.
    private var isMainState = true

    // Views already looked up by id, so each id is searched only once.
    private var cachedViews = HashMap<Int, View>()

    /**
     * This needs the layout set in onCreate. The drawer fragment is found by id in that layout,
     * and the cast throws if the fragment is missing or of another type.
     */
    private fun setupDrawer() {
        val drawerFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_navigation_drawer) as NavigationDrawerFragment
        findCachedViewById<DrawerLayout>(ViewIds.root_layout).setDrawerShadow(R.drawable.material_drawer_shadow_bottom, GravityCompat.START)
        drawerFragment.setupDrawer(findCachedViewById(ViewIds.root_layout),findCachedViewById(ViewIds.toolbar))
    }

    private fun startNotificationServiceIfEnabled() {
        if (FeatureStatus.getInstance().notificationManager.isEnabled) {
            startService(Intent(this, NotificationViewService::class.java))
            val appLockManager = AppLockManager.getInstance()
            appLockManager.init(this)
            appLockManager.startService(NotificationViewService::class.java)
        }
    }

    private fun initViews() {
        setStatusBarColor(R.color.colorPrimaryNew)
        // Order matters here: toggleNavigation reads isMainState before toggleStyle flips it. For
        // example, from the main state a tap navigates to the list, then applies the white style
        // and sets isMainState to false; the next tap pops back and restores the primary colors.
        findCachedViewById<FloatingActionButton>(ViewIds.float_menu_button).setOnClickListener {
            toggleNavigation()
            toggleStyle()
        }
        setupDrawer()
    }

    /**
     * getOrPut calls findViewById only on the first request for an id and stores the result. The
     * cast to T is unchecked, so asking for the wrong type fails at the caller. Entries are never
     * cleared, so the cache holds views of the layout set in onCreate.
     */
    fun <T> findCachedViewById(id: Int): T {
        return cachedViews.getOrPut(id) {
            findViewById(id)
        } as T
    }

    fun toggleNavigation() {
        if (isMainState) {
            val bundle = Bundle()
            NavigationHelper.navigate(
                supportFragmentManager.findFragmentById(ViewIds.nav_main_3_security_scanner)!!.view,
                R.id.action_HomeFragment2_to_HomeFragment2List,
                bundle
            )
        } else {
            // An IllegalArgumentException from this lookup or pop is caught and only logged.
            // toggleStyle still flips the state afterwards.
            try {
                supportFragmentManager.findFragmentById(ViewIds.nav_main_3_security_scanner)!!.findNavController()
                    .popBackStack()
            } catch (e: IllegalArgumentException) {
                Log.e(
                    NavigationHelper::class.java.simpleName,
                    "Multiple navigation attempts handled."
                )
            }
        }
    }

    fun toggleStyle() {
        if (isMainState) {
            setStatusBarColor(R.color.common_white)
            findCachedViewById<TextView>(ViewIds.toolbar_title).setTextColor(resources.getColor(R.color.common_black))
            findCachedViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(resources.getColor(R.color.common_white))
            findCachedViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_menu_bar_black)
            findCachedViewById<FloatingActionButton>(ViewIds.float_menu_button).setImageResource(R.drawable.ic_float_second_menu)
        } else {
            setStatusBarColor(R.color.colorPrimaryNew)
            findCachedViewById<TextView>(ViewIds.toolbar_title).setTextColor(resources.getColor(R.color.common_white))
            findCachedViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(resources.getColor(R.color.colorPrimaryNew))
            findCachedViewById<Toolbar>(ViewIds.toolbar).setNavigationIcon(R.drawable.ic_menu_bar)
            findCachedViewById<FloatingActionButton>(ViewIds.float_menu_button).setImageResource(R.drawable.ic_float_first_menu)
        }
        isMainState = !isMainState
    }

    /**
     * `color` is a color resource id, not a color value. A value of 0 is skipped, and below
     * Lollipop nothing happens. The window flags are changed first because the status bar color
     * shows only when system bar backgrounds are drawn and the bar is not translucent.
     */
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (color != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(color)
            }
        }
    }

    override fun onBackPressed() {
        // Restoring the main style sets isMainState back to true before the default back handling
        // runs, so the next button tap navigates forward again.
        if (!isMainState) {
            toggleStyle()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main3)
        initViews()
        // The service starts, and AppLockManager is set up and registered, only when notifications
        // are enabled in FeatureStatus.
        startNotificationServiceIfEnabled()
    }
}
