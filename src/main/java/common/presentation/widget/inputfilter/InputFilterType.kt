/*
 * Decides per code point what a text field accepts; InputFilterByType asks for each.
 */
package common.presentation.widget.inputfilter

/**
 * Which characters a text field accepts.
 */
enum class InputFilterType {
    /** Anything but emoji. */
    NO_EMOJI {
        override fun allows(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            // Rejects other-symbol characters and lone surrogates, plus the joiner, presentation
            // selector and skin tones that build emoji sequences.
            return type != Character.OTHER_SYMBOL.toInt() && type != Character.SURROGATE.toInt() &&
                codePoint != ZERO_WIDTH_JOINER && codePoint != EMOJI_PRESENTATION && codePoint !in SKIN_TONES
        }
    },

    /** The characters an email address may hold. */
    EMAIL {
        // Below 128 keeps to ASCII, so non-Latin letters fail; e.g. é (233) is refused.
        override fun allows(codePoint: Int): Boolean =
            codePoint < 128 && (Character.isLetterOrDigit(codePoint) || codePoint.toChar() in "@.!#$%&'*+/=?^_`{|}~-")
    };

    abstract fun allows(codePoint: Int): Boolean

    private companion object {
        const val ZERO_WIDTH_JOINER = 0x200D
        const val EMOJI_PRESENTATION = 0xFE0F
        val SKIN_TONES = 0x1F3FB..0x1F3FF
    }
}
