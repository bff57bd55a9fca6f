package velrato.android.common.presentation.keyboard

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

/**
 * Hides the soft keyboard: of an activity, or, as a presenter's base, of the window a view is in.
 */
open class SoftKeyboardController() {
    /**
     * Set only by the injected constructor; hide(windowToken) on an instance made with no
     * arguments throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    @Inject
    constructor(activity: Activity) : this() {
        this.activity = activity
    }

    /** Hides the keyboard that types into the window of the given token. */
    fun hide(windowToken: IBinder?) {
        hide(activity, windowToken)
    }

    fun hideSoftKeyboard(view: View) {
        // Uses the view's own context, so this works even when no activity was set.
        hide(view.context, view.windowToken)
    }

    private fun hide(context: Context, windowToken: IBinder?) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard even when the user opened it explicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
