/*
 * Describes the four battery modes as singleton objects of one sealed class. Each passes its
 * title, description and summary string ids and four on/off flags to the shared constructor, in
 * the order Wi-Fi, Bluetooth, auto-sync, vibration; Normal, for instance, has Wi-Fi on and the
 * other three off. Only Ultra and Custom carry extra brightness or screen-timeout ids, so code
 * that shows those must first check which object it has.
 */
package lib.features.modules.batterysaver.model

import lib.features.modules.batterysaver.R

/**
 * What a battery saver mode turns on and off, as its detail dialog lists it: the same settings the
 * apply screen writes for that mode. Texts are string resource ids. Serializable, so the dialog
 * keeps it in its arguments.
 */
sealed class ModeDetailInfo(
    val title: Int,
    val description: Int,
    val summary: Int,
    val isWifiOn: Boolean,
    val isBluetoothOn: Boolean,
    val isAutoSyncOn: Boolean,
    val isVibrationOn: Boolean
) : java.io.Serializable {
    /** BatteryMode.GENERAL */
    object Normal : ModeDetailInfo(R.string.batterysaver_general, R.string.batterysaver_general_desc,
        R.string.batterysaver_general_summary, true, false, false, false)

    /** BatteryMode.PROLONG */
    object Smart : ModeDetailInfo(R.string.batterysaver_prolong, R.string.batterysaver_prolong_desc,
        R.string.batterysaver_prolong_summary, false, false, false, false)

    /** BatteryMode.SLEEP */
    object Ultra : ModeDetailInfo(R.string.batterysaver_sleep, R.string.batterysaver_sleep_desc,
        R.string.batterysaver_sleep_summary, false, false, false, true) {
        /**
         * The sleep mode has a brightness text but no screen-timeout text; Custom has both.
         */
        val brightness = R.string.batterysaver_brightness_sleep
    }

    /** BatteryMode.GAMING */
    object Custom : ModeDetailInfo(R.string.batterysaver_gaming, R.string.batterysaver_gaming_desc,
        R.string.batterysaver_gaming_summary, true, false, false, true) {
        val brightness = R.string.batterysaver_brightness_gaming
        val screenTimeout = R.string.batterysaver_timeout_gaming
    }
}
