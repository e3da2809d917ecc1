/*
 * Formats an epoch-millisecond time with the locale's short date and short time styles, and
 * creates a new formatter on every call.
 */
package com.rc.features.notificationmanager.data.helper.time

import java.text.DateFormat
import java.util.Date

/**
 * The time a blocked notification was posted, as the lists show it: short date and time of the
 * device's locale.
 */
object TimeFormatter {

    fun format(time: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(time))
}
