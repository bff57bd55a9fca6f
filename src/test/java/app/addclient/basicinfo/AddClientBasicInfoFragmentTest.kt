/*
 * Drives the add-client basic info form inside AddClientBasicInfoActivity under Robolectric by
 * typing into fields and clicking views, then checks the fragment's values, the field errors and
 * whether the activity finishes. The activity is built lazily on first use, so a test can change
 * preferences first and the activity is created with them in place. The form fragment is found
 * through the basic_info container, and the main looper is idled after clicks whose effects are
 * posted rather than applied at once.
 */
package app.addclient.basicinfo

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import common.domain.Gender
import common.presentation.widget.dialog.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.roeprofa.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AddClientBasicInfoFragmentTest {
    private val activity by lazy { Robolectric.buildActivity(AddClientBasicInfoActivity::class.java).setup().get() }
    private val form by lazy { activity.supportFragmentManager.findFragmentById(R.id.basic_info) as AddClientBasicInfoFragment }

    /**
     * Sets the text directly, so the field's input filters still run but no key events are sent.
     */
    private fun type(fieldId: Int, text: String) = field(fieldId).setText(text)

    private fun field(fieldId: Int) = activity.findViewById<EditText>(fieldId)

    private fun pressDone() {
        activity.findViewById<View>(R.id.done).performClick()
    }

    @Test
    fun aFilledFormPassesAndCloses() {
        type(R.id.first_name_field, "Anna")
        type(R.id.last_name_field, "Jansen")
        type(R.id.email_field, "anna@example.com")
        type(R.id.phone_number, "+31 20 123 4567")
        // Choosing female swaps the two icons' alpha and sets the fragment's gender once the
        // posted work has run.
        activity.findViewById<View>(R.id.female_icon_active).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, activity.findViewById<View>(R.id.female_icon_active).alpha)
        assertEquals(0f, activity.findViewById<View>(R.id.male_icon_active).alpha)
        assertEquals(Gender.FEMALE, form.gender)

        // Clicking the birthday field opens a DatePickerDialog, which the test reaches as the
        // latest dialog shown.
        field(R.id.birthDay).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(picker.isShowing)
        picker.datePicker.updateDate(1990, Calendar.MAY, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The birthday is compared by year, month and day only, so its time of day does not
        // matter.
        val birthday = Calendar.getInstance().apply { time = form.birthday!! }
        assertEquals(listOf(1990, Calendar.MAY, 17), listOf(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH)))
        assertFalse(picker.isShowing)

        // With every field valid, done finishes the activity.
        pressDone()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyFirstNameAndABadEmailEachShowTheirError() {
        // The first name stays empty and the email has no @, so each of these fields gets its own
        // error, while the valid last name has none and the activity stays open.
        type(R.id.last_name_field, "Jansen")
        type(R.id.email_field, "anna.example.com")
        pressDone()
        assertEquals(activity.getString(R.string.validate_please_enter_value), field(R.id.first_name_field).error)
        assertEquals(activity.getString(R.string.email_invalid), field(R.id.email_field).error)
        assertNull(field(R.id.last_name_field).error)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anEmailIsCheckedWhenRequiredOrTyped() {
        type(R.id.first_name_field, "Anna")
        type(R.id.last_name_field, "Jansen")
        // A null result from validate means the form is valid. With no email typed the form passes
        // until an email is required, and then the empty email gets the invalid-email error.
        assertNull(form.validate())
        form.setEmailRequired(true)
        assertTrue(form.validate() != null)
        assertEquals(activity.getString(R.string.email_invalid), field(R.id.email_field).error)
    }

    @Test
    fun fieldsDropWhatTheyDoNotAccept() {
        // The emoji is a surrogate pair that the first-name field drops. The email field drops the
        // space, and the last name is cut to 50 of the 60 characters typed.
        type(R.id.first_name_field, "Anna\uD83D\uDE00 Maria")
        type(R.id.email_field, "anna maria@example.com")
        type(R.id.last_name_field, "J".repeat(60))
        assertEquals("Anna Maria", form.firstName)
        assertEquals("annamaria@example.com", form.email)
        assertEquals(50, form.lastName.length)
    }

    @Test
    fun theGenderRowShowsWithTheCurrentGenderOnlyWhenTheClubRecordsGender() {
        // The gender row shows by default, with male as the active icon.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gender_container).visibility)
        assertEquals(1f, activity.findViewById<View>(R.id.male_icon_active).alpha)
        assertEquals(0f, activity.findViewById<View>(R.id.female_icon_active).alpha)

        // commit writes synchronously, but only an activity created afterwards reads the setting,
        // hence the second activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("VelratoApp", Context.MODE_PRIVATE).edit()
            .putBoolean("primary_club.gender_enabled", false).commit()
        val withoutGender = Robolectric.buildActivity(AddClientBasicInfoActivity::class.java).setup().get()
        assertEquals(View.GONE, withoutGender.findViewById<View>(R.id.gender_container).visibility)
    }

    @Test
    fun theClubLanguageIsPreselected() {
        // The lazy activity is built only after this line, so the spinner opens with the club's
        // language already selected.
        Virtuagym.prefs.clubLanguage = "nl"
        assertEquals("Dutch", activity.findViewById<Spinner>(R.id.languages).selectedItem)
    }
}
