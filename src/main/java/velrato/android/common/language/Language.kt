package velrato.android.common.language

import java.util.Locale

/**
 * Returns whatever the device's default is; no list of languages is checked.
 */
object Language {
    /** The device's locale, which the app formats its texts in. */
    @JvmStatic
    fun getSupportedDeviceLocale(): Locale = Locale.getDefault()
}
