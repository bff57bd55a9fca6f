/*
 * A settings row made of a layout inflated into this LinearLayout, with the title read once from
 * android:title in XML. subtitle and errorMessage write to their TextViews and hide each one when
 * given an empty string, so a row shows only the lines it has. enable and disable switch taps and
 * opacity together.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.extensions.ViewUtils
import velrato.android.virtuagym.pro.roeprofa.R

/** A row of the settings screen: its icon, its title (`android:title`), a subtitle and an error message. */
class SettingsNavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val navigationIcon: View
    private val subtitleView: TextView
    private val errorView: TextView

    init {
        // Inflated into this view, so the lookups below find its children.
        inflate(context, R.layout.view_settings_navigation, this)
        gravity = Gravity.CENTER_VERTICAL
        val padding = ViewUtils.dpToPx(16, context)
        setPadding(padding, padding, padding, padding)
        navigationIcon = findViewById(R.id.navigation_icon)
        subtitleView = findViewById(R.id.subtitle)
        errorView = findViewById(R.id.error_message)
        // Only android:title is requested, so index 0 is that attribute.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        findViewById<TextView>(R.id.title).text = attributes.getText(0)
        // A TypedArray must be recycled once read.
        attributes.recycle()
    }

    var subtitle: String
        get() = subtitleView.text.toString()
        set(value) = showText(subtitleView, value)

    var errorMessage: String
        get() = errorView.text.toString()
        set(value) = showText(errorView, value)

    fun enable() {
        isEnabled = true
        alpha = 1f
    }

    /** The row takes no taps and fades. */
    fun disable() {
        isEnabled = false
        alpha = 0.4f
    }

    private fun showText(view: TextView, text: String) {
        view.text = text
        // Empty text hides the line so it takes no space.
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}
