/*
 * Runs ClearAllSuspendLambda on the IO dispatcher, then, back on the caller's context, shows the
 * view's empty state with a null query.
 */
package app.search.presenter

import app.explore.search.ClearAllSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CleanRecentSearchesCoroutine(internal val presenter: ExploreSearchPresenter) {

	suspend operator fun invoke(){
		withContext(Dispatchers.IO) {
			// this is run on the IO thread
			return@withContext ClearAllSuspendLambda(presenter.recentSearchInteractor).invoke()
		}
		presenter.view.showEmptyState(null)
	}
}
