/*
 * Shows a platform date picker opened on today and hands the chosen day, as local-midnight epoch
 * milliseconds, to the listener.
 */
package club.melvotor.web

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/** Lets the user pick a day, today first; the [listener] gets its start. */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    var listener: OnDateSetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val today = Calendar.getInstance()
        return DatePickerDialog(requireContext(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // clear drops today's time of day, otherwise the current hour and minute would stay in the
        // result; month is zero-based, as the dialog gives it.
        val day = Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }
        listener?.onDateSet(day.timeInMillis)
    }

    interface OnDateSetListener {
        fun onDateSet(millis: Long)
    }
}
