/*
 * Builds the dialog's content in code in onCreate: a progress bar tinted with accentColor, next to
 * the message, with 24 dp padding around them.
 */
package velrato.android.common.presentation.widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui.extensions.ViewUtils

/** Shows a spinning progress indicator, in [accentColor], beside a message while something runs. */
class LoadingDialog(context: Context, @StringRes private val message: Int) : Dialog(context) {
    /**
     * Read only in onCreate, so it must be set before the dialog first creates its views.
     */
    var accentColor: Int = Color.DKGRAY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = ViewUtils.dpToPx(24, context)
        val content = LinearLayout(context)
        content.gravity = Gravity.CENTER_VERTICAL
        content.setPadding(padding, padding, padding, padding)
        content.addView(ProgressBar(context).apply { indeterminateTintList = ColorStateList.valueOf(accentColor) })
        content.addView(TextView(context).apply {
            setText(message)
            // Left padding only, which spaces the text from the spinner by the same 24 dp.
            setPadding(padding, 0, 0, 0)
        })
        setContentView(content)
    }
}
