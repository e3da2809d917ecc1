/*
 * Runs the two-step creation of a lock pattern. onFirstDraw keeps a long enough draw,
 * onConfirmDraw compares the next draw with it, and each step posts a PatternStatus through status
 * for the screen to observe. firstPattern is the only state, and isFirstDraw tells the screen
 * which of the two calls to make next.
 */
package com.rc.features.applock.ui.activities.patterncreation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feature.applock.core.util.pattern.PatternStatus
import lib.features.modules.applock.utils.AppLockSettings

/**
 * A new pattern in two draws: the first, then the same again to confirm. A draw of fewer than
 * MIN_DOTS dots is refused, and a confirm draw that differs starts over from the first draw.
 */
class PatternViewModel : ViewModel() {
    /**
     * Written with setValue, so the draw callbacks must run on the main thread.
     */
    private val statusData = MutableLiveData(PatternStatus.INITIALIZE)
    private var firstPattern: String? = null

    val status: LiveData<PatternStatus> get() = statusData

    fun isFirstDraw(): Boolean = firstPattern == null

    fun onFirstDraw(pattern: String) {
        // For example, a 3-character draw posts TOO_SHORT and leaves firstPattern null, so the
        // next draw is still a first draw.
        if (pattern.length < MIN_DOTS) {
            statusData.value = PatternStatus.TOO_SHORT
            return
        }
        firstPattern = pattern
        statusData.value = PatternStatus.FIRST_DRAW_COMPLETE
    }

    fun onConfirmDraw(pattern: String) {
        if (pattern == firstPattern) {
            statusData.value = PatternStatus.SECOND_DRAW_COMPLETE
        } else {
            firstPattern = null
            statusData.value = PatternStatus.NOT_MATCH
        }
    }

    /** Stores the confirmed pattern as the app lock's pattern. */
    fun saveNewPattern() {
        // firstPattern stays set after a matching confirm draw, so this stores it. After NOT_MATCH
        // it is null and nothing is stored.
        firstPattern?.let { AppLockSettings.savePattern(it) }
    }

    companion object {
        const val MIN_DOTS = 4
    }
}
