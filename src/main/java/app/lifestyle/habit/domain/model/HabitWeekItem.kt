package app.lifestyle.habit.domain.model

/**
 * A habit as it stands in one week.
 */
class HabitWeekItem(val habit: Habit)
