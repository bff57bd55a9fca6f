package velrato.android.virtuagym.presentation.screen.workout.model

import android.database.Cursor
import rx.Observable
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import javax.inject.Inject

/**
 * Finds the workouts of the user's club that match a filter, in the app's database (the sync keeps them there).
 */
class WorkoutInteractor @Inject constructor() {
    /** Queries the database when subscribed, on the subscribing thread (it blocks). */
    fun getWorkouts(filter: WorkoutFilter): Observable<MutableList<WorkoutListItem>> =
        Observable.fromCallable { retrieve(filter) }

    /** The workouts whose name holds the query, of one of the goals and the level (each when given), that need none of
     *  the excluded equipment and, when asked, that the user made. */
    private fun retrieve(filter: WorkoutFilter): MutableList<WorkoutListItem> {
        // Every condition takes its value through a ? bound in order from args. Lowering both
        // sides makes the name search ignore case.
        val sql = StringBuilder("SELECT id, name, difficulty, premium, image_url FROM workout WHERE instr(lower(name), ?) > 0")
        val args = mutableListOf(filter.searchQuery.orEmpty().lowercase())
        val goals = filter.goals.orEmpty().map { it.name.lowercase() }
        if (goals.isNotEmpty()) {
            // One placeholder per goal: three goals give "goal IN (?,?,?)".
            sql.append(" AND goal IN (").append(goals.joinToString(",") { "?" }).append(')')
            args += goals
        }
        filter.difficulty?.let {
            sql.append(" AND difficulty = ?")
            args += it.name.lowercase()
        }
        filter.excludedEquipmentNames.forEach {
            sql.append(" AND instr(equipment, ?) = 0")
            // The name is wrapped in commas, so it matches only where commas enclose it in the
            // column. ",mat," is not found in ",yoga mat,".
            args += ",$it,"
        }
        if (filter.createdByMe) {
            sql.append(" AND created_by = ?")
            args += Virtuagym.prefs.userId.toString()
        }
        // Ordering by id keeps the list in the same order between queries.
        val cursor = Virtuagym.database.rawQuery(sql.append(" ORDER BY id").toString(), args.toTypedArray())
        // Rows are read until the cursor runs out. use closes the cursor even when a row fails.
        return cursor.use { generateSequence { if (it.moveToNext()) toListItem(it) else null }.toMutableList() }
    }

    /** The level's title goes under the workout's name. */
    private fun toListItem(workout: Cursor): WorkoutListItem {
        // A stored level that names no WorkoutDifficulty, once upper-cased, throws here.
        val difficulty = WorkoutDifficulty.valueOf(workout.getString(2).uppercase())
        return WorkoutListItem(workout.getLong(0), workout.getString(1), Virtuagym.context.getString(difficulty.titleResId),
            workout.getInt(3) == 1, workout.getString(4))
    }
}
