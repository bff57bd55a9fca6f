/*
 * Names the two weight systems a user can choose between.
 */
package app.common.domain.units

enum class WeightUnit {
    METRIC,
    IMPERIAL
}
