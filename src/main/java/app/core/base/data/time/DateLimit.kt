package app.core.base.data.time

import java.util.Calendar

/**
 * A point in time, in milliseconds since the epoch.
 */
class DateLimit(val timestamp: Long) {
    companion object {
        fun fromMillis(millis: Long): DateLimit = DateLimit(millis)

        /** The start of today, in the device's time zone. */
        fun today(): DateLimit = DateLimit(Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis)
    }
}
