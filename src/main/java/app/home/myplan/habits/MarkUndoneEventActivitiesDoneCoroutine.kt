/*
 * Hands the marking of undone event activities as done to the presenter's interactor.
 */
package app.home.myplan.habits

class MarkUndoneEventActivitiesDoneCoroutine(private val presenter: HomeMyPlanPresenter) {
    suspend fun run() {
        presenter.diaryEventItemInteractor.markUndoneEventActivitiesDone()
    }
}
