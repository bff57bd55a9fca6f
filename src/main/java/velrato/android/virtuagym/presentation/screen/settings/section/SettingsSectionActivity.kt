/*
 * Shows one settings section as a toolbar titled from the section in the intent, with a back
 * arrow. Callers build that intent with intent(), which stores the enum under a private key.
 */
package velrato.android.virtuagym.presentation.screen.settings.section

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import velrato.android.common.extensions.setupToolbar
import velrato.android.common.presentation.base.BaseActivity

/** One section of the settings, opened from the settings screen: its title, and back. */
class SettingsSectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        setContentView(toolbar)
        setSupportActionBar(toolbar)
        toolbar.setupToolbar()
        // A launch without the section extra fails here, as the cast allows no null.
        supportActionBar?.setTitle((intent.getSerializableExtra(EXTRA_SECTION) as SettingsSection).title)
        displayBackArrow(toolbar)
    }

    companion object {
        private const val EXTRA_SECTION = "section"

        fun intent(context: Context, section: SettingsSection): Intent =
            Intent(context, SettingsSectionActivity::class.java).putExtra(EXTRA_SECTION, section)
    }
}
