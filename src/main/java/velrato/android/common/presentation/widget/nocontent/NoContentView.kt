package velrato.android.common.presentation.widget.nocontent

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * Tells that there is nothing to show: an icon above a message.
 */
class NoContentView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private val icon = ImageView(context)
    private val message = TextView(context)

    /**
     * Holds 0 until setContent is called; call setContent before refresh.
     */
    @DrawableRes
    private var iconResId = 0

    @StringRes
    private var messageResId = 0

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = ViewUtils.dpToPx(32, context)
        setPadding(padding, padding, padding, padding)
        message.gravity = Gravity.CENTER
        // The message sits half the padding, 16 dp, below the icon.
        message.setPadding(0, padding / 2, 0, 0)
        addView(icon)
        addView(message)
    }

    /** Sets the icon and message that the next [refresh] shows. */
    fun setContent(@DrawableRes iconResId: Int, @StringRes messageResId: Int) {
        this.iconResId = iconResId
        this.messageResId = messageResId
    }

    /**
     * Shows whatever setContent stored last.
     */
    fun refresh() {
        icon.setImageResource(iconResId)
        message.setText(messageResId)
    }

    /**
     * Stores and shows the content in one step.
     */
    fun setIconAndText(@DrawableRes iconResId: Int, @StringRes messageResId: Int) {
        setContent(iconResId, messageResId)
        refresh()
    }

    /** The look under a search bar: the content at the top, the message in the secondary text colour. */
    fun applySearchResultStyle() {
        // Moves the icon and message from the centre to the top.
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        message.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
    }
}
