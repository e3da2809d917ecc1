/*
 * Reports each check of a drawn pattern through status, which starts at INITIALIZE. The comparison
 * itself is AppLockSettings.isPatternCorrect. setValue dispatches on every call, so repeated wrong
 * draws post ERROR each time.
 */
package com.rc.features.applock.ui.activities.patternvalidation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feature.applock.core.util.pattern.PatternStatus
import lib.features.modules.applock.utils.AppLockSettings

/** Checks a drawn pattern against the stored one. */
class PatternValidationViewModel : ViewModel() {
    private val statusData = MutableLiveData(PatternStatus.INITIALIZE)

    val status: LiveData<PatternStatus> get() = statusData

    fun validatePattern(pattern: String) {
        statusData.value = if (AppLockSettings.isPatternCorrect(pattern)) PatternStatus.SUCCESS else PatternStatus.ERROR
    }
}
