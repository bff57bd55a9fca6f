/*
 * Shows the basic-info step for adding a client: first name, last name, email, phone, birthday,
 * preferred language and, when the club features allow it, gender. Field values live in the views,
 * and the presenter reads them through the ClientBasicInfoView properties. Gender, the
 * email-required flag and birthday updates are kept on the presenter. The presenter is injected in
 * onCreateView and bound as its view in onViewCreated, before the language spinner, gender and
 * birthday listeners are set up. Validation runs through presenter.view, flags every failing field
 * at once, and reports failure as a non-null ValidationError.
 */
package app.addclient.basicinfo

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import velrato.android.virtuagym.pro.roeprofa.R

import app.addclient.presenter.ClientBasicInfoPresenter
import app.client.view.ClientBasicInfoView
import velrato.android.virtuagym.Virtuagym
import common.core.color.AccentColor
import common.domain.Gender
import app.core.base.data.time.DateLimit
import common.domain.validation.EmailValidator
import common.presentation.widget.dialog.DatePickerDialogFactory
import common.presentation.widget.dialog.base.listener.DatePickerDialogListener
import common.presentation.widget.dialog.date.DatePickerDialog
import common.presentation.widget.inputfilter.InputFilterByType
import common.presentation.widget.inputfilter.InputFilterType
import app.injection.ComponentInjector
import shared.language.LanguageUtil

import kotlinx.android.synthetic.main.fragment_add_client_basic_info.*

import app.client.view.ValidationError

import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Passive view: the getters read widget state, and the setters only write widgets or forward
 * values to the presenter.
 */
class AddClientBasicInfoFragment : Fragment(), ClientBasicInfoView {

    @Inject
    lateinit var dialogFactory: DatePickerDialogFactory

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var presenter: ClientBasicInfoPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_client_basic_info, container, false)
        // Injection runs here, before onViewCreated, because everything there uses the injected
        // presenter.
        ComponentInjector.getFragmentComponent(this).inject(this)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both name fields reject emoji and stop at 50 characters; email uses the EMAIL filter
        // type and a 60-character cap.
        first_name_field.filters = arrayOf(InputFilterByType(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(50))
        last_name_field.filters = arrayOf(InputFilterByType(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(50))
        email_field.filters = arrayOf(InputFilterByType(InputFilterType.EMAIL), InputFilter.LengthFilter(60))

        // The view is bound first because later steps, such as setting selectedLanguagePosition
        // and reading selectedLocale, go through presenter.view.
        presenter.view = this
        // The spinner is filled from the same list whose indexes the language-position lookups
        // below rely on.
        setLanguageOptions(presenter.getLanguages())

        val clubFeatures = presenter.clubFeatures

        // With gender enabled in the club features, the setter is run once with the presenter's
        // current value. This shows gender_container and clears the top margin of
        // first_name_container.
        if (clubFeatures.isGenderEnabled) {
            gender = presenter.gender
        }

        // Maps the club's stored language code to a supported locale, then finds that locale's
        // display name in the presenter's list to get a spinner position.
        val languageKey = Virtuagym.prefs.clubLanguage
        val selectedLanguage = LanguageUtil.getAppSupportedLocales().firstOrNull { it.language == languageKey }
        val languagePosition = presenter.getLanguages().indexOf(selectedLanguage?.displayLanguage)
        // indexOf gives -1 when no supported locale matches the code or its display name is not in
        // the list. In that case the spinner keeps its default selection.
        if (languagePosition != -1) {
            presenter.view.selectedLanguagePosition = languagePosition
        }


        male_icon_active.setOnClickListener { gender = Gender.MALE }
        female_icon_active.setOnClickListener { gender = Gender.FEMALE }
        // The keyboard is suppressed because the date comes from the picker. Both click and focus
        // open it, so a tap that only moves focus into the field still shows the dialog.
        birthDay.showSoftInputOnFocus = false
        birthDay.setOnClickListener { presenter.onShowDatePickerClicked() }
        birthDay.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                presenter.onShowDatePickerClicked()
            }
        }
    }

    override fun showFirstNameError() {
        first_name_field.error = getString(R.string.validate_please_enter_value)
    }

    override fun showLastNameError() {
        last_name_field.error = getString(R.string.validate_please_enter_value)
    }

    override var lastName: String
        get() = this.last_name_field.text.toString()
        set(lastName) {
            this.last_name_field.setText(lastName)
        }

    override var firstName: String
        get() = this.first_name_field.text.toString()
        set(firstName) {
            this.first_name_field.setText(firstName)
        }

    override var email: String
        get() = this.email_field.text.toString()
        set(email) {
            this.email_field.setText(email)
        }

    override var selectedLanguagePosition: Int
        get() = this.languages.selectedItemPosition
        set(index) {
            this.languages.setSelection(index)
        }

    override val selectedLocale: Locale
        get() {
            // Reverses the mapping from onViewCreated: spinner position, then display name, then
            // the supported locale with that display name.
            val selectedLanguage = presenter.getLanguages()[presenter.view.selectedLanguagePosition]
            return LanguageUtil.getAppSupportedLocales().firstOrNull { it.displayLanguage == selectedLanguage }!!
        }

    override fun finish() {
        // Closes the whole host activity, not only this fragment.
        activity!!.finish()
    }

    override fun showEmailError() {
        email_field.error = getString(R.string.email_invalid)
    }

    override fun doNothing() {
    }

    override fun showError(error: ValidationError) {
    }

    /**
     * Uses the same code-to-display-name lookup as onViewCreated. An unknown code leaves the
     * selection unchanged.
     */
    override fun selectLanguage(language: String) {
        val locale = LanguageUtil.getAppSupportedLocales().find { it.language == language }
        val position = presenter.getLanguages().indexOf(locale?.displayLanguage)
        if (position != -1) {
            presenter.view.selectedLanguagePosition = position
        }
    }

    override var phoneNumber: String
        get() = phone_number.text.toString()
        set(phoneNumber) {
            phone_number.setText(phoneNumber)
        }

    /**
     * Reads come from the presenter, so the shown state and the stored gender come from one value.
     */
    override var gender: Gender
        get() = presenter.gender
        set(gender) {
            // Each assignment, including the first one in onViewCreated, makes the gender row
            // visible and removes the top margin of the first-name block.
            gender_container.visibility = View.VISIBLE
            val params = first_name_container.layoutParams as LinearLayout.LayoutParams
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin)
            first_name_container.layoutParams = params

            // Any value other than MALE is stored and shown as FEMALE.
            if (gender == Gender.MALE) {
                presenter.gender = Gender.MALE
                // A duration of 0 makes the alpha change happen at once.
                animateToMale(0)
            } else {
                presenter.gender = Gender.FEMALE
                animateToFemale(0)
            }
        }

    /**
     * Cross-fades by alpha: the male icon and label go to fully opaque and the female ones to
     * transparent. animateToFemale is the mirror image.
     */
    fun animateToMale(duration: Long) {
        male_icon_active.animate().alpha(1f).setDuration(duration)
        female_icon_active.animate().alpha(0f).setDuration(duration)
        male_text_active.animate().alpha(1f).setDuration(duration)
        female_text_active.animate().alpha(0f).setDuration(duration)
    }

    fun animateToFemale(duration: Long) {
        male_icon_active.animate().alpha(0f).setDuration(duration)
        female_icon_active.animate().alpha(1f).setDuration(duration)
        male_text_active.animate().alpha(0f).setDuration(duration)
        female_text_active.animate().alpha(1f).setDuration(duration)
    }

    /**
     * Stored on the presenter, where validate reads it.
     */
    override fun setEmailRequired(required: Boolean) {
        presenter.emailRequired = required
    }

    override fun focusEmailField() {
        email_field.requestFocus()
    }


    override fun setBirthday(birthday: Date) {
        // Written in the activity's locale date format. The birthday getter parses with the same
        // format, so the text round-trips.
        birthDay.setText(DateFormat.getDateFormat(activity).format(birthday.time))
    }

    override val birthday: Date?
        get() = try {
            val format = DateFormat.getDateFormat(activity)
            format.parse(birthDay.text.toString())
        } catch (e: Exception) {
            null
        }

    /**
     * Builds a fresh picker on each call, preset to selectedDate, limited by maxDate and tinted
     * with the accent color.
     */
    override fun showDatePicker(selectedDate: Calendar, maxDate: DateLimit) {
        val datePicker = dialogFactory.create()
        datePicker.listener = object :DatePickerDialogListener {
            override fun onCancel(dialog: Dialog?) {
                dialog?.cancel()
            }
            override fun onPositiveClick(dialog: Dialog?) {
                // The listener is attached only to this DatePickerDialog, so the cast holds. The
                // chosen date goes to the presenter before the dialog closes.
                presenter.updateBirthday((dialog as DatePickerDialog).date.time)
                dialog.dismiss()
            }
        }
        datePicker.date = selectedDate
        datePicker.maxDate = maxDate
        datePicker.cancelable = true
        datePicker.color = accentColor.color
        datePicker.show()
    }

    override fun onBirthdayChanged(birthday: Date) {
        presenter.updateBirthday(birthday)
    }

    /**
     * Checks every field before showing errors, so all failing fields are marked in one pass.
     */
    override fun validate(): ValidationError? {

        val hasLastnameError = presenter.view.lastName.isEmpty()
        val hasFirstnameError = presenter.view.firstName.isEmpty()
        var hasEmailError = false

        // Email rules: when email is required, an empty address fails. Otherwise email is checked
        // only when something was typed. Example: not required with "" passes; required with ""
        // fails; either case with a malformed address fails.
        if (presenter.emailRequired) {
            if (presenter.view.email.isNotEmpty()) {
                hasEmailError = !EmailValidator.isValid(presenter.view.email)
            } else {
                hasEmailError = true
            }
        } else if (presenter.view.email.isNotEmpty()) {
            hasEmailError = !EmailValidator.isValid(presenter.view.email)
        }

        if (hasFirstnameError || hasLastnameError || hasEmailError) {
            if (hasFirstnameError) {
                presenter.view.showFirstNameError()
            }
            if (hasLastnameError) {
                presenter.view.showLastNameError()
            }
            if (hasEmailError) {
                presenter.view.showEmailError()
            }

            // Any non-null result means validation failed. null means every check passed.
            return ValidationError("")
        }

        return null
    }

    /**
     * Spinner positions match indexes in presenter.getLanguages(), which the position lookups in
     * onViewCreated, selectedLocale and selectLanguage depend on.
     */
    fun setLanguageOptions(languageOptions: List<String>) {
        val context = context!!
        val spinnerAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, languageOptions)

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        languages.setAdapter(spinnerAdapter)
    }

    companion object
}
