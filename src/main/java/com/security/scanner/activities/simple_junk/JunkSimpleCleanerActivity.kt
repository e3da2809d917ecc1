/*
 * The activity plays a timed scan over the installed apps, shows a junk-size summary, and when an
 * ad event arrives opens a result screen and sets a follow-up alarm. onCreate builds the views and
 * loads CleanerSettings and the app list, then startScan runs 100 ms later. startScan runs an 80
 * ms Timer that shows app paths, plus eight main-thread callbacks one second apart that add and
 * remove list rows; the last one ends the scan with an interstitial. The flags isScanning,
 * isScanCancelled and isScanEndSkipped are shared by those callbacks and by the stop dialog in
 * onBackPressed, which holds back the scan end until the user stops or continues.
 * refreshResultState draws the red or green state, and onAdEvent sums the stored sizes and then
 * resets them.
 */
package com.security.scanner.activities.simple_junk

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.rc.features.common.finalscreen.FinalScreenBuilder
import com.security.scanner.R
import com.security.scanner.activities.new_design.MainActivity3
import com.security.scanner.activities.simple_junk.apps.DividerDecoration
import com.security.scanner.activities.simple_junk.apps.JunkAppAdapter
import com.security.scanner.databinding.JunkCleanerBinding
import com.security.scanner.misc.ScanPreferences
import com.security.scanner.misc.features.JunkCleanerFeature
import com.security.scanner.model.AppItem
import com.security.scanner.receivers.AlarmJunkReceiver
import com.security.scanner.notification.DialogHelper
import lib.cleaner.sdk.core.junk.settings.CleanerSettings
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import lib.common.core.features.registry.FeatureRegistry
import lib.core.base.home.feature.data.EventTracker
import org.smartsdk.SmartManager
import org.smartsdk.ads.AdBannerLoader
import org.smartsdk.ads.AdEvent
import org.smartsdk.ads.AdListener
import org.smartsdk.ads.AdViewCallback
import org.smartsdk.ads.services.AdService
import org.smartsdk.tracking.Tracker
import java.util.Arrays
import java.util.Collections
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class JunkSimpleCleanerActivity : AppCompatActivity(), AdListener {
    /**
     * True when settings report junk or SmartManager.adFree is set. It picks the red cached layout
     * or the green cleaned layout in refreshResultState, and onAdEvent clears it.
     */
    private var hasCachedJunk = false
    /**
     * Replaced in loadSettings by the package manager's list. The scan timer and addJunkItem both
     * index into it.
     */
    private var installedApps: MutableList<ApplicationInfo> = ArrayList()
    /**
     * Backing list passed to JunkAppAdapter. The scan callbacks only insert and remove rows at
     * index 0.
     */
    private val junkItems: MutableList<AppItem> = ArrayList()
    private var isAlive: Boolean = true
    /**
     * Set while the stop dialog is open. The timer, addJunkItem and the 8 s callback check it, so
     * the scan makes no progress while the dialog waits.
     */
    private var isScanCancelled = false
    /**
     * Decides whether back leaves the screen or opens the stop dialog.
     */
    private var isScanning = false
    /**
     * Records that the 8 s callback ran while the dialog was open, so the dialog's continue path
     * performs the scan end instead.
     */
    private var isScanEndSkipped = false

    private var adService: AdService? = null
    private var binding: JunkCleanerBinding? = null
    private var cleanerAdapter: JunkAppAdapter? = null
    /**
     * Next installedApps index the timer shows. startScan resets it to 0.
     */
    private var scanIndex: Int = 0
    private var scanTimer: Timer? = null
    private var settings: CleanerSettings? = null

    /**
     * Tạo junk item ngẫu nhiên trong danh sách tương ứng index
     *
     * @param index index xuất hiện
     */
    private fun addJunkItem(index: Int) {
        // Picks a uniform index into installedApps. With an empty list the range is empty and
        // random() throws.
        val randomPosition = (0 until installedApps.size).random()

        // The row shows the chosen app's icon, and its dataDir as the name.
        val appItem = AppItem().also { it ->
            it.icon = DialogHelper.getAppIcon(this, installedApps[randomPosition].packageName)
            it.name = installedApps[randomPosition].dataDir
        }
        // While the stop dialog is open the item is built but not inserted, so the list stays
        // unchanged during the pause.
        if (!isScanCancelled) {
            // Inserting and then calling notifyItemInserted lets the item animator slide the row
            // in, without rebinding the whole list.
            junkItems.add(index, appItem)
            cleanerAdapter!!.notifyItemInserted(index)
        }
    }

    /**
     * Ads
     */
    private fun initBanner() {
        // onBackPressed checks this service for null. The scan end uses it for the interstitial,
        // and onAdEvent destroys it.
        adService = AdService(this, true)
        AdBannerLoader(
            this,
            "VShield-Junk",
            this.resources.getColor(R.color.transparent),
            AdSize.MEDIUM_RECTANGLE,
            "junk_clean",
            EventTracker.AdConfig.current(),
            "CleanJunkMain_Banner",
            object : AdViewCallback {
                override fun onAdLoaded(adView: AdView?) {
                    // A null view adds nothing to the layout.
                    if (adView == null) return
                    val layoutParams: LinearLayout.LayoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // The banner goes into layoutAds at wrap_content size.
                    binding!!.layoutAds.addView(adView, layoutParams)
                    adView.visibility = View.VISIBLE
                }
            }
        )
    }

    private fun setActionBarColor(color: Int) {
        // Takes a color resource id, not a color value. ContextCompat resolves it to ARGB before
        // it is set as the action bar background.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, color)))
    }

    /**
     * Load các thiết lập cần thiết
     */
    private fun loadSettings() {
        // Flags 0 asks for the plain list with no extra metadata.
        installedApps = packageManager.getInstalledApplications(0)
        try {
            settings = CleanerSettings(this)
            // False only when settings have no junk and the user is not ad-free. For example,
            // hasJunk false with adFree true still gives true.
            hasCachedJunk =
                if ((!settings!!.hasJunk() && !SmartManager.adFree)) {
                    false
                } else {
                    true
                }
            // Draws the first result state. Any exception from settings or the refresh is
            // swallowed, which leaves hasCachedJunk false.
            refreshResultState()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Runs the same steps for every AdEvent, because the event is never inspected.
     */
    override fun onAdEvent(event: AdEvent) {
        FeatureRegistry.onFeatureOpened(JunkCleanerFeature.instance.id)

        ScanPreferences(this).disableJunk()
        // Schedules the alarm one second later on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            // 1000 * 60 * 60 * 8 = 28,800,000 ms, which fits in an Int.
            val calFrequency = 1000 * 60 * 60 * 8 // 8 hour
            val alarmReceiverIntent = Intent(this@JunkSimpleCleanerActivity, AlarmJunkReceiver::class.java)
            // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
            val alarmPendingIntent = PendingIntent.getBroadcast(this@JunkSimpleCleanerActivity, 0, alarmReceiverIntent, PendingIntent.FLAG_ONE_SHOT)

            val alarmManager = this.getSystemService(ALARM_SERVICE) as AlarmManager
            // The index-set operator calls AlarmManager.set(type, triggerAt, operation).
            // RTC_WAKEUP uses wall-clock time and wakes the device.
            alarmManager[AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + calFrequency] = alarmPendingIntent
        }, 1_000)
        Log.d("VShield-Junk", "Open Final Screen")

        // Sums the four stored sizes, for example 12 + 20 + 30 + 15 = 77, shown as "77 MB". It
        // must be read before resetJunkSizes below clears them.
        val totalJunk = (((settings!!.getCacheSize() + settings!!.getTemporarySize()) + settings!!.getResidualSize())
                + settings!!.getTrashSize())


        val finalScreenBuilder = FinalScreenBuilder(
            this,
            MainActivity3::class.java.getName(),
            JunkCleanerFeature.instance.id,
            getString(R.string.junk_cleaner),
            (totalJunk.toString() + " MB"),
            "junk_clean",
            "CleanJunk_FinalScreen"
        )
        finalScreenBuilder.setShowResult(true)
        finalScreenBuilder.setThemeColor(R.color.colorFinalScreenJunkCleaner)
        finalScreenBuilder.setStatusText(getString(R.string.cleaned))
        finalScreenBuilder.show()
        // Clearing the flag makes the next onResume draw the green cleaned state.
        hasCachedJunk = false
        // Marks the clean first, then zeroes the stored sizes, so the next refresh with junk
        // generates new ones.
        settings!!.markCleaned()
        settings!!.resetJunkSizes()

        adService!!.destroy()
    }

    private fun removeJunkItem(index: Int) {
        // The guard only checks for an empty list. An index past the end would still throw, but
        // every caller passes 0.
        if (junkItems.size > 0) {
            junkItems.removeAt(index)
            cleanerAdapter!!.notifyItemRemoved(index)
        }
    }

    /**
     * Quét cache
     */
    private fun startScan(source: String) {
        Log.d("VShield-Junk", "Start scanning process")
        // Resetting the index makes each scan start its path display at the first app.
        scanIndex = 0
        isScanning = true
        Tracker.logEvent(this, source)

        // Hides both result layouts and shows the scanning layout in blue while the scan runs.
        binding!!.cleanedLayout.visibility = View.INVISIBLE
        binding!!.cachedLayout.visibility = View.INVISIBLE
        binding!!.scanningLayout.visibility = View.VISIBLE
        setActionBarColor(R.color.junkCleanerScanningBlue)
        binding!!.rootLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.junkCleanerScanningBlue
            )
        )

        // The Timer fires every 80 ms after an 80 ms delay on its own thread. The body is posted
        // to the UI thread because it touches views and the shared fields. With 100 apps the paths
        // take 8 s.
        scanTimer = Timer()
        scanTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (scanIndex < installedApps.size) {
                        if (!isScanCancelled) {
                            binding!!.tvScanningFiles.text =
                                "" + installedApps[scanIndex].sourceDir
                            // The index advances only when the scan is not cancelled, so the path
                            // text freezes while the stop dialog is open.
                            scanIndex++
                        }
                    } else {
                        // Once every app has been shown, the timer stops itself, and purge drops
                        // the cancelled task.
                        scanTimer!!.cancel()
                        scanTimer!!.purge()
                    }
                }
            }
        }, 80, 80)

        // Each scan gets a new adapter over the same junkItems list.
        cleanerAdapter = JunkAppAdapter(junkItems)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.itemAnimator = SlideInUpAnimator(OvershootInterpolator(1f))
        binding!!.recyclerView.computeHorizontalScrollExtent()
        binding!!.recyclerView.adapter = cleanerAdapter
        cleanerAdapter!!.notifyDataSetChanged()
        binding!!.recyclerView.addItemDecoration(DividerDecoration(this))

        // Seven callbacks at 1 to 7 s alternate between adding and removing at index 0, so at most
        // one row is shown at a time. Each one checks isFinishingOrDestroyed so it does not touch
        // views after the activity ends.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.addJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 1")
        }, 1000)

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.removeJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 2")
        }, 2000)

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.addJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 3")
        }, 3000)

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.removeJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 4")
        }, 4000)

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.addJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 5")
        }, 5000)

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.removeJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 6")
        }, 6000)

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!isFinishingOrDestroyed) {
                this.addJunkItem(0)
            }
            Log.d("VShield-Junk", "Looper 7")
        }, 7000)


        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            // With the stop dialog open the scan does not end here; continuing ends it.
            isScanEndSkipped = isScanCancelled
            if (!isScanCancelled) {
                isScanning = false
            }
            if (!isFinishingOrDestroyed) {
                if (!isScanCancelled) {
                    this.removeJunkItem(0)
                    scanTimer!!.cancel()
                    scanTimer!!.purge()
                    adService!!.showInterstitial(
                        "junk_clean",
                        EventTracker.AdConfig.current(),
                        "CleanJunk_Interstitial"
                    )
                    Log.d("VShield-Junk", "Show Ads after scanning Process")
                }
            }
            Log.d("VShield-Junk", "Looper 8")
        }, 8000)
    }

    /**
     * Cài đặt toolbar
     */
    private fun setupToolbar() {
        // Toolbar from the binding with a custom back arrow and no title. The home item is handled
        // in onOptionsItemSelected.
        setSupportActionBar(binding!!.toolbar)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_navigation)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }

    /**
     * Cài đặt các view
     */
    private fun setupViews() {
        // startScan later replaces this animator with SlideInUpAnimator.
        binding!!.recyclerView.itemAnimator = SlideInLeftAnimator()
        binding!!.recyclerView.addItemDecoration(DividerDecoration(this))

        // Both action buttons start hidden.
        binding!!.btnRescan.visibility = View.GONE
        binding!!.btnClean.visibility = View.GONE

        // Starts the scan 100 ms after setup. The tracked source is "RescanJunk" when settings
        // have no junk and the user is not ad-free, and "CleanJunk" otherwise; the condition is
        // read fresh from settings.
        Handler(Looper.getMainLooper())
            .postDelayed(
                {

                    val source: String =
                        if ((!settings!!.hasJunk() && !SmartManager.adFree)) {
                            "RescanJunk"
                        } else {
                            "CleanJunk"
                        }


                    startScan(source)
                },
                100
            )
    }

    /**
     * isDestroyed is only consulted on API 17 and above.
     */
    private val isFinishingOrDestroyed: Boolean
        get() = (this.isFinishing
                || !isAlive
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && this.isDestroyed)

    /**
     * Cập nhật lại trạng thái kết quả quét
     */
    private fun refreshResultState() {
        // All three layouts are hidden first, and exactly one is shown again below.
        binding!!.cachedLayout.visibility = View.INVISIBLE
        binding!!.cleanedLayout.visibility = View.INVISIBLE
        binding!!.scanningLayout.visibility = View.INVISIBLE

        if (hasCachedJunk) {
            binding!!.cachedLayout.visibility = View.VISIBLE
            setActionBarColor(R.color.junkCleanerCachedRed)
            binding!!.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.junkCleanerCachedRed
                )
            )

            // Sizes are generated only when none are stored, so they stay the same across onResume
            // calls until onAdEvent resets them. The ranges in MB are: cache 5 to 24, temporary 10
            // to 24, residual 15 to 44, trash 10 to 34.
            if (!settings!!.hasJunkSizes()) {
                val randomOnCacheValue = Random().nextInt(20) + 5
                val randomOnTmpValue = Random().nextInt(15) + 10
                val randomOnResidualValue = Random().nextInt(30) + 15
                val randomOnSystemValue = Random().nextInt(25) + 10
                // randomTotal is the largest of the four values, not their sum, and is only
                // logged. For example, 12, 20, 30 and 15 give 30.
                val randomTotal: Int = Collections.max(
                    Arrays.asList(
                        randomOnCacheValue,
                        randomOnTmpValue,
                        randomOnResidualValue,
                        randomOnSystemValue
                    )
                )
                Log.d(
                    "VShield-Junk",
                    ("refreshProblemsState "
                            + randomTotal + " cache " + randomOnCacheValue
                            + " tmp " + randomOnTmpValue + " residual " + randomOnResidualValue
                            + " system " + randomOnSystemValue)
                )

                settings!!.setCacheSize(randomOnCacheValue)
                settings!!.setTemporarySize(randomOnTmpValue)
                settings!!.setResidualSize(randomOnResidualValue)
                settings!!.setTrashSize(randomOnSystemValue)
            }

            // The text is read back from settings, so stored values are shown even when none were
            // generated on this call.
            binding!!.tvCache.text = (settings!!.getCacheSize().toString() + " MB")
            binding!!.tvTemporary.text = (settings!!.getTemporarySize().toString() + " MB")
            binding!!.tvResidual.text = (settings!!.getResidualSize().toString() + " MB")
            binding!!.tvTrash.text = (settings!!.getTrashSize().toString() + " MB")
        } else {
            binding!!.cleanedLayout.visibility = View.VISIBLE
            setActionBarColor(R.color.junkCleanerCleanedGreen)
            binding!!.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.junkCleanerCleanedGreen
                )
            )

            // The cleaned state shows zero for every category.
            binding!!.tvCache.text = "0 MB"
            binding!!.tvTemporary.text = "0 MB"
            binding!!.tvResidual.text = "0 MB"
            binding!!.tvTrash.text = "0 MB"
        }
    }

    /**
     * When not scanning, back returns to MainActivity3. SINGLE_TOP with CLEAR_TOP reuses an
     * existing instance and removes the activities above it, and then this activity finishes.
     */
    override fun onBackPressed() {
        if (!isScanning) {
            val homeIntent = Intent(this@JunkSimpleCleanerActivity, MainActivity3::class.java)
            homeIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(homeIntent)
            finish()
        } else {
            // Setting the cancel flag pauses the timer, the row changes and the 8 s scan end until
            // the dialog is answered.
            isScanning = true
            isScanCancelled = true

            DialogHelper.showConfirmDialog(
                this, getString(R.string.stop_scanning), { _, _ ->
                    if (adService != null) {
                        removeJunkItem(0)
                        scanTimer!!.cancel()
                        scanTimer!!.purge()
                        adService!!.showInterstitial(
                            "junk_clean",
                            EventTracker.AdConfig.current(),
                            "CleanJunk_Interstitial"
                        )
                        Log.d("VShield-Junk", "Show Ads after scanning Process")
                    } else {
                        val homeIntent = Intent(
                            this@JunkSimpleCleanerActivity,
                            MainActivity3::class.java
                        )
                        homeIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(homeIntent)
                        finish()
                    }
                }, { _, _ ->
                    isScanCancelled = false
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            {

                                if (!isScanCancelled && isScanEndSkipped) {
                                    isScanning = false
                                }
                                if (!isFinishingOrDestroyed) {
                                    if (!isScanCancelled && isScanEndSkipped) {
                                        scanTimer!!.cancel()
                                        scanTimer!!.purge()
                                        adService!!.showInterstitial(
                                            "junk_clean",
                                            EventTracker.AdConfig.current(),
                                            "CleanJunk_Interstitial"
                                        )
                                        Log.d("VShield-Junk", "Show Ads after scanning Process")
                                    }
                                }
                                Log.d("VShield-Junk", "Looper 8")
                            }, 1000)
                }
            )
        }
    }

    /**
     * The binding must exist before the toolbar and settings code uses it. loadSettings runs
     * before setupViews because setupViews' delayed task reads settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = JunkCleanerBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupToolbar()

        loadSettings()
        initBanner()
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow goes through onBackPressed, so it shows the same stop dialog during a
            // scan.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the state on every resume, so the green layout appears after onAdEvent clears
        // hasCachedJunk. This also hides the scanning layout.
        refreshResultState()
    }
}
