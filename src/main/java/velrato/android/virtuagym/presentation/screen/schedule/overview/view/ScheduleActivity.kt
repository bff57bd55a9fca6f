/*
 * Runs the schedule screen: a ScheduleTimelineWeekFragment week strip above a ScheduleRecyclerView
 * of day headers and events. showWeek installs a week's list items and a new strip, then scrolls
 * to selectedTimestamp. Strip taps arrive in onDaySelected and pass to selectDay, which scrolls
 * within the shown week or asks the presenter to load another. onDiscreteDateScrolled takes the
 * day the list scrolled to and moves only the strip's selection. The filter buttons open a bottom
 * sheet, and its confirmed choice goes to the presenter.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.client.common.ui.adapter.ListItem
import app.client.product.presentation.screen.schedule.overview.model.ScheduleFilter
import app.client.product.presentation.screen.schedule.overview.presenter.SchedulePresenter
import app.core.base.data.time.DateLimit
import app.filteroptions.sheet.FilterOptionsAdapter
import app.filteroptions.sheet.FilterOptionsBottomSheet
import app.injection.ComponentInjector
import app.schedule.overview.list.NextWeekClickHandler
import app.schedule.overview.list.ScheduleAdapter
import app.schedule.overview.list.ScheduleEventClickHandler
import app.schedule.overview.list.ScheduleScrollListener
import app.schedule.overview.list.ScheduleTimelineWeekFragment
import app.schedule.overview.model.DayHeaderItem
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * The club's schedule: a week strip on top and the week's events day by day below it.
 */
class ScheduleActivity : AppCompatActivity(), ScheduleTimelineWeekFragment.OnDaySelectedListener {
    /**
     * Set by injection in onCreate; reading it earlier throws.
     */
    @Inject
    lateinit var presenter: SchedulePresenter

    /**
     * Starts as now, so the first loadWeek asks for the current moment's week.
     */
    @JvmField
    var selectedTimestamp: DateLimit = DateLimit.now()
    /**
     * Set true whenever scrollToDay starts a smooth scroll.
     */
    var isBeingScrolled = false
    var fabMargin: Int? = null
    val scheduleListAdapter = ScheduleAdapter(ScheduleEventClickHandler(this), NextWeekClickHandler(this))
    /**
     * Looked up on each access, so it works only after setContentView.
     */
    private val list: ScheduleRecyclerView get() = findViewById(R.id.list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)
        // Injection comes after setContentView and before the presenter is used below.
        ComponentInjector.createActivityComponent(this).inject(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = scheduleListAdapter
        list.addOnScrollListener(ScheduleScrollListener(this))
        findViewById<TextView>(R.id.schedule_filter_button).setOnClickListener { openFilter(ScheduleFilter.ScheduleSection.SCHEDULE_CATEGORY, R.string.schedule) }
        findViewById<TextView>(R.id.class_filter_button).setOnClickListener { openFilter(ScheduleFilter.ScheduleSection.EVENT_TYPE, R.string.classes) }
        // The presenter gets this view before the first week load is requested.
        presenter.view = this
        presenter.loadWeek(selectedTimestamp)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /** Selects a day: scrolls to it in this week, or loads its week. */
    fun selectDay(day: DateLimit) {
        val weekDays = timelineFragment()?.arguments?.getLongArray("extra_timestamps")
        // Stored before either branch, so the scroll in showWeek after a load aims at this day.
        selectedTimestamp = day
        // Example: with a Monday-to-Sunday strip, picking Wednesday only scrolls, while picking
        // the next Monday matches nothing and loads that week; with no strip yet, every pick
        // loads.
        if (weekDays != null && weekDays.any { DateLimit.fromMillis(it).isSameDay(day) }) {
            timelineFragment()?.selectDay(day)
            scrollToDay(day)
        } else {
            presenter.loadWeek(day)
        }
    }

    override fun onDaySelected(timestamp: DateLimit) {
        selectDay(timestamp)
    }

    /** The list was scrolled by the user to another day. */
    fun onDiscreteDateScrolled(day: DateLimit) {
        // Repeated reports of the same day are ignored, and no scroll is started, so the user's
        // own scrolling isn't interrupted.
        if (!day.isSameDay(selectedTimestamp)) {
            selectedTimestamp = day
            timelineFragment()?.selectDay(day)
        }
    }

    fun showWeek(weekDays: LongArray, items: List<ListItem>) {
        // Set first, since scrollToDay searches these items for the day's header.
        scheduleListAdapter.items = items
        val fragment = ScheduleTimelineWeekFragment()
        fragment.arguments = bundleOf("extra_timestamps" to weekDays, "extra_selected_day_millis" to selectedTimestamp.timestamp)
        fragment.listener = this
        // commitNow makes the new strip findable by timelineFragment at once.
        supportFragmentManager.beginTransaction().replace(R.id.timeline_container, fragment).commitNow()
        scrollToDay(selectedTimestamp)
    }

    private fun scrollToDay(day: DateLimit) {
        // Gives -1 when the loaded items have no header for that day, and then nothing happens.
        val position = scheduleListAdapter.items.indexOfFirst { it is DayHeaderItem && it.chosenDate?.isSameDay(day) == true }
        if (position < 0) return
        findViewById<TextView>(R.id.sticky_header).text = (scheduleListAdapter.items[position] as DayHeaderItem).title
        isBeingScrolled = true
        val scroller = object : LinearSmoothScroller(this) {
            // Snaps the header to the top of the list rather than just into view.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        list.layoutManager?.startSmoothScroll(scroller)
    }

    private fun openFilter(section: ScheduleFilter.ScheduleSection, titleResId: Int) {
        val items = presenter.getFilterItems(section)
        val sheet = FilterOptionsBottomSheet()
        sheet.title = getString(titleResId)
        // Schedule categories take one choice; event types take several.
        sheet.selectionType = if (section == ScheduleFilter.ScheduleSection.SCHEDULE_CATEGORY) {
            FilterOptionsAdapter.SelectionType.SINGLE
        } else {
            FilterOptionsAdapter.SelectionType.MULTIPLE
        }
        sheet.initialItems = items
        // The sheet edits copies, while initialItems keeps the state at opening.
        sheet.options = items.map { it.copy() }
        sheet.listener = FilterOptionsBottomSheet.SelectionConfirmListener {
            presenter.applyFilter(section, it)
            sheet.dismiss()
        }
        sheet.show(supportFragmentManager, "filter_options")
    }

    /**
     * Null until a strip has been committed.
     */
    private fun timelineFragment() = supportFragmentManager.findFragmentById(R.id.timeline_container) as ScheduleTimelineWeekFragment?
}
