package velrato.android.common.presentation.widget.dialog.base.listener

import android.app.Dialog

/** Hears how the user answered a dialog. */
interface DialogListener {
    /**
     * The dialog argument may be null, so check it before use.
     */
    fun onCancel(dialog: Dialog?)

    fun onConfirm(dialog: Dialog?)
}
