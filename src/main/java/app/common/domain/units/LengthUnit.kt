/*
 * Names the two length systems a user can choose between.
 */
package app.common.domain.units

enum class LengthUnit {
    METRIC,
    IMPERIAL
}
