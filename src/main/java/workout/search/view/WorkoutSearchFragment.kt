/*
 * Shows workout search results and implements the presenter's View callbacks for the list, the
 * empty state and four filter buttons. The filter comes from the fragment arguments and is handed
 * to the presenter in onViewCreated. Each onResume calls refreshResults and each onPause clears
 * the presenter's subscriptions, so results are only applied while the fragment is resumed. Views
 * are looked up with requireView() on every call, so the callbacks throw if they run when no view
 * exists. applyWorkoutFilter lets a host swap in a new filter and refresh at once.
 */
package workout.search.view

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.virtuagym.presentation.widget.filterbutton.BrandAwareFilterButton
import velrato.android.virtuagym.pro.roeprofa.R
import app.injection.ComponentInjector
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import velrato.android.common.data.workout.WorkoutFilter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.common.structure.domain.goal.WorkoutGoal
import velrato.android.common.extensions.addTappableBottomPadding
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.show
import velrato.android.common.presentation.widget.recyclerview.SpacingItemDecoration
import workout.search.presenter.WorkoutSearchPresenter
import javax.inject.Inject

class WorkoutSearchFragment : Fragment(), WorkoutSearchPresenter.View {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_workout_search_result, container, false)
    }

    /**
     * Starts false. The presenter sets it true after scheduling its first smooth scroll, so that
     * scroll happens once per fragment instance. The flag is not saved, so recreation resets it.
     */
    override var isLoading = false
    /**
     * Read from the arguments on every access; throws if the fragment has no arguments.
     */
    override val workoutFilter: WorkoutFilter get() {
        return arguments!!.getSerializable("extra_workout_filter") as WorkoutFilter
    }

    @Inject
    lateinit var presenter: WorkoutSearchPresenter
    @Inject
    lateinit var clubFeatures: ClubFeatures
    lateinit var adapter: WorkoutListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so presenter and clubFeatures exist before onViewCreated and the
        // callbacks use them.
        ComponentInjector.getFragmentComponent(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filterButtons = arrayOf(requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button),
            requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button),
            requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button),
            requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button))
        filterButtons.forEach {
            // Tapping any filter button only hides the soft keyboard here.
            it.setOnClickListener {
                presenter.hideSoftKeyboard(requireView())
            }
        }
        // All four buttons start in the unselected appearance; refreshResults then sets each one
        // from the filter.
        requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).hideWithAppearanceChange()
        requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button).hideWithAppearanceChange()
        requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button).hideWithAppearanceChange()
        requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).hideWithAppearanceChange()
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The dimension is truncated to whole pixels.
        val verticalSpacing = resources.getDimension(R.dimen.workout_big_thumb_vertical_spacing).toInt()
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(SpacingItemDecoration(verticalSpacing))

        // Ties the filter bar elevation to list scrolling; resetFilterBarElevation puts it back to
        // 0 when new results are shown.
        ViewUtils.linkRecyclerViewElevation(requireView().findViewById<RecyclerView>(R.id.list), requireView().findViewById<HorizontalScrollView>(R.id.filter_bar))
        requireView().findViewById<RecyclerView>(R.id.list).addOnScrollListener(WorkoutScrollListener(this))

        adapter = WorkoutListAdapter()
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.list).addTappableBottomPadding()

        // Both presenter fields are lateinit and must be set before onResume calls refreshResults.
        presenter.view = this
        presenter.workoutFilter = workoutFilter
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including a return from another screen.
        presenter.refreshResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Cancels an in-flight query and any pending delayed scroll.
        presenter.disposables.clear()
    }

    override fun updateWorkoutTypeFilter(createdByMe: Boolean, visibility: Int) {
        // With visibility 0 and workout creation disabled, the type button is removed from layout.
        // Otherwise its appearance follows createdByMe, and show() undoes an earlier gone().
        if (visibility == 0 && !clubFeatures.isWorkoutCreationEnabled()) {
            requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).gone()
        } else {
            if (createdByMe) {
                requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).showWithAppearanceChange()
                requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).setText(R.string.created_by_me)
            } else {
                requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).hideWithAppearanceChange()
                requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).setText(R.string.all)
            }
            requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button).show()
        }
    }

    /**
     * A null difficulty resets the button to the unselected look with the generic label.
     */
    override fun showDifficultyFilter(difficulty: WorkoutDifficulty?) {
        if (difficulty != null) {
            requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button).showWithAppearanceChange()
            requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button).setText(difficulty.titleResId)
        } else {
            requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button).hideWithAppearanceChange()
            requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button).setText(R.string.level)
        }
    }

    override fun showGoalFilter(goal: WorkoutGoal?) {
        if (goal != null) {
            requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button).showWithAppearanceChange()
            requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button).setText(goal.titleResId)
        } else {
            requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button).hideWithAppearanceChange()
            requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button).setText(R.string.goal)
        }
    }

    /**
     * The label depends on the count of excluded names. With 0 it shows the generic label. With 1,
     * for a name N, it shows N + " " + the excluded string. With 3 it shows the equipment string +
     * ": 3 " + the excluded string.
     */
    override fun showEquipmentFilter(equipmentNames: Set<String>) {
        when (equipmentNames.size) {
            0 -> {
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).hideWithAppearanceChange()
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).setText(R.string.equipment)
            }
            1 -> {
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).showWithAppearanceChange()
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).setText(equipmentNames.first() + " " + resources.getString(R.string.excluded))
            }
            else -> {
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).showWithAppearanceChange()
                val title = resources.getString(R.string.equipment) + ": " + equipmentNames.size + " " + resources.getString(R.string.excluded)
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button).setText(title)
            }
        }
    }

    /**
     * bringChildToFront moves a child to the end of the LinearLayout's child order, which here is
     * its position in the bar. The first loop restores the fixed order: type, goal, difficulty,
     * equipment. The second loop moves buttons whose isVisible is false to the end, keeping their
     * relative order. For example, with goal and equipment not visible, the order becomes type,
     * difficulty, goal, equipment.
     */
    override fun arrangeFilterButtons() {
        val filterButtons = arrayOf(requireView().findViewById<BrandAwareFilterButton>(R.id.workout_type_filter_button),
                requireView().findViewById<BrandAwareFilterButton>(R.id.goal_filter_button),
                requireView().findViewById<BrandAwareFilterButton>(R.id.difficulty_filter_button),
                requireView().findViewById<BrandAwareFilterButton>(R.id.equipment_filter_button))
        filterButtons.forEach {
            requireView().findViewById<LinearLayout>(R.id.filter_button_container).bringChildToFront(it)
        }
        filterButtons.filterNot { it.isVisible }.forEach {
            requireView().findViewById<LinearLayout>(R.id.filter_button_container).bringChildToFront(it)
        }
        // After reordering, the bar scrolls back so its first button is in view.
        requireView().findViewById<HorizontalScrollView>(R.id.filter_bar).scrollTo(0, 0) // reset scroll position
    }

    /**
     * Jumps without animation; the presenter uses this for the first results of a filter.
     */
    override fun scrollToTop() {
        (requireView().findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager).scrollToPosition(0)
    }

    override fun smoothScrollToTop() {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel shrink as density grows: at 480 dpi this gives 5 / 480 ≈
                // 0.0104 ms per pixel.
                return SCROLL_TO_TOP_SPEED / displayMetrics.densityDpi.toFloat()
            }
        }
        smoothScroller.targetPosition = 0
        (requireView().findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
    }

    override fun showWorkouts(workouts: MutableList<WorkoutListItem>) {
        // A full redraw is requested after the list is handed over.
        adapter.submitList(workouts)
        adapter.notifyDataSetChanged()
    }

    override fun showNoWorkouts() {
        requireView().findViewById<NoContentView>(R.id.no_content_view).setIconAndText(R.drawable.ic_workouts_icon, R.string.no_workout_for_display)
        requireView().findViewById<NoContentView>(R.id.no_content_view).visibility = View.VISIBLE
    }

    /**
     * Unlike showNoWorkouts, this also applies the search-result style to the no-content view.
     */
    override fun showNoFilterResults() {
        requireView().findViewById<NoContentView>(R.id.no_content_view).setIconAndText(R.drawable.ic_no_search_results, R.string.no_workouts_for_filters)
        requireView().findViewById<NoContentView>(R.id.no_content_view).applySearchResultStyle()
        requireView().findViewById<NoContentView>(R.id.no_content_view).visibility = View.VISIBLE
    }

    override fun showList() {
        requireView().findViewById<RecyclerView>(R.id.list).show()
    }

    override fun hideList() {
        requireView().findViewById<RecyclerView>(R.id.list).gone()
    }

    override fun hideNoContent() {
        requireView().findViewById<NoContentView>(R.id.no_content_view).gone()
    }

    /**
     * Called whenever results are shown, so the bar starts flat.
     */
    override fun resetFilterBarElevation() {
        requireView().findViewById<HorizontalScrollView>(R.id.filter_bar).elevation = 0f
    }

    fun applyWorkoutFilter(workoutFilter: WorkoutFilter) {
        // Ignored until injection in onCreate has set the presenter. Otherwise it replaces the
        // presenter's filter and reloads at once.
        if (::presenter.isInitialized) {
            presenter.workoutFilter = workoutFilter
            presenter.refreshResults()
        }
    }

    companion object {
        /**
         * Numerator of the smooth-scroll speed; a smaller value makes the scroll faster.
         */
        private const val SCROLL_TO_TOP_SPEED = 5f
    }
}
