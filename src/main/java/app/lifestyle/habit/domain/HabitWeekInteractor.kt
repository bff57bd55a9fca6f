package app.lifestyle.habit.domain

import app.core.base.data.time.DateLimit
import app.lifestyle.habit.data.HabitRepository
import app.lifestyle.habit.domain.model.HabitWeekItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar
import javax.inject.Inject

/**
 * Loads the habits of a week.
 */
class HabitWeekInteractor @Inject constructor(private val habitRepository: HabitRepository) {
    /** The habits of the week holding [day], from the first day of that week for seven days. */
    suspend fun loadWeek(day: DateLimit): List<HabitWeekItem> = withContext(Dispatchers.IO) {
        val calendar = Calendar.getInstance().apply { timeInMillis = day.timestamp }
        // Steps back to the locale's first day of the week. A Wednesday (4) with Sunday first (1)
        // goes back 3 days. The +7 keeps the value non-negative.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.firstDayOfWeek + 7) % 7))
        // Keeps day's time of day, which is midnight when called with today().
        val weekStart = DateLimit(calendar.timeInMillis)
        // The upper bound is exclusive, seven calendar days later.
        calendar.add(Calendar.DAY_OF_MONTH, 7)
        habitRepository.findAll(weekStart, DateLimit(calendar.timeInMillis)).map { HabitWeekItem(it) }
    }
}
