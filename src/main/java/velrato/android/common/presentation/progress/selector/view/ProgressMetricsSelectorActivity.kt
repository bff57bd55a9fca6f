/*
 * Shows an athlete's body metrics in two lists, a selection list the user can reorder by dragging
 * and a search list that shows filter results, and saves which metrics are selected. The presenter
 * drives the screen through the view interface this activity implements: it fills and edits the
 * lists and switches lists, empty state and search bar on and off. The activity passes each query
 * change to the presenter and starts the metric load in the presenter's scope once the view is
 * attached. The search button and the search bar's close listener swap which list is visible. On
 * finish, the selected metric keys are written to preferences in list order before the presenter
 * handles the exit.
 */
package velrato.android.common.presentation.progress.selector.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.widget.search.SearchBar
import app.client.common.ui.adapter.ListItem
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.progress.selector.presenter.ProgressMetricsSelectorPresenter
import velrato.android.virtuagym.Virtuagym
import app.injection.ComponentInjector
import velrato.android.common.extensions.setToolbarOffset
import velrato.android.common.extensions.setupToolbar
import velrato.android.common.extensions.addTappableBottomMargin
import velrato.android.common.extensions.addTappableBottomPadding
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.show
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.progress.selector.model.BodyMetricsItem
import velrato.android.common.presentation.widget.recyclerview.SpacingItemDecoration
import velrato.android.ui.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_progress_metrics_selector.*
import kotlinx.coroutines.launch

/**
 * Enables full visibility over an athlete's body metrics and to choose which ones should be
 * displayed.
 */
class ProgressMetricsSelectorActivity : BaseActivity(), ProgressMetricsSelectorPresenter.ProgressMetricsSelectorView {

    @Inject
    lateinit var presenter: ProgressMetricsSelectorPresenter
    @Inject
    lateinit var keyboardController: SoftKeyboardController

    private lateinit var adapter: BodyMetricsAdapter
    private lateinit var searchAdapter: BodyMetricsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_progress_metrics_selector)

        // Injection fills the lateinit presenter and keyboardController, so it must run before
        // either is read; reading them earlier throws UninitializedPropertyAccessException.
        ComponentInjector.createActivityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setTitle(R.string.add_graphs)
        toolbar.setupToolbar()
        // Offsets the selection list by the toolbar, which is set up just above.
        select_list.setToolbarOffset(toolbar)
        setSystemUI(BaseActivity.SystemUiMode.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        search_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        search_list.addItemDecoration(SpacingItemDecoration(2))
        // Scrolling either list hides the soft keyboard, so results covered by the keyboard can be
        // brought into view. A layout after new results reports a scroll of zero, which keeps it.
        search_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0 || dy != 0) keyboardController.hide(search_bar.windowToken)
            }
        })

        val searchItemDelegateAdapter = SearchItemDelegate(this)
        searchAdapter = BodyMetricsAdapter(searchItemDelegateAdapter)
        search_list.adapter = searchAdapter
        search_list.addTappableBottomPadding()

        select_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        select_list.addItemDecoration(SpacingItemDecoration(2))
        select_list.itemAnimator = BodyMetricsItemAnimator()
        // Same keyboard hiding as the search list, so the keyboard also closes while the user
        // scrolls the selection list.
        select_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0 || dy != 0) keyboardController.hide(search_bar.windowToken)
            }
        })

        val itemDelegateAdapter = SelectListDelegate(this)
        adapter = BodyMetricsAdapter(itemDelegateAdapter)
        select_list.adapter = adapter

        // The touch helper is attached only to the selection list, so only its rows can be
        // dragged, and the callback works on the same adapter that backs that list.
        val touchCallback = BodyMetricsItemTouchCallback(adapter)
        val touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(select_list)
        val itemDelegates = adapter.delegates
        // Delegates are keyed by view type. The loop gives the touch helper only to the delegate
        // for body metric rows, so those rows can start a drag. The cast throws ClassCastException
        // if that delegate is not a BodyMetricsItemDelegateAdapter.
        for (i in 0 until itemDelegates.size()) {
            val itemViewType = itemDelegates.keyAt(i)
            val itemDelegate = itemDelegates.valueAt(i)
            if (itemViewType == BodyMetricsItem.VIEW_TYPE) {
                val bodyMetricsItemDelegateAdapter = itemDelegate as BodyMetricsItemDelegateAdapter
                bodyMetricsItemDelegateAdapter.touchHelper = touchHelper
            }
        }
        select_list.addTappableBottomPadding()

        search_bar.setOnQueryTextChangedListener(object : SearchBar.OnQueryTextChangedListener {
            // Every change is forwarded as it is, including a null query.
            override fun onQueryChanged(query: String?) {
                presenter.filterItems(query)
            }
        })
        search_bar.setSearchBarClosedListener(object : SearchBar.SearchBarClosedListener {
            override fun onClosed() {
                hideSearchList()
                showSelectList()
            }
        })

        // Opening search shows the bar and the search list and hides the selection list. The close
        // listener above undoes this in reverse.
        fab_search.setOnClickListener {
            search_bar.setSearchVisible(true)
            showSearchList()
            hideSelectList()
        }
        fab_search.addTappableBottomMargin()

        // The view is assigned before the load coroutine starts, so the load can call back into
        // this activity.
        presenter.view = this
        presenter.scope().launch {
            presenter.loadMetrics()
        }
    }

    override fun setList(items: List<ListItem>) {
        adapter.setItems(items)
    }

    override fun getAllItems(): List<ListItem> {
        return adapter.getItems()
    }

    /**
     * Edits the adapter's item list in place and then notifies only the changed position, which
     * lets the item animator run. For example, position 0 puts the item at the top and shifts
     * every other row down by one.
     */
    override fun addItem(item: ListItem, position: Int) {
        val items = adapter.getItems()
        items.add(position, item)
        adapter.notifyItemInserted(position)
    }

    /**
     * The item must be in the list: indexOf returns -1 for a missing item, and removeAt(-1) then
     * throws. If equal items repeat, only the first one is removed.
     */
    override fun removeItem(item: ListItem) {
        val items = adapter.getItems()
        val position = items.indexOf(item)
        items.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    override fun showSearchList() {
        search_list.show()
    }

    override fun hideSearchList() {
        search_list.gone()
    }

    override fun setSearchList(items: List<ListItem>) {
        searchAdapter.setItems(items)
    }

    fun hideKeyboard() {
        keyboardController.hide(search_bar.windowToken)
    }

    override fun showSelectList() {
        select_list.show()
    }

    override fun hideSelectList() {
        select_list.gone()
    }

    /**
     * The content is set and refreshed before the view is made visible, so it never appears with
     * stale content.
     */
    override fun showEmptyState() {
        no_content.setContent(R.drawable.ic_no_search_results, R.string.no_metrics_for_display)
        no_content.refresh()
        no_content.setVisibility(View.VISIBLE)
    }

    override fun hideEmptyState() {
        no_content.gone()
    }

    override fun hideSearchBar() {
        search_bar.setSearchVisible(false)
    }

    override fun showSearchBar() {
        search_bar.setSearchVisible(true)
    }

    /**
     * Calls super.finish rather than the overridden finish below. That way, when the presenter
     * routes back here after finish, the save and presenter.goBack are not run again.
     */
    override fun goBack() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun finish() {
        // Saves the selection before leaving: only items of the body metric view type are read as
        // BodyMetricsItem, so other rows such as headers are skipped. The insertion-ordered set
        // keeps the keys in list order, so the stored preference follows the order the user
        // dragged the metrics into.
        val allItems = presenter.view.getAllItems()
        // Example: rows [header, A selected, B unselected, C selected] give the set {A.key,
        // C.key}.
        val selectedKeys = LinkedHashSet<String>()
        allItems.filter { it.getViewType() == BodyMetricsItem.VIEW_TYPE }.forEach {
            val bodyMetricsItem = it as BodyMetricsItem
            if (bodyMetricsItem.isSelected) {
                selectedKeys.add(bodyMetricsItem.metric.key)
            }
        }
        Virtuagym.prefs.selectedMetricKeys = selectedKeys
        presenter.goBack()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen is tracked again each time it comes back to the
        // foreground.
        presenter.trackScreen()
    }

    override fun onPause() {
        super.onPause()
        // Clears the presenter's subscriptions whenever the activity leaves the foreground, so
        // their work does not go on while it is paused.
        presenter.subscriptions.clear()
    }
}
