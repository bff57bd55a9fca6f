package app.plan.repository

import rx.Observable
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import velrato.android.virtuagym.presentation.screen.workout.model.WorkoutInteractor
import javax.inject.Inject

/**
 * The workouts the user's club offers.
 */
class PlanDefinitionRepository @Inject constructor(private val workoutInteractor: WorkoutInteractor) {
    /** The workout with the id; null when the club no longer offers it. */
    fun getWorkoutDefinition(id: Long): Observable<WorkoutListItem?> =
        workoutInteractor.getWorkouts(WorkoutFilter("")).map { workouts -> workouts.firstOrNull { it.id == id } }
}
