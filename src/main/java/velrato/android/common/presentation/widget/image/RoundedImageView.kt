/*
 * An AppCompatImageView with no drawing or behaviour of its own; open for subclassing, with both
 * constructors visible to Java.
 */
package velrato.android.common.presentation.widget.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs)
