package velrato.android.common.structure.domain.difficulty

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * How hard a workout is; the app's server names it by its name in lower case.
 */
enum class WorkoutDifficulty(@StringRes val titleResId: Int) {
    /**
     * Names go to the server in lower case, so renaming a constant changes its server value.
     */
    BEGINNER(R.string.difficulty_beginner),
    INTERMEDIATE(R.string.difficulty_intermediate),
    ADVANCED(R.string.difficulty_advanced)
}
