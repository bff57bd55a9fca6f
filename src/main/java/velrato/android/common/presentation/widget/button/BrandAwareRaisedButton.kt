/*
 * A MaterialButton with no behaviour of its own; open for subclassing, with both constructors
 * visible to Java.
 */
package velrato.android.common.presentation.widget.button

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

open class BrandAwareRaisedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialButton(context, attrs)
