package app.core.base.data.time

/**
 * A point in time, in milliseconds since the epoch.
 */
class DateLimit(val timestamp: Long) {
    companion object {
        fun fromMillis(millis: Long): DateLimit = DateLimit(millis)

        fun now(): DateLimit = DateLimit(System.currentTimeMillis())

        /** From a server timestamp, in seconds since the epoch. */
        fun fromTimestamp(seconds: Long): DateLimit = DateLimit(seconds * 1000)

        fun fromOptionalTimestamp(seconds: Long?): DateLimit? = seconds?.let { fromTimestamp(it) }
    }
}
