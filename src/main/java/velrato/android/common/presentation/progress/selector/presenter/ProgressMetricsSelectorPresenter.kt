package velrato.android.common.presentation.progress.selector.presenter

import app.client.common.ui.adapter.ListItem
import common.data.analytics.AnalyticsInteractor
import common.data.analytics.AnalyticsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import rx.subscriptions.CompositeSubscription
import velrato.android.common.presentation.progress.selector.model.BodyMetric
import velrato.android.common.presentation.progress.selector.model.BodyMetricsItem
import velrato.android.virtuagym.Virtuagym
import javax.inject.Inject

/**
 * Lists the body metrics to choose the shown graphs from, selects and deselects them and searches them by name.
 */
class ProgressMetricsSelectorPresenter @Inject constructor(private val analyticsInteractor: AnalyticsInteractor) {

    interface ProgressMetricsSelectorView {
        fun setList(items: List<ListItem>)
        fun getAllItems(): List<ListItem>
        fun addItem(item: ListItem, position: Int)
        fun removeItem(item: ListItem)
        fun showSearchList()
        fun hideSearchList()
        fun setSearchList(items: List<ListItem>)
        fun showSelectList()
        fun hideSelectList()
        fun showEmptyState()
        fun hideEmptyState()
        fun hideSearchBar()
        fun showSearchBar()
        fun goBack()
    }

    lateinit var view: ProgressMetricsSelectorView
    val subscriptions = CompositeSubscription()
    private val scope = MainScope()

    fun scope(): CoroutineScope = scope

    /** Lists every metric: the selected ones first, in their stored order, then the others. */
    fun loadMetrics() {
        // Keys are stored in the order the user placed the selected metrics.
        val selectedKeys = Virtuagym.prefs.selectedMetricKeys.toList()
        // Unselected metrics all rank at selectedKeys.size, and sortedBy is stable, so they keep
        // enum order after the selected ones. Example: keys [fat, weight] give fat 0, weight 1,
        // every other metric 2.
        val metrics = BodyMetric.values().sortedBy { metric ->
            selectedKeys.indexOf(metric.key).let { if (it < 0) selectedKeys.size else it }
        }
        view.setList(metrics.mapTo(ArrayList()) { BodyMetricsItem(it, it.key in selectedKeys) })
    }

    /** Selects or deselects the metric and moves it to the place after the last selected one. */
    fun toggleSelection(item: BodyMetricsItem) {
        // The row is taken out before the flag flips, so indexOfLast below cannot find the row
        // itself.
        view.removeItem(item)
        item.isSelected = !item.isSelected
        // With no selected row indexOfLast gives -1, so the row goes to position 0.
        val position = view.getAllItems().indexOfLast { it is BodyMetricsItem && it.isSelected } + 1
        view.addItem(item, position)
    }

    /** Shows the metrics whose name holds the query, or the empty state when none does. */
    fun filterItems(query: String?) {
        // The search runs over the select list's rows, in their current order.
        val matches = view.getAllItems().filter {
            // A null query becomes "", which every name contains, so all metrics match.
            it is BodyMetricsItem && Virtuagym.context.getString(it.metric.nameResId).contains(query.orEmpty(), ignoreCase = true)
        }
        view.setSearchList(matches)
        if (matches.isEmpty()) view.showEmptyState() else view.hideEmptyState()
    }

    /** A metric picked from the search results is selected or deselected, and the search closes. */
    fun onSearchItemClicked(item: BodyMetricsItem) {
        // This toggles and moves the row in the select list, which is shown again below.
        toggleSelection(item)
        view.hideSearchBar()
        view.hideSearchList()
        view.hideEmptyState()
        view.showSelectList()
    }

    fun goBack() {
        view.goBack()
    }

    fun trackScreen() {
        analyticsInteractor.trackScreen(AnalyticsScreen.PROGRESS_METRICS_SELECTOR)
    }
}
