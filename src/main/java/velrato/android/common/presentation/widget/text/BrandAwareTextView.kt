/*
 * An AppCompatTextView with no behaviour of its own; open for subclassing, with both constructors
 * visible to Java.
 */
package velrato.android.common.presentation.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class BrandAwareTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)
