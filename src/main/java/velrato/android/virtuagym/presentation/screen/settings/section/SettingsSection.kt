/*
 * Lists the settings sections, each with the string resource that SettingsSectionActivity uses as
 * its toolbar title.
 */
package velrato.android.virtuagym.presentation.screen.settings.section

import androidx.annotation.StringRes
import velrato.android.virtuagym.pro.roeprofa.R

/** The sections the settings screen opens. */
enum class SettingsSection(@StringRes val title: Int) {
    DEVELOPER(R.string.settings_developer),
    ACCOUNT(R.string.settings_account),
    PLAYER(R.string.settings_player),
    NOTIFICATIONS(R.string.settings_notifications),
    /**
     * Its title resource is named for device connections.
     */
    CONNECTIONS(R.string.settings_device_connections),
    PRIVACY(R.string.settings_privacy),
    HELP(R.string.settings_help),
    ACCESS(R.string.settings_access)
}
