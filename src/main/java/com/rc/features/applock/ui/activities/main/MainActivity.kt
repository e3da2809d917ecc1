/*
 * Shows a list of apps that the user can mark for locking, with a switch that turns app locking on
 * or off. Turning the lock on or off also starts or stops AppLockService and the lock monitor. Row
 * checks, the select-all box and the action button all report to MainViewModel. The view model's
 * LiveData send back the app list, the loading state, the button mode, the select-all state and a
 * flag that opens LoadingFinalScreen. initViewModel reads mainAdapter and appPackageName, which
 * setupViews assigns, so it has to run after setupViews. Pressing back with unsaved changes asks
 * the user to confirm before the screen closes.
 */
package com.rc.features.applock.ui.activities.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ferfalk.simplesearchview.SimpleSearchView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.rc.features.applock.R
import app.applock.adapters.LockListAdapter
import com.rc.features.applock.databinding.ApplockActivityMainBinding
import com.rc.features.applock.models.CommLockInfo
import com.rc.features.applock.services.AppLockManager
import com.rc.features.applock.services.AppLockService
import com.rc.features.applock.ui.activities.loading.LoadingFinalScreen
import com.rc.features.applock.ui.activities.setting.LockSettingActivity
import com.rc.features.applock.ui.base.BaseBindingActivity
import org.smartsdk.ads.AdBannerLoader
import org.smartsdk.ads.AdViewCallback
import lib.core.base.home.feature.data.EventTracker
import lib.features.modules.applock.utils.AppLockSettings

class MainActivity : BaseBindingActivity() {

    /**
     * Set in setupViews from the application's package name and passed to loadApps; reading it
     * before setupViews throws UninitializedPropertyAccessException.
     */
    private lateinit var appPackageName: String
    private lateinit var binding: ApplockActivityMainBinding
    private lateinit var viewModel: MainViewModel
    /**
     * Local copy of the select-all state, updated by the click handler and by the allItems
     * observer, so the next click flips from the latest state the view model reported.
     */
    private var allSelected = false
    private lateinit var mainAdapter: LockListAdapter

    override fun createContentView(): View {
        binding = ApplockActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun bindListeners() {
        // This listener is replaced by setActionButtonMode each time actionButtonMode emits.
        binding.btnAction.setOnClickListener { viewModel.onActionClick() }
        // Selection changes happen only through the click listener below, so setting isChecked in
        // code, as the allItems observer does, does not start a select-all.
        binding.cbSelectAll.setOnCheckedChangeListener(null)
        binding.cbSelectAll.setOnClickListener {
            // The box is set from the stored state rather than from its own toggle; for example,
            // when allSelected is false, a click checks it, stores true, and tells both the
            // adapter and the view model to lock every item.
            binding.cbSelectAll.isChecked = !allSelected
            allSelected = binding.cbSelectAll.isChecked
            mainAdapter.setAllLocked(allSelected)
            viewModel.selectAll(allSelected)
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // Null emissions are ignored; a non-null list replaces the adapter's items.
        viewModel.appList.observe(this, Observer<List<CommLockInfo>> { list ->
            if (list != null) {
                Log.d(TAG, "call onSuccessAppInfo")
                showAppList(list)
            }
        })
        viewModel.loadApps(appPackageName)

        viewModel.loading.observe(this, Observer<Boolean> { loading ->
            if (loading != null) setLoadingState(loading)
        })

        viewModel.actionButtonMode.observe(this, Observer<Boolean> { isLockMode ->
            if (isLockMode != null) setActionButtonMode(isLockMode)
        })

        // Only the field and the checkbox are updated here; with no checked-change listener on the
        // box, this does not call back into the view model.
        viewModel.allItems.observe(this, Observer<Boolean> { allSelected ->
            Log.d(TAG, "allItems: $allSelected")
            this.allSelected = allSelected
            binding.cbSelectAll.isChecked = this.allSelected
        })

        // The flag is reset to false before LoadingFinalScreen starts, because LiveData resends
        // its last value to a new observer, which would otherwise open the screen again.
        viewModel.loadingFinished.observe(this, Observer<Boolean> { reloadNeeded ->
            if (reloadNeeded != null && reloadNeeded) {
                viewModel.resetLoadingFinished(false)
                startActivity(Intent(this@MainActivity, LoadingFinalScreen::class.java))
            }
        })

        // Runs after the observers are registered, on each call to initViewModel.
        ensureLockServiceRunning()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.cbSelectAll.setButtonDrawable(R.drawable.applock_checkbox_selector)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Each row toggle from the adapter is passed on to updateItemSelection and from there to
        // the view model.
        mainAdapter = LockListAdapter(applicationContext) { isChecked, lockInfo ->
            updateItemSelection(isChecked, lockInfo)
        }
        binding.recyclerView.adapter = mainAdapter

        appPackageName = applicationContext.packageName

        setupSearchView()

        setSupportActionBar(binding.toolbar)
        // setSupportActionBar was called just above, so supportActionBar is not null here.
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.applock_ic_back)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        setupAdBanner()
    }

    /**
     * Both submitting and typing filter the adapter by name, and clearing the query restores the
     * full list; each handler returns false, so the search view keeps its default handling.
     */
    private fun setupSearchView() {
        binding.searchView.setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Log.d(TAG, "QuerySubmit: $query")
                mainAdapter.filterByName(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Log.d(TAG, "QueryTextChange: $newText")
                mainAdapter.filterByName(newText)
                return false
            }

            override fun onQueryTextCleared(): Boolean {
                mainAdapter.refreshDisplayed()
                return false
            }
        })

        binding.searchView.setKeepQuery(true)

        // Touching the list closes the search bar
        binding.recyclerView.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                binding.searchView.closeSearch()
                // Returning false does not consume the touch, so the list still scrolls and takes
                // taps while the search closes.
                return false
            }
        })
    }

    /**
     * Loads a medium-rectangle banner; a loaded AdView is added to adContainer at wrap-content
     * size, and a null result is ignored.
     */
    private fun setupAdBanner() {
        AdBannerLoader(
            this,
            "AL_Main",
            resources.getColor(R.color.applock_banner_background),
            AdSize.MEDIUM_RECTANGLE,
            "app_lock",
            EventTracker.AdConfig.get(),
            "AppLockMain_Banner",
            object : AdViewCallback {
                override fun onAdLoaded(adView: AdView?) {
                    if (adView == null) return
                    binding.adContainer.addView(adView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    adView.setVisibility(View.VISIBLE)
                }
            }
        )
    }

    /**
     * On Android M and later, the system prompt to ignore battery optimizations opens every time
     * the app is not yet exempt. If locking is activated, the service is started only when it is
     * not already running, and the lock monitor is then started either way. The context is set on
     * the AppLockManager instance before each use.
     */
    private fun ensureLockServiceRunning() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null) {
            val whiteListing = powerManager.isIgnoringBatteryOptimizations(packageName)
            if (!whiteListing) {
                val whiteListIntent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                whiteListIntent.setData(Uri.parse("package:$packageName"))
                startActivity(whiteListIntent)
            }
        }
        if (AppLockSettings.isActivated()) {
            val appLockManager = AppLockManager.getInstance()
            appLockManager.setContext(this)
            if (!appLockManager.isServiceRunning(AppLockService::class.java)) {
                val appLockManager2 = AppLockManager.getInstance()
                appLockManager2.setContext(this)
                appLockManager2.startService(AppLockService::class.java)
            }
            val appLockManager3 = AppLockManager.getInstance()
            appLockManager3.setContext(this)
            appLockManager3.startLockMonitor()
        }
    }

    /**
     * In lock mode, the button gets the enabled background and forwards clicks; otherwise it gets
     * the disabled background and a listener that does nothing, so clicks have no effect.
     */
    private fun setActionButtonMode(isLockMode: Boolean) {
        if (isLockMode) {
            binding.btnAction.setBackgroundResource(R.drawable.applock_bg_button_enabled)
            binding.btnAction.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.onActionClick()
                }
            })
        } else {
            binding.btnAction.setBackgroundResource(R.drawable.applock_bg_button_disabled)
            binding.btnAction.setOnClickListener(View.OnClickListener {  })
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not shift when
     * loading starts or ends.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding.progressBar.setVisibility(View.VISIBLE)
            binding.mainLayout.setVisibility(View.INVISIBLE)
        } else {
            binding.progressBar.setVisibility(View.INVISIBLE)
            binding.mainLayout.setVisibility(View.VISIBLE)
        }
    }

    private fun showAppList(appList: List<CommLockInfo>) {
        Log.d(TAG, "onSuccessAppInfo")
        mainAdapter.updateItems(appList)
    }

    /**
     * An open search bar handles the back press first. After that, pending changes bring up a
     * yes/no dialog: yes closes the screen without applying the changes, and no only dismisses the
     * dialog.
     */
    public override fun onBackPressed() {
        if (binding.searchView.onBackPressed()) return

        if (viewModel.hasChanges()) {
            val message = getString(R.string.applock_cancel_confirmation)
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.applock_cancel_title))
            builder.setMessage(message)
            builder.setPositiveButton(
                getString(R.string.applock_yes),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        finish()
                    }
                })
            builder.setNegativeButton(
                getString(R.string.applock_no),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                })
            val alert = builder.create()
            alert.show()
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.applock_menu_main, menu)
        // Attaching the item to the search view lets the toolbar action open it; the item is
        // hidden while locking is off, and updateActivationViews calls invalidateOptionsMenu so
        // this runs again after the switch changes.
        val item = menu!!.findItem(R.id.action_search)
        binding.searchView.setMenuItem(item)
        item.isVisible = AppLockSettings.isActivated()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_settings) {
            startActivity(Intent(this, LockSettingActivity::class.java))
            return true
        }
        // The toolbar's up arrow goes through onBackPressed, so it gets the same search and
        // confirmation handling.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        updateActivationViews()
        // The listener is attached after updateActivationViews has set the switch, so restoring
        // the saved state here does not fire it.
        binding.swActivate.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                AppLockSettings.setActivated(isChecked)
                // When locking is turned on, the service is stopped and then started again, which
                // restarts it, and then the monitor starts. When it is turned off, both the
                // service and the monitor are stopped.
                if (AppLockSettings.isActivated()) {
                    val appLockManager = AppLockManager.getInstance()
                    appLockManager.setContext(this@MainActivity)
                    appLockManager.stopService(AppLockService::class.java)
                    val appLockManager2 = AppLockManager.getInstance()
                    appLockManager2.setContext(this@MainActivity)
                    appLockManager2.startService(AppLockService::class.java)
                    val appLockManager3 = AppLockManager.getInstance()
                    appLockManager3.setContext(this@MainActivity)
                    appLockManager3.startLockMonitor()
                } else {
                    val appLockManager = AppLockManager.getInstance()
                    appLockManager.setContext(this@MainActivity)
                    appLockManager.stopService(AppLockService::class.java)
                    val appLockManager2 = AppLockManager.getInstance()
                    appLockManager2.setContext(this@MainActivity)
                    appLockManager2.stopLockMonitor()
                }
                updateActivationViews()
            }
        })
    }

    /**
     * When locking is off, the not-activated layout and the mask are shown. The mask's touch
     * listener returns true, which consumes every touch so the list under it cannot be used. When
     * locking is on, both are hidden and the listener is removed.
     */
    private fun updateActivationViews() {
        if (AppLockSettings.isActivated()) {
            binding.notActivatedLayout.visibility = View.GONE
            binding.ivMaskScreen.visibility = View.GONE
            binding.swActivate.isChecked = true
            binding.ivMaskScreen.setOnTouchListener(null)
        } else {
            binding.notActivatedLayout.visibility = View.VISIBLE
            binding.ivMaskScreen.visibility = View.VISIBLE
            binding.swActivate.isChecked = false
            binding.ivMaskScreen.isClickable = true
            // The mask swallows touches while the lock is off
            binding.ivMaskScreen.setOnTouchListener { _, _ -> true }
        }
        invalidateOptionsMenu()
        // Redraws the list that is currently displayed so that the rows match the new activation
        // state.
        mainAdapter.refreshDisplayed()
    }

    /**
     * Called from the adapter callback created in setupViews; it only passes the choice to the
     * view model, which tracks changes for hasChanges.
     */
    fun updateItemSelection(isChecked: Boolean, lockInfo: CommLockInfo) {
        viewModel.setItemSelected(isChecked, lockInfo)
    }

    companion object {
        private const val TAG = "AL_Main"
    }
}
