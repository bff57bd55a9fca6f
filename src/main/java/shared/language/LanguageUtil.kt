package shared.language

import java.util.Locale

/**
 * Each call builds new Locale objects that have a language but no country.
 */
object LanguageUtil {
    /** The languages the app is offered in. */
    fun getAppSupportedLocales(): List<Locale> = listOf("en", "nl", "de", "fr", "es", "it", "pt").map { Locale(it) }
}
