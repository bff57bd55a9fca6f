/*
 * An AppCompatCheckBox with no behaviour of its own; open for subclassing, with both constructors
 * visible to Java.
 */
package velrato.android.common.presentation.widget.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

open class BrandAwareCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs)
