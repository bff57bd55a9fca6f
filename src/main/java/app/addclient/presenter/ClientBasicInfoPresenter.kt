package app.addclient.presenter

import app.client.view.ClientBasicInfoView
import app.core.base.data.time.DateLimit
import common.domain.Gender
import shared.language.LanguageUtil
import velrato.android.common.domain.model.club.ClubFeatures
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Holds what the basic info form chose (gender, whether an email is required) and answers its view.
 */
class ClientBasicInfoPresenter @Inject constructor(val clubFeatures: ClubFeatures) {
    /**
     * Must be set before any method below runs; lateinit throws otherwise.
     */
    lateinit var view: ClientBasicInfoView
    /**
     * The form starts with these values until the user changes them.
     */
    var gender = Gender.MALE
    var emailRequired = false

    /** The display names of the app's languages, in the order of [LanguageUtil.getAppSupportedLocales]. */
    fun getLanguages(): List<String> = LanguageUtil.getAppSupportedLocales().map { it.displayLanguage }

    /** Opens the date picker on the birthday chosen so far (else today); a birthday is never in the future. */
    fun onShowDatePickerClicked() {
        val selectedDate = Calendar.getInstance()
        // Without a chosen birthday the picker opens on today.
        view.birthday?.let { selectedDate.time = it }
        view.showDatePicker(selectedDate, DateLimit.now())
    }

    /**
     * Only passes the date on to the view; the presenter keeps no copy.
     */
    fun updateBirthday(birthday: Date) {
        view.setBirthday(birthday)
    }
}
