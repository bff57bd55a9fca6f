package workout.search.presenter

import workout.search.loader.WorkoutLoader
import workout.search.interactor.WorkoutInteractor
import velrato.android.virtuagym.structure.navigation.ScheduleNavigator
import velrato.android.virtuagym.structure.domain.model.workout.WorkoutListItem
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.common.structure.domain.goal.WorkoutGoal
import velrato.android.common.structure.presentation.ui.extensions.applySchedulers
import velrato.android.common.structure.presentation.ui.extensions.onTapMainThreadSubscribe
import velrato.android.common.structure.presentation.ui.extensions.tapMainThreadSubscribe
import velrato.android.common.ui.base.SoftKeyboardController
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Presents workout search results for one WorkoutFilter; view and workoutFilter must both be set
 * before refreshResults is called, or the lateinit access throws.
 */
class WorkoutSearchPresenter @Inject constructor() : SoftKeyboardController() {
    lateinit var view: View
    /**
     * Holds the results subscription and the delayed scroll timer so the owner can drop them
     * together when it pauses.
     */
    val disposables = CompositeSubscription()

    @Inject
    lateinit var loader: WorkoutLoader
    @Inject
    lateinit var session: ScheduleNavigator
    @Inject
    lateinit var interactor: WorkoutInteractor

    lateinit var workoutFilter: WorkoutFilter

    fun refreshResults() {
        view.updateWorkoutTypeFilter(workoutFilter.createdByMe, workoutFilter.visibility)
        // Only the first goal is shown on the button; a non-null but empty goals list throws here.
        view.showGoalFilter(workoutFilter.goals?.get(0))
        view.showDifficultyFilter(workoutFilter.difficulty)
        view.showEquipmentFilter(workoutFilter.excludedEquipmentNames)
        view.arrangeFilterButtons()

        // Each call adds a new subscription, so results from an earlier call can still arrive
        // unless the set was cleared first.
        disposables.add(interactor.getWorkouts(workoutFilter).onTapMainThreadSubscribe { workouts ->
            val hasWorkouts = workouts.isNotEmpty()
            if (hasWorkouts) {
                view.hideNoContent()
                view.resetFilterBarElevation()

                // The flag lives on the filter itself, so a new filter object scrolls to top again
                // while a reused one does not.
                if (!workoutFilter.initialScrollDone) {
                    workoutFilter.initialScrollDone = true // only scroll to top for the first results
                    view.scrollToTop()
                }
                view.showList()
                view.showWorkouts(workouts)
            } else {
                // Any active criterion means the empty result is due to filtering, which gets a
                // different message than having no workouts at all.
                if (!workoutFilter.searchQuery.isNullOrEmpty() || workoutFilter.goals != null || workoutFilter.difficulty != null || workoutFilter.excludedEquipmentNames.isNotEmpty() || workoutFilter.createdByMe) {
                    view.showNoFilterResults()
                } else {
                    view.showNoWorkouts()
                }
                view.resetFilterBarElevation()
                view.hideList()
            }

            // runs once, shortly after the first results arrived
            if (!view.isLoading) {
                // The 200 ms delay lets the list lay out the newly shown items before scrolling.
                disposables.add(Observable.timer(200, TimeUnit.MILLISECONDS).take(1).applySchedulers().tapMainThreadSubscribe { view.smoothScrollToTop() })
                view.isLoading = true
            }
        })
    }

    interface View {

        /**
         * Read again on every access rather than cached.
         */
        val workoutFilter: WorkoutFilter
        var isLoading: Boolean

        fun showEquipmentFilter(equipmentNames: Set<String>)
        fun showGoalFilter(goal: WorkoutGoal?)
        fun arrangeFilterButtons()
        fun scrollToTop()
        fun showNoWorkouts()
        fun updateWorkoutTypeFilter(createdByMe: Boolean, visibility: Int)
        fun showNoFilterResults()
        fun showList()
        fun hideList()
        fun hideNoContent()
        fun resetFilterBarElevation()
        fun smoothScrollToTop()
        fun showWorkouts(workouts: MutableList<WorkoutListItem>)
        fun showDifficultyFilter(difficulty: WorkoutDifficulty?)
    }
}
