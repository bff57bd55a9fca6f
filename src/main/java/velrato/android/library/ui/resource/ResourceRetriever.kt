/*
 * Resolves strings and plurals through the application-wide context rather than a caller's, so
 * Virtuagym.onCreate must have set that context first.
 */
package velrato.android.library.ui.resource

import velrato.android.virtuagym.Virtuagym
import javax.inject.Inject

/**
 * Reads the app's texts.
 */
class ResourceRetriever @Inject constructor() {
    fun getString(id: Int): String = Virtuagym.context.getString(id)

    fun getString(id: Int, vararg formatArgs: Any): String = Virtuagym.context.getString(id, *formatArgs)

    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String =
        Virtuagym.context.resources.getQuantityString(id, quantity, *formatArgs)
}
