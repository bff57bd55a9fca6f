package velrato.android.virtuagym.presentation.screen.workout.model

import rx.Observable
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.common.domain.api.ServerRequest
import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import java.net.URLEncoder
import javax.inject.Inject

/**
 * Finds the workouts of the user's club that match a filter, asking the app's server.
 */
class WorkoutInteractor @Inject constructor() {
    /** Asks the server when subscribed, on the subscribing thread (it blocks). */
    fun getWorkouts(filter: WorkoutFilter): Observable<MutableList<WorkoutListItem>> =
        Observable.fromCallable { retrieve(filter).mapTo(mutableListOf()) { toListItem(it) } }

    private fun retrieve(filter: WorkoutFilter): List<WorkoutJsonModel> {
        val criteria = listOf(
            "query" to filter.searchQuery.orEmpty(),
            "goals" to filter.goals.orEmpty().joinToString(",") { it.name.lowercase() },
            "difficulty" to filter.difficulty?.name.orEmpty().lowercase(),
            "excluded_equipment" to filter.excludedEquipmentNames.joinToString(","),
            "created_by_me" to filter.createdByMe.toString()
        ).joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") }
        return ServerRequest.getList("/api/v1/users/${Virtuagym.prefs.userId}/workouts?$criteria", WorkoutJsonModel::class.java)
    }

    /** The level's title goes under the workout's name. */
    private fun toListItem(workout: WorkoutJsonModel): WorkoutListItem {
        val difficulty = WorkoutDifficulty.valueOf(workout.difficulty.uppercase())
        return WorkoutListItem(workout.id, workout.name, Virtuagym.context.getString(difficulty.titleResId), workout.premium, workout.imageUrl)
    }
}
