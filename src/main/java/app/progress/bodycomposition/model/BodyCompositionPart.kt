package app.progress.bodycomposition.model

import velrato.android.virtuagym.pro.roeprofa.R

/**
 * A part of the body composition, with its name and its colour in the chart and the list.
 */
enum class BodyCompositionPart(val nameResId: Int, val colorResId: Int) {
    /**
     * Composition lists fat, muscle and bone in that order, then other last.
     */
    FAT(R.string.body_composition_fat, R.color.body_composition_fat),
    MUSCLE(R.string.body_composition_muscle, R.color.body_composition_muscle),
    BONE(R.string.body_composition_bone, R.color.body_composition_bone),
    OTHER(R.string.body_composition_other, R.color.body_composition_other)
}
