package app.lifestyle.habit.domain.model

/**
 * A lifestyle habit, and whether it is completed in the week it was loaded for.
 */
class Habit(val type: HabitType, val isCompleted: Boolean = false)
