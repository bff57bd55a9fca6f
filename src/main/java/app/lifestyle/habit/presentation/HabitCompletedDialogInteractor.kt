/*
 * Filters a week's habits to the completed ones and shows their names in one alert dialog with an
 * OK button.
 */
package app.lifestyle.habit.presentation

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.lifestyle.habit.domain.model.HabitWeekItem
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * Shows a dialog naming the completed habits of a week.
 */
class HabitCompletedDialogInteractor @Inject constructor(private val activity: Activity) {
    fun show(week: List<HabitWeekItem>) {
        val completed = week.filter { it.habit.isCompleted }
        // With nothing completed, no dialog appears.
        if (completed.isEmpty()) return
        // The dialog is built on the injected activity, so it shows over that screen.
        AlertDialog.Builder(activity)
            .setTitle(R.string.habit_completed)
            .setMessage(completed.joinToString(", ") { activity.getString(it.habit.type.title) })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
