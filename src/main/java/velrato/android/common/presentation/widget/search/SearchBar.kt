/*
 * Lays out a back button and a single-line query field in a row. Text changes go to each
 * registered watcher, and the back button hides the bar and then notifies the closed listener.
 * setSearchVisible shows or hides the bar together with the soft keyboard. Hiding also clears the
 * text, so the watchers then report an empty query.
 */
package velrato.android.common.presentation.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.text.Editable
import android.text.TextWatcher
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.show
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * A bar to type a search query in, with a back button that closes it.
 */
class SearchBar(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    interface OnQueryTextChangedListener {
        fun onQueryChanged(query: String?)
    }

    interface SearchBarClosedListener {
        fun onClosed()
    }

    private val queryField = EditText(context)
    private var closedListener: SearchBarClosedListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The toolbar navigation style makes the back button look like a toolbar's up button.
        val closeButton = ImageButton(context, null, R.attr.toolbarNavigationButtonStyle)
        closeButton.setImageResource(R.drawable.abc_ic_ab_back_material)
        closeButton.contentDescription = context.getString(R.string.close_search)
        closeButton.setOnClickListener {
            setSearchVisible(false)
            closedListener?.onClosed()
        }
        queryField.setHint(R.string.search)
        // Removing the background drops the field's default underline.
        queryField.background = null
        queryField.isSingleLine = true
        // The keyboard's action key shows a search action; no editor-action listener is set.
        queryField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addView(closeButton)
        addView(queryField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Each call adds one more watcher, and earlier ones stay, so repeated calls report every
     * change more than once.
     */
    fun setOnQueryTextChangedListener(listener: OnQueryTextChangedListener) {
        queryField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                // Fires after every edit, including the clearing done by setSearchVisible(false).
                listener.onQueryChanged(text?.toString())
            }
        })
    }

    fun setSearchBarClosedListener(listener: SearchBarClosedListener) {
        closedListener = listener
    }

    /** Shows the bar with the keyboard to type in it, or hides both and forgets the query. */
    fun setSearchVisible(visible: Boolean) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            show()
            // The soft keyboard opens for the focused view, so the field takes focus before the
            // keyboard is requested.
            queryField.requestFocus()
            inputMethodManager.showSoftInput(queryField, 0)
        } else {
            // Uses this view's window token, so the keyboard is hidden while the bar is still
            // attached and before it is gone.
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            queryField.text = null
            gone()
        }
    }
}
