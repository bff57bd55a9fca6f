/*
 * Loads the recent search list on the IO dispatcher, then shows it; if the list is empty, shows
 * the empty state with the presenter's current query.
 */
package app.search.presenter

import app.explore.search.RecentSearchListLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadRecentSearchesCoroutine(internal val presenter: ExploreSearchPresenter) {

	suspend operator fun invoke(){
		val data = withContext(Dispatchers.IO){
			// this is run on the IO thread
			return@withContext RecentSearchListLoader(presenter.recentSearchInteractor).load()
		}
		if (data.isNotEmpty()) {
			presenter.view.showRecentSearches(data)
		} else {
			presenter.view.showEmptyState(presenter.query)
		}
	}
}
