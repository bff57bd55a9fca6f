/*
 * Rebuilds the inserted text from only the code points the type allows.
 */
package common.presentation.widget.inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops the typed or pasted characters that [type] does not allow.
 */
class InputFilterByType(private val type: InputFilterType) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var index = start
        while (index < end) {
            // Walks by code point, so a surrogate-pair emoji is judged whole.
            val codePoint = Character.codePointAt(source, index)
            if (type.allows(codePoint)) {
                kept.appendCodePoint(codePoint)
            }
            index += Character.charCount(codePoint)
        }
        // null keeps the input as typed; e.g. an emoji between two letters is four chars, two are
        // kept and ab is returned.
        return if (kept.length == end - start) null else kept
    }
}
