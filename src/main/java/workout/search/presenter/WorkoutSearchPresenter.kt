/*
 * Drives a workout search results screen by turning a WorkoutFilter into view updates.
 * refreshResults first pushes the filter's type, goal, difficulty and equipment state to the
 * view's filter buttons. It then queries the interactor on the IO scheduler and handles the result
 * on the main thread, choosing between the list, a "no filter results" state and a "no workouts"
 * state. Both view and workoutFilter are lateinit and must be set before refreshResults runs.
 * Subscriptions collect in disposables so the view can drop them when it pauses.
 */
package workout.search.presenter

import velrato.android.virtuagym.presentation.screen.workout.model.WorkoutInteractor
import app.navigation.ScheduleNavigator
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.common.structure.domain.goal.WorkoutGoal
import app.common.data.rx.OnErrorLogException
import app.ui.extensions.ViewUtils
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Extends SoftKeyboardController so the view can call hideSoftKeyboard on the presenter.
 */
class WorkoutSearchPresenter @Inject constructor() : SoftKeyboardController() {
    lateinit var view: View
    /**
     * The view calls clear() here on pause; a cleared CompositeSubscription stays usable, so the
     * next refreshResults can add to it again.
     */
    val disposables = CompositeSubscription()

    @Inject
    lateinit var loader: WorkoutInteractor
    @Inject
    lateinit var navigator: ScheduleNavigator
    @Inject
    lateinit var interactor: WorkoutInteractor

    /**
     * Can be replaced wholesale by the view; initialScrollDone lives on this object, so a new
     * filter instance jumps to the top again on its first non-empty result.
     */
    lateinit var workoutFilter: WorkoutFilter

    fun refreshResults() {
        view.updateWorkoutTypeFilter(workoutFilter.createdByMe, workoutFilter.visibility)
        // Only the first goal is shown on the button.
        view.showGoalFilter(workoutFilter.goals?.get(0))
        view.showDifficultyFilter(workoutFilter.difficulty)
        view.showEquipmentFilter(workoutFilter.excludedEquipmentNames)
        // Called after all four button updates so it sees their final state.
        view.arrangeFilterButtons()

        // Each call adds a new subscription, and earlier ones remain until disposables is cleared.
        disposables.add(ViewUtils.applyIoMainSchedulers(interactor.getWorkouts(workoutFilter)).subscribe({ workouts ->
            val hasWorkouts = workouts.isNotEmpty()
            if (hasWorkouts) {
                view.hideNoContent()
                view.resetFilterBarElevation()

                if (!workoutFilter.initialScrollDone) {
                    workoutFilter.initialScrollDone = true // only scroll to top for the first results
                    view.scrollToTop()
                }
                view.showList()
                view.showWorkouts(workouts)
            } else {
                // An empty result counts as filtered when any criterion is active: a non-empty
                // query, goals or difficulty set, excluded equipment, or createdByMe. For example,
                // query "" with everything else unset gives showNoWorkouts. Visibility is not
                // checked here.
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
                // The delayed task's subscription is added to disposables, so clearing them on
                // pause also drops it.
                disposables.add(ViewUtils.runDelayed({ view.smoothScrollToTop() }, 200))
                // Set at once rather than when the scroll runs, so a second result arriving within
                // the delay does not schedule another scroll.
                view.isLoading = true
            }
        }, OnErrorLogException()))
    }

    /**
     * Implemented by the fragment. isLoading is read and written by the presenter to gate the
     * one-time smooth scroll.
     */
    interface View {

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
