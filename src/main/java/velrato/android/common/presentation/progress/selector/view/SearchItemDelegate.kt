package velrato.android.common.presentation.progress.selector.view

import velrato.android.common.presentation.progress.selector.model.BodyMetricsItem

/** A row of the search results: tapping it selects or deselects the metric and closes the search. */
class SearchItemDelegate(private val activity: ProgressMetricsSelectorActivity) : BodyMetricsItemDelegateAdapter() {
    override fun onItemClicked(item: BodyMetricsItem) {
        // The keyboard goes before the presenter closes the search.
        activity.hideKeyboard()
        activity.presenter.onSearchItemClicked(item)
    }
}
