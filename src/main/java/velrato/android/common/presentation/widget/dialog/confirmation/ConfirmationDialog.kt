/*
 * An alert dialog with a title, a message, and OK and Cancel buttons; each button reports to the
 * listener and passes the dialog itself.
 */
package velrato.android.common.presentation.widget.dialog.confirmation

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import velrato.android.common.presentation.widget.dialog.base.listener.DialogListener

/** Asks the user to confirm or cancel; the answer goes to [listener]. */
class ConfirmationDialog(context: Context, @StringRes title: Int, @StringRes message: Int) : AlertDialog(context) {
    /**
     * Read when a button is pressed, so it may be set after construction; while it is null, a
     * press reports to no one.
     */
    var listener: DialogListener? = null

    init {
        setTitle(title)
        setMessage(context.getString(message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> listener?.onConfirm(this) }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> listener?.onCancel(this) }
    }
}
