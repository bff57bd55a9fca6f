package app.activity.detail

import app.core.base.data.time.DateLimit
import java.io.Serializable

/**
 * How the activity detail screen opens, and for which day.
 */
class ActivityDetailOptions(
    val editing: Boolean,
    val planDay: Int,
    val showInstructions: Boolean,
    val showHistory: Boolean,
    val fromWorkout: Boolean,
    val canAddToPlan: Boolean,
    val completed: Boolean,
    val viewDate: DateLimit
) : Serializable
