/*
 * Lets the user draw a new unlock pattern twice and saves it once the second draw matches. Each
 * finished draw becomes a string handed to PatternViewModel, which tracks the draw stage and
 * publishes a PatternStatus; observeStatus reacts by updating the text, clearing the grid and,
 * after a matching second draw, saving. The form-type extra read in onCreate decides the ending:
 * first-time setup enables the lock, starts the service and opens MainActivity, while any other
 * caller receives RESULT_OK. The activity registers with AppManager on create and removes itself
 * on destroy.
 */
package com.rc.features.applock.ui.activities.patterncreation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.feature.applock.core.databinding.CreateNewPatternBinding
import app.applock.AppManager
import app.feature.applock.core.util.pattern.PatternStatus
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.rc.features.applock.services.AppLockManager
import com.rc.features.applock.services.AppLockService
import com.rc.features.applock.ui.activities.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.features.modules.applock.utils.AppLockSettings

class CreateNewPatternActivity : AppCompatActivity() {
    /**
     * Null when started without the extra, which leads to the RESULT_OK branch in saveAndFinish.
     */
    private var formType: String? = null
    private lateinit var binding: CreateNewPatternBinding
    private lateinit var viewModel: PatternViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        binding = CreateNewPatternBinding.inflate(layoutInflater)
        setContentView(binding.root)

        formType = intent.getStringExtra("create_new_pattern_form")

        // observeStatus must run before setupPatternView, because the pattern listener uses
        // viewModel, which is assigned there.
        observeStatus()
        setupPatternView()
    }

    private fun observeStatus() {
        viewModel = ViewModelProvider(this).get(PatternViewModel::class.java)
        viewModel.status.observe(this) { status ->
            status?.let {
                when (it) {
                    PatternStatus.INITIALIZE -> {
                        binding.tvStatus.text = getString(it.messageRes)
                    }
                    // The pattern is cleared so the user can draw again, both for confirmation and
                    // after a mismatch or a too-short draw.
                    PatternStatus.FIRST_DRAW_COMPLETE,
                    PatternStatus.TOO_SHORT,
                    PatternStatus.NOT_MATCH -> {
                        binding.tvStatus.text = getString(it.messageRes)
                        binding.patternLockView.clearPattern()
                    }
                    // This status ends creation: the grid is cleared, then the pattern is saved
                    // and the activity finishes.
                    PatternStatus.SECOND_DRAW_COMPLETE -> {
                        binding.tvStatus.text = getString(it.messageRes)
                        binding.patternLockView.clearPattern()
                        saveAndFinish()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun saveAndFinish() {
        // The save runs on the IO dispatcher in GlobalScope, so it is not tied to this activity's
        // lifecycle and continues after finish(); nothing below waits for it.
        GlobalScope.launch(Dispatchers.IO) {
            viewModel.saveNewPattern()
        }
        // Only the exact value sent by SplashActivity counts as first-time; clearing the
        // first-launch flag here makes later splash runs go to MainActivity.
        if (formType == "create_pattern_first_time") {
            val settings = AppLockSettings
            settings.setAppLockEnabled(true)
            val am = AppLockManager.getInstance()
            am.init(this)
            am.startService(AppLockService::class.java)
            settings.setFirstLaunch(false)
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun setupPatternView() {
        val patternViewListener: PatternLockViewListener = object : PatternLockViewListener {
            override fun onStarted() {
                Log.d("AL_CreateNewPattern", "Pattern drawing started")
            }

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
                Log.d("AL_CreateNewPattern", "Pattern progress")
            }

            override fun onComplete(pattern: List<PatternLockView.Dot>) {
                Log.d("AL_CreateNewPattern", "Pattern complete")
                // The dots are encoded against this view's grid, so the string depends on the
                // view's dot count.
                val patternStr: String = PatternLockUtils.patternToString(binding.patternLockView, pattern)
                // The view model holds the stage, so the same callback serves both the first draw
                // and its confirmation.
                if (viewModel.isFirstDraw()) {
                    viewModel.onFirstDraw(patternStr)
                } else {
                    viewModel.onConfirmDraw(patternStr)
                }
            }

            override fun onCleared() {
                Log.d("AL_CreateNewPattern", "Pattern has been cleared")
            }
        }
        binding.patternLockView.addPatternLockListener(patternViewListener)

        binding.toolbar.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
    }
}
