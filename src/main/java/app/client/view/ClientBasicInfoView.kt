package app.client.view

import app.core.base.data.time.DateLimit
import common.domain.Gender
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The form of a new client's basic info: names, email, phone, gender, birthday and language.
 */
interface ClientBasicInfoView {
    var firstName: String
    var lastName: String
    var email: String
    var phoneNumber: String
    var gender: Gender
    var selectedLanguagePosition: Int
    val selectedLocale: Locale
    /**
     * Null until a birthday is chosen.
     */
    val birthday: Date?

    fun showFirstNameError()

    fun showLastNameError()

    fun showEmailError()

    fun showError(error: ValidationError)

    fun doNothing()

    fun finish()

    fun selectLanguage(language: String)

    fun setEmailRequired(required: Boolean)

    fun focusEmailField()

    fun setBirthday(birthday: Date)

    /**
     * maxDate is the latest date the picker allows.
     */
    fun showDatePicker(selectedDate: Calendar, maxDate: DateLimit)

    fun onBirthdayChanged(birthday: Date)

    /** Shows an error on each wrong field; null when all pass. */
    fun validate(): ValidationError?
}
