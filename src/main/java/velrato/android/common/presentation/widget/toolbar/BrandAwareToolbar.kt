/*
 * A Toolbar whose background is set once, at construction, to the colour that PrimaryColor gives
 * for its context.
 */
package velrato.android.common.presentation.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import app.client.common.support.color.PrimaryColor

/** A toolbar in the club's brand colour. */
open class BrandAwareToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {
    init {
        setBackgroundColor(PrimaryColor(context).color)
    }
}
