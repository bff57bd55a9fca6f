package velrato.android.common.data.workout

import velrato.android.common.structure.domain.difficulty.WorkoutDifficulty
import velrato.android.common.structure.domain.goal.WorkoutGoal
import java.io.Serializable

/**
 * What a workout search asks for: a text in the title, goals, a level, equipment the workouts may
 * not need and whether only the user's own workouts count. [visibility] 0 means there is no choice
 * of club workouts to offer. [initialScrollDone] tells whether the first results were scrolled to the top.
 */
class WorkoutFilter(
    val searchQuery: String?,
    val goals: List<WorkoutGoal>? = null,
    val difficulty: WorkoutDifficulty? = null,
    val excludedEquipmentNames: Set<String> = emptySet(),
    val createdByMe: Boolean = false,
    val visibility: Int = 0
) : Serializable {
    /**
     * Not a constructor parameter, so every new filter starts at false; it is serialized with the
     * other fields.
     */
    var initialScrollDone = false

    /**
     * The other fields take their defaults: no goals or level, no excluded equipment, any creator,
     * visibility 0.
     */
    constructor(searchQuery: String) : this(searchQuery, null)
}
