package app.lifestyle.habit.domain

import app.lifestyle.habit.data.HabitRepository
import app.lifestyle.habit.domain.model.Habit
import app.lifestyle.habit.domain.model.HabitFactory
import rx.Single
import javax.inject.Inject

/**
 * Creates the user's habits.
 */
class HabitInteractor @Inject constructor(
    val habitRepository: HabitRepository,
    val habitFactory: HabitFactory
) {
    /** Stores the habit when subscribed to; emits its row id. */
    fun createHabit(habit: Habit): Single<Long> = Single.fromCallable { habitRepository.insert(habit) }
}
