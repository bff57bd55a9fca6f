package app.home.myplan.habits

import app.core.base.data.time.DateLimit
import app.ui.extensions.ViewUtils
import app.lifestyle.habit.domain.model.HabitType

/**
 * Create the default habits and load habits
 */
class EnableDefaultHabitsCoroutine(private val presenter: HomeMyPlanPresenter) {
    suspend fun run() {

        // enable default habits
        presenter.habitInteractor.apply {
            // All three default habits are created in one merged call, so the refresh below waits
            // for every creation, not just the first.
            val merged = ViewUtils.runParallelOnBackgroundReturnOnMain(
                listOf(
                    createHabit(habitFactory.create(HabitType.STEPS)),
                    createHabit(habitFactory.create(HabitType.CARDIO)),
                    createHabit(habitFactory.create(HabitType.STRENGTH))
                )
            )
            // The screen refresh and week load below must run only after the merged creation
            // completes, or they would miss the new habits.
            ViewUtils.awaitSingle(merged)
        }

        // refresh screen
        presenter.view().refresh()

        // load this week's habits and then show the habit completed dialog
        presenter.habitWeekInteractor.loadWeek(DateLimit.today()).also { week ->
            presenter.habitCompletedDialogInteractor.show(week)
        }
    }
}
