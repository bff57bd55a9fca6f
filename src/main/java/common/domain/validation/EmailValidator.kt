package common.domain.validation

import android.util.Patterns

/**
 * Only the form is checked, not whether the address exists.
 */
object EmailValidator {
    /** Whether [email] has the form of an email address. */
    @JvmStatic
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
