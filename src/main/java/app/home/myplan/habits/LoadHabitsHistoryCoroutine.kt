/*
 * Loads this week's habits when the habit repository has any; otherwise, unless the presenter is
 * paused, it flags and triggers a view refresh.
 */
package app.home.myplan.habits

import kotlinx.coroutines.launch

class LoadHabitsHistoryCoroutine(private val presenter: HomeMyPlanPresenter) {

    suspend fun run() {
        if (presenter.habitInteractor.habitRepository.hasHabits()) {

            // load this week's habits
            presenter.scope().launch {
                // Launched without being joined, so run() returns before the week has loaded.
                LoadHabitsCoroutine(presenter).run()
            }
        } else {
            if (!presenter.isPaused) {
                presenter.needsRefresh = true
                presenter.refreshView()
            }
        }
    }
}
