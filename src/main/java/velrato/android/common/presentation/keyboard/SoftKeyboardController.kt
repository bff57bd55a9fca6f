package velrato.android.common.presentation.keyboard

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

/**
 * Hides the soft keyboard of an activity; presenters that close the keyboard extend it.
 */
open class SoftKeyboardController() {
    private var activity: Activity? = null

    @Inject
    constructor(activity: Activity) : this() {
        this.activity = activity
    }

    /** Hides the keyboard that types into the window of the given token. */
    fun hide(windowToken: IBinder?) {
        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
