/*
 * An enum of two genders, male and female.
 */
package common.domain

enum class Gender {
    MALE,
    FEMALE
}
