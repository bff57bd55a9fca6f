/*
 * Runs the explore search screen. onCreate wires the presenter and the two lists, each edit of the
 * query field starts a new query job, and the view callbacks render what the presenter and search
 * interactor report. A blank query loads the recent searches, and any other query runs a search
 * whose results arrive through the interactor's live data. Those results are shown only while
 * their query still equals the field's text, so answers to older queries are dropped. Tapping a
 * row records it as a recent search before navigating according to its type.
 */
package app.explore.search

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.common.ui.adapter.ListItem
import app.core.base.data.time.DateLimit
import app.explore.search.RecentSearchItem.ItemType
import app.injection.ComponentInjector
import app.search.presenter.CleanRecentSearchesCoroutine
import app.search.presenter.ExploreSearchPresenter
import app.search.presenter.LoadRecentSearchesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.show
import velrato.android.virtuagym.presentation.screen.home.event.item.EventItem
import velrato.android.virtuagym.presentation.widget.card.explore.adapter.ExploreItemAdapter
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.EventExploreItemInteractor
import velrato.android.virtuagym.presentation.widget.card.explore.event.model.GetEventsLambda
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * The explore search: this week's upcoming events, a query field, and below it the results of the query or, with
 * no query, the recent searches. Opening a result stores it as a recent search.
 */
class ExploreSearchActivity : AppCompatActivity(), ExploreSearchPresenter.ExploreSearchView {
    @Inject
    lateinit var presenter: ExploreSearchPresenter

    @Inject
    lateinit var eventExploreItemInteractor: EventExploreItemInteractor

    /**
     * This is the main-thread scope for all of this screen's coroutines. It is cancelled in
     * onDestroy, which also stops any pending query job.
     */
    private val scope = MainScope()
    /**
     * Holds the latest query's coroutine, so that the next change can cancel it before it
     * finishes.
     */
    private var queryJob: Job? = null
    /**
     * Rows call open with their position, and the clear-all footer runs
     * CleanRecentSearchesCoroutine on this screen's scope.
     */
    val searchAdapter = ExploreSearchAdapter(::open) { scope.launch { CleanRecentSearchesCoroutine(presenter)() } }
    val eventsAdapter = ExploreItemAdapter()
    /**
     * The view is looked up on each access rather than cached, so it can be used only after
     * setContentView has run in onCreate.
     */
    private val queryField: EditText get() = findViewById(R.id.search_query)
    private val list: RecyclerView get() = findViewById(R.id.search_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_search)
        // Injection must happen before the lines below, because they read the lateinit presenter
        // and interactor.
        ComponentInjector.createActivityComponent(this).inject(this)
        presenter.view = this
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = searchAdapter
        findViewById<RecyclerView>(R.id.upcoming_events).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = eventsAdapter
        }
        queryField.hint = presenter.exploreSearchInteractor.getSearchHint()
        // Skips results for an empty query and for any query other than the field's current text.
        presenter.exploreSearchInteractor.resultsLiveData.observe(this) {
            if (it.query.isNotEmpty() && it.query == getQuery()) showResults(it.items)
        }
        queryField.doAfterTextChanged { onQueryChanged(it.toString()) }
        scope.launch {
            // Loads UPCOMING_EVENTS events on the IO dispatcher, then binds them to the horizontal
            // list back on the main thread.
            val events = withContext(Dispatchers.IO) { GetEventsLambda(eventExploreItemInteractor, false, UPCOMING_EVENTS).getEvents() }
            eventsAdapter.items = events.map { EventItem(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the current query on every resume. This gives the first load, since
        // doAfterTextChanged fires only on edits, and refreshes the list after the screen was
        // hidden.
        onQueryChanged(getQuery())
    }

    override fun onDestroy() {
        // The scope is cancelled before super, so its coroutines stop while the activity is being
        // torn down.
        scope.cancel()
        super.onDestroy()
    }

    private fun onQueryChanged(query: String) {
        // The presenter's query is set synchronously, before the new job starts.
        presenter.query = query
        queryJob?.cancel()
        queryJob = scope.launch {
            // isBlank is also true for whitespace-only text, so such a query shows recent searches
            // instead of searching.
            if (query.isBlank()) {
                LoadRecentSearchesCoroutine(presenter)()
            } else {
                showLoading()
                try {
                    presenter.exploreSearchInteractor.search(query)
                } catch (e: Exception) {
                    // A failed search shows the error text with the exception's message, or with
                    // an empty string when the message is null.
                    showError(getString(R.string.explore_search_failed, e.message.orEmpty()))
                }
            }
        }
    }

    private fun open(item: RecentSearchItem, position: Int) {
        scope.launch {
            // addOrUpdate runs first, and navigation happens only after it returns.
            presenter.recentSearchInteractor.addOrUpdate(item)
            when (item.itemType) {
                // A class is opened by its position and the current time, while the other types
                // pass the item itself.
                ItemType.CLASS -> presenter.openSearchResult(DateLimit.now(), position)
                ItemType.ACTIVITY -> presenter.goToActivityDetail(item)
                ItemType.WORKOUT -> presenter.goToWorkoutDetail(item)
                ItemType.CHALLENGE -> presenter.goToChallengeDetail(item)
            }
        }
    }

    override fun getQuery(): String = queryField.text.toString()

    override fun showLoading() {
        findViewById<TextView>(R.id.error_message).gone()
        findViewById<android.view.View>(R.id.loading).show()
    }

    override fun showEmptyState(query: String?) {
        showList(mutableListOf())
        findViewById<TextView>(R.id.empty_state).apply {
            // A null or blank query means there are no recent searches; any other query is named
            // in the no-results message.
            text = if (query.isNullOrBlank()) getString(R.string.explore_search_no_recent) else getString(R.string.explore_search_no_results, query)
            show()
        }
    }

    override fun showRecentSearches(items: MutableList<ListItem>) = showList(items)

    override fun showResults(itemList: List<ListItem>) {
        // An empty list turns into the empty state for the field's current text.
        if (itemList.isEmpty()) showEmptyState(getQuery()) else showList(itemList)
    }

    /**
     * Hides the loading and empty-state views but leaves the error message alone; only showLoading
     * hides the error.
     */
    private fun showList(items: List<ListItem>) {
        findViewById<android.view.View>(R.id.loading).gone()
        findViewById<TextView>(R.id.empty_state).gone()
        searchAdapter.items = items
    }

    override fun showError(message: String) {
        findViewById<android.view.View>(R.id.loading).gone()
        findViewById<TextView>(R.id.error_message).apply {
            text = message
            show()
        }
    }

    override fun finishSearch() = finish()

    override fun showUpgradePrompt() {
        AlertDialog.Builder(this).setMessage(R.string.upgrade_prompt).setPositiveButton(android.R.string.ok, null).show()
    }

    companion object {
        const val UPCOMING_EVENTS = 10
    }
}
