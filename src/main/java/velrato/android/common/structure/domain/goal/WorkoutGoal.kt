package velrato.android.common.structure.domain.goal

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * What a workout trains for; the app's server names it by its name in lower case.
 */
enum class WorkoutGoal(@StringRes val titleResId: Int) {
    /**
     * Names go to the server in lower case, so renaming a constant changes its server value.
     */
    LOSE_WEIGHT(R.string.goal_lose_weight),
    BUILD_MUSCLE(R.string.goal_build_muscle),
    ENDURANCE(R.string.goal_endurance),
    FLEXIBILITY(R.string.goal_flexibility)
}
