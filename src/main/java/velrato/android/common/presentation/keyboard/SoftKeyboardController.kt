package velrato.android.common.presentation.keyboard

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

/**
 * Hides the soft keyboard of an activity.
 */
class SoftKeyboardController @Inject constructor(private val activity: Activity) {

    /** Hides the keyboard that types into the window of the given token. */
    fun hide(windowToken: IBinder?) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
