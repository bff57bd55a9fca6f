/*
 * Told by the date picker dialog of OK or cancel.
 */
package common.presentation.widget.dialog.base.listener

import android.app.Dialog

interface DatePickerDialogListener {
    fun onCancel(dialog: Dialog?)

    fun onPositiveClick(dialog: Dialog?)
}
