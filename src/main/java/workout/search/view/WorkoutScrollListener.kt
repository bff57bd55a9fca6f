package workout.search.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Closes the soft keyboard when the user starts to scroll the results.
 */
class WorkoutScrollListener(private val fragment: WorkoutSearchFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only a drag by the user's finger; a fling settling or a scroll started from code does
        // not close it.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.presenter.hideSoftKeyboard(recyclerView)
        }
    }
}
