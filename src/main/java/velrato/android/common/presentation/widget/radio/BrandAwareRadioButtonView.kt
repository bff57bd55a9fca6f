/*
 * An AppCompatRadioButton with no behaviour of its own; open for subclassing, with both
 * constructors visible to Java.
 */
package velrato.android.common.presentation.widget.radio

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

open class BrandAwareRadioButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatRadioButton(context, attrs)
