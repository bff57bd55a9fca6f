package app.core.base.data.time

/**
 * A point in time, in milliseconds since the epoch.
 */
class DateLimit(val timestamp: Long) {
    companion object {
        fun fromMillis(millis: Long): DateLimit = DateLimit(millis)
    }
}
