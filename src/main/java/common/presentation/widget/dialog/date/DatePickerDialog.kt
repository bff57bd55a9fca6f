/*
 * Extends the platform date picker: callers set a start date, an optional latest date and a button
 * colour before show, then read date once the listener hears OK.
 */
package common.presentation.widget.dialog.date

import android.content.Context
import android.content.DialogInterface
import app.core.base.data.time.DateLimit
import common.presentation.widget.dialog.base.listener.DatePickerDialogListener
import java.util.Calendar

/**
 * A date picker with OK and cancel buttons in the brand colour. [date] holds the picked date once OK is pressed.
 */
class DatePickerDialog(context: Context) : android.app.DatePickerDialog(context) {
    var listener: DatePickerDialogListener? = null
    var date: Calendar = Calendar.getInstance()
    var maxDate: DateLimit? = null
    var cancelable = true
        /**
         * Named apart so the generated setter does not clash with Dialog.setCancelable; it also
         * passes the value on.
         */
        @JvmName("changeCancelable") set(value) {
            field = value
            setCancelable(value)
        }
    var color = 0

    override fun show() {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        maxDate?.let { datePicker.maxDate = it.timestamp }
        super.show()
        // Buttons exist only after super.show has created the dialog.
        getButton(BUTTON_POSITIVE).setTextColor(color)
        getButton(BUTTON_NEGATIVE).setTextColor(color)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == BUTTON_POSITIVE) {
            datePicker.clearFocus()
            // Only year, month and day change; date keeps its time of day.
            date.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            listener?.onPositiveClick(this)
        } else {
            listener?.onCancel(this)
        }
    }
}
