package app.progress.bodycomposition.model

/**
 * A body measurement: the weight in kilograms, and the fat, muscle, bone and water in percent of
 * it, each null when it was not measured.
 */
class BodyMeasurement(val weight: Float, fat: Float?, muscle: Float?, bone: Float?, val water: Float?) {

    /** The measured parts with their percentages; what they leave of the weight is the other part. */
    val composition: List<Pair<BodyCompositionPart, Float>>

    init {
        val measured = listOfNotNull(
            fat?.let { BodyCompositionPart.FAT to it },
            muscle?.let { BodyCompositionPart.MUSCLE to it },
            bone?.let { BodyCompositionPart.BONE to it }
        )
        // For example, fat 20, muscle 40 and bone 15 leave 25 for other.
        val rest = 100 - measured.map { it.second }.sum()
        // No other part when nothing was measured or the measured parts fill or exceed the whole.
        composition = if (measured.isEmpty() || rest <= 0) measured else measured + (BodyCompositionPart.OTHER to rest)
    }
}
