/*
 * Works directly on the habit table of the app database. It offers a row-count check, an insert
 * that stores only the habit type's name, and a query that reports each habit's completion within
 * a half-open time range.
 */
package app.lifestyle.habit.data

import android.content.ContentValues
import android.database.DatabaseUtils
import app.common.data.database.query.QueryParams
import app.common.data.database.runner.CursorQueryRunner
import app.core.base.data.time.DateLimit
import app.lifestyle.habit.domain.model.Habit
import app.lifestyle.habit.domain.model.HabitType
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.Virtuagym
import javax.inject.Inject

/**
 * The habits stored in the app's database.
 */
class HabitRepository @Inject constructor() {
    /**
     * True as soon as any row exists, whether or not it is completed.
     */
    fun hasHabits(): Boolean = DatabaseUtils.queryNumEntries(Virtuagym.database, "habit") > 0

    fun insert(habit: Habit): Long =
        Virtuagym.database.insert("habit", null, ContentValues().apply { put("type", habit.type.name) })

    /** Every stored habit, completed when it was last completed from [from] up to [until]. */
    fun findAll(from: DateLimit, until: DateLimit): List<Habit> {
        val query = QueryParams(
            "SELECT type, completed_at >= ? AND completed_at < ? FROM habit",
            arrayOf(from.timestamp.toString(), until.timestamp.toString())
        )
        return ViewUtils.mapNotNullCursor(CursorQueryRunner(query).execute()) { cursor ->
            Habit(HabitType.valueOf(cursor.getString(0)), cursor.getInt(1) == 1)
        }
    }
}
