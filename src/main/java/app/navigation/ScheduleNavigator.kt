package app.navigation

import android.app.Activity
import android.content.Intent
import app.client.common.ui.transition.ActivityTransition
import velrato.android.virtuagym.presentation.screen.settings.section.SettingsSection
import velrato.android.virtuagym.presentation.screen.settings.section.SettingsSectionActivity
import javax.inject.Inject

/**
 * Opens the app's screens from the activity it belongs to.
 */
class ScheduleNavigator @Inject constructor() {
    @Inject
    lateinit var activity: Activity

    fun navigateForResult(intent: Intent, requestCode: Int, transition: ActivityTransition) {
        activity.startActivityForResult(intent, requestCode)
        activity.overridePendingTransition(transition.enterAnimation, transition.exitAnimation)
    }

    fun openSettingsSection(section: SettingsSection) {
        activity.startActivity(SettingsSectionActivity.intent(activity, section))
    }
}
