package app.home.myplan.habits

import app.core.base.data.time.DateLimit

class LoadHabitsCoroutine(private val presenter: HomeMyPlanPresenter) {
    suspend fun run() {
        // The dialog is shown for every loaded week, before hasHabits is decided.
        presenter.habitWeekInteractor.loadWeek(DateLimit.today()).also { week ->
            // show lifestyle habit completed dialog
            presenter.habitCompletedDialogInteractor.show(week)

            // the hasHabits flag is set based on whether any habit of the week is completed
            if (week.isEmpty() ||
                week.firstOrNull { lifeStyleItem -> lifeStyleItem.habit.isCompleted } == null
            ) {
                presenter.setHasHabits(false)
            } else {
                presenter.setHasHabits(true)
            }
        }
    }
}
