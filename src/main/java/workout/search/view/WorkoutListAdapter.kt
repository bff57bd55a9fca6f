/*
 * Shows WorkoutListItem rows in a RecyclerView through ListAdapter, which diffs each newly
 * submitted list against the old one using SameWorkout and then rebinds only the rows that
 * changed. Rows are matched by id, and a matched row is rebound only when the old and new items
 * are not equal.
 */
package workout.search.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflateView
import velrato.android.virtuagym.presentation.list.workout.WorkoutListItem
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * Lists workouts: the title, the line under it and a mark on those that need a subscription.
 */
class WorkoutListAdapter : ListAdapter<WorkoutListItem, WorkoutListAdapter.ViewHolder>(SameWorkout()) {
    /**
     * Every row inflates the same layout, and the holder keeps no view references, so each bind
     * looks its views up again by id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.view_holder_workout_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val workout = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.title).text = workout.title
        holder.itemView.findViewById<TextView>(R.id.subtitle).text = workout.subtitle
        // Both branches are set because holders are reused for other items, and GONE gives the
        // mark's space back to the row, where INVISIBLE would keep it.
        holder.itemView.findViewById<View>(R.id.premium).visibility = if (workout.isPremium) View.VISIBLE else View.GONE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SameWorkout : DiffUtil.ItemCallback<WorkoutListItem>() {
        /**
         * Matching by id lets a row whose title changed be updated in place instead of removed and
         * added again.
         */
        override fun areItemsTheSame(oldItem: WorkoutListItem, newItem: WorkoutListItem) = oldItem.id == newItem.id

        /**
         * Relies on WorkoutListItem's equals, so any field that equals ignores will not trigger a
         * rebind.
         */
        override fun areContentsTheSame(oldItem: WorkoutListItem, newItem: WorkoutListItem) = oldItem == newItem
    }
}
