package app.common.presentation.ime

import android.view.inputmethod.EditorInfo

/**
 * The keyboard actions the app reacts to, with their editor action ids.
 */
enum class ImeAction(val id: Int) {
    /**
     * id is the actionId an editor action listener receives.
     */
    DONE(EditorInfo.IME_ACTION_DONE),
    NEXT(EditorInfo.IME_ACTION_NEXT)
}
