package velrato.android.common.presentation.base

import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.roeprofa.R

/**
 * The base of the app's screens: toolbar navigation and the look of the system bars.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** How the status bar and the navigation bar look. */
    enum class SystemUiMode {
        /** A white status bar with dark icons; the screen is drawn behind a transparent navigation bar. */
        WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV,

        /** A white status bar with dark icons; the navigation bar as the system draws it. */
        WHITE_STATUSBAR_REGULAR_NAV
    }

    /** The toolbar's navigation button shows a back arrow and goes back. */
    fun displayBackArrow(toolbar: Toolbar) {
        displayNavigation(toolbar, R.drawable.abc_ic_ab_back_material)
    }

    /** The toolbar's navigation button shows a cross and goes back. */
    fun displayCancel(toolbar: Toolbar) {
        displayNavigation(toolbar, R.drawable.abc_ic_clear_material)
    }

    private fun displayNavigation(toolbar: Toolbar, @DrawableRes icon: Int) {
        toolbar.setNavigationIcon(icon)
        // Calls onBackPressed rather than finish, so the activity's own back handling still
        // applies.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun setSystemUI(mode: SystemUiMode) {
        // The white bar goes with the light-status flag below, which makes the status icons dark.
        window.statusBarColor = Color.WHITE
        var flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (mode == SystemUiMode.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV) {
            // Lets the content draw behind the navigation bar without its layout jumping; views
            // must keep clear of the bar themselves, as the insets listeners do.
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            window.navigationBarColor = Color.TRANSPARENT
        }
        // Replaces every earlier system UI flag on the decor view, not only the ones set here.
        window.decorView.systemUiVisibility = flags
    }

    /** Colours the navigation bar; the view, which lies under it, asks for dark navigation buttons. */
    fun setNavigationBarColor(@ColorRes color: Int, view: View) {
        window.navigationBarColor = ContextCompat.getColor(this, color)
        // The light navigation bar flag exists from API 26; older devices keep their default
        // buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}
