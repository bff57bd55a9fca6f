package app.home.myplan.habits

import app.diary.event.DiaryEventItemInteractor
import app.lifestyle.habit.domain.HabitInteractor
import app.lifestyle.habit.domain.HabitWeekInteractor
import app.lifestyle.habit.presentation.HabitCompletedDialogInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Drives the "my plan" screen: the user's habits of this week and the diary's event activities.
 */
class HomeMyPlanPresenter
@Inject
constructor() {

    @set:Inject
    lateinit var habitInteractor: HabitInteractor

    @set:Inject
    lateinit var habitWeekInteractor: HabitWeekInteractor

    @set:Inject
    lateinit var habitCompletedDialogInteractor: HabitCompletedDialogInteractor

    @set:Inject
    lateinit var diaryEventItemInteractor: DiaryEventItemInteractor

    // Runs on the main thread; cancelled when the screen is destroyed.
    private val scope = MainScope()

    // Set by attach. Any use before attach throws.
    private lateinit var view: HomeMyPlanView

    /** True between the screen's pause and its next resume. */
    var isPaused = false

    /** Set when the screen must be refreshed as soon as it is not paused. */
    var needsRefresh = false

    /** Whether a habit of this week is completed. */
    var hasHabits = false
        private set

    interface HomeMyPlanView {
        fun refresh()
    }

    fun attach(view: HomeMyPlanView) {
        this.view = view
    }

    fun view(): HomeMyPlanView = view

    fun scope(): CoroutineScope = scope

    // Always refreshes, even while paused, unlike refreshView.
    fun setHasHabits(hasHabits: Boolean) {
        this.hasHabits = hasHabits
        view.refresh()
    }

    // A refresh asked for while paused waits in needsRefresh until onResume.
    fun refreshView() {
        if (needsRefresh && !isPaused) {
            needsRefresh = false
            view.refresh()
        }
    }

    fun onStart() {
        // Runs on every start, so the history reloads when the screen becomes visible again.
        scope.launch { LoadHabitsHistoryCoroutine(this@HomeMyPlanPresenter).run() }
    }

    fun onResume() {
        // Cleared before refreshView, or a pending refresh would stay skipped.
        isPaused = false
        refreshView()
    }

    fun onPause() {
        isPaused = true
    }

    fun onDestroy() {
        // After this, launch on the scope starts nothing.
        scope.cancel()
    }

    fun enableDefaultHabits() {
        scope.launch { EnableDefaultHabitsCoroutine(this@HomeMyPlanPresenter).run() }
    }

    fun markUndoneEventActivitiesDone() {
        scope.launch { MarkUndoneEventActivitiesDoneCoroutine(this@HomeMyPlanPresenter).run() }
    }
}
