package app.progress.bodycomposition.model

import androidx.annotation.ColorInt

/**
 * One row of the list below the body composition chart: a part, its share and its weight.
 */
data class BodyCompositionListAdapterItem(
    @ColorInt val color: Int,
    val title: String,
    val percentage: String,
    val weight: String
)
