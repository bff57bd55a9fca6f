package velrato.android.common.presentation.progress.selector.model

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.roeprofa.R

/** A body metric the app can show a graph of: its key in the settings and its name. */
enum class BodyMetric(val key: String, @StringRes val nameResId: Int) {
    /**
     * The keys name each metric in the settings, so changing one makes saved choices stop
     * matching; declaration order sets ordinal() and the order of values().
     */
    WEIGHT("weight", R.string.body_metric_weight),
    BODY_FAT("body_fat", R.string.body_metric_body_fat),
    MUSCLE_MASS("muscle_mass", R.string.body_metric_muscle_mass),
    BONE_MASS("bone_mass", R.string.body_metric_bone_mass),
    WATER("water", R.string.body_metric_water),
    BMI("bmi", R.string.body_metric_bmi),
    WAIST("waist", R.string.body_metric_waist),
    HIP("hip", R.string.body_metric_hip),
    CHEST("chest", R.string.body_metric_chest),
    ARM("arm", R.string.body_metric_arm),
    THIGH("thigh", R.string.body_metric_thigh),
    RESTING_HEART_RATE("resting_heart_rate", R.string.body_metric_resting_heart_rate)
}
