/*
 * Makes a new date picker dialog on the injected activity each call.
 */
package common.presentation.widget.dialog

import android.app.Activity
import common.presentation.widget.dialog.date.DatePickerDialog
import javax.inject.Inject

class DatePickerDialogFactory @Inject constructor(private val activity: Activity) {
    fun create(): DatePickerDialog = DatePickerDialog(activity)
}
