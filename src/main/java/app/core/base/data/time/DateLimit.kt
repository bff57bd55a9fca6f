/*
 * Wraps an epoch-millisecond timestamp, converts it to Date or Calendar, compares calendar days,
 * and builds instances from the current time, day offsets, server seconds or the start of today.
 * Day comparisons and today() go through Calendar.getInstance(), so they follow the device's
 * default time zone.
 */
package app.core.base.data.time

import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * A point in time, in milliseconds since the epoch.
 */
class DateLimit(val timestamp: Long) : Serializable {

    fun toDate(): Date = Date(timestamp)

    fun toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = timestamp }

    fun isSameDay(other: DateLimit): Boolean {
        val day = toCalendar()
        val otherDay = other.toCalendar()
        // Two instants are on the same day when both YEAR and DAY_OF_YEAR match in the default
        // zone, so 23:59 and 00:01 of the next day differ.
        return day.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == otherDay.get(Calendar.DAY_OF_YEAR)
    }

    fun isToday(): Boolean = isSameDay(now())

    companion object {
        fun fromMillis(millis: Long): DateLimit = DateLimit(millis)

        fun now(): DateLimit = DateLimit(System.currentTimeMillis())

        // Adds fixed 24-hour spans of milliseconds, not calendar days; for example, 2 days adds
        // 172,800,000 ms to the current time.
        fun daysFromNow(days: Int): DateLimit = DateLimit(System.currentTimeMillis() + days * 24 * 3600_000L)

        /** From a server timestamp, in seconds since the epoch. */
        fun fromTimestamp(seconds: Long): DateLimit = DateLimit(seconds * 1000)

        // A null input gives null; otherwise the seconds are multiplied by 1000, so 5 becomes
        // 5,000 ms.
        fun fromOptionalTimestamp(seconds: Long?): DateLimit? = seconds?.let { fromTimestamp(it) }

        /** The start of today, in the device's time zone. */
        fun today(): DateLimit = DateLimit(Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis)
    }
}
