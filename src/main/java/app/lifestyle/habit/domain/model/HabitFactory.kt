package app.lifestyle.habit.domain.model

import javax.inject.Inject

/**
 * Makes new habits, not yet completed.
 */
class HabitFactory @Inject constructor() {
    /**
     * New habits always start not completed.
     */
    fun create(type: HabitType): Habit = Habit(type)
}
