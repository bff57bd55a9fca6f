package app.lifestyle.habit.domain.model

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * The kinds of lifestyle habit, with the name shown for each.
 */
enum class HabitType(@StringRes val title: Int) {
    /**
     * Each title is a string resource id, resolved against a context only where it is shown.
     */
    STEPS(R.string.habit_steps),
    CARDIO(R.string.habit_cardio),
    STRENGTH(R.string.habit_strength)
}
