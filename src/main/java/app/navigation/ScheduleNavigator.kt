/*
 * Starts screens from the injected activity: detail requests become a title line plus text lines
 * passed to DetailActivity, settings sections use their own intent, and any intent can start for a
 * result with a chosen transition.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.text.format.DateFormat
import app.activity.detail.ActivityDetailOptions
import app.client.common.ui.transition.ActivityTransition
import app.core.base.data.time.DateLimit
import app.schedule.search.SearchResult
import velrato.android.virtuagym.domain.api.challenge.Challenge
import velrato.android.virtuagym.pro.roeprofa.R
import velrato.android.virtuagym.presentation.screen.settings.section.SettingsSection
import velrato.android.virtuagym.presentation.screen.settings.section.SettingsSectionActivity
import javax.inject.Inject

/**
 * Opens the app's screens from the activity it belongs to.
 */
class ScheduleNavigator @Inject constructor() {
    /**
     * Field-injected; every method throws if called before injection.
     */
    @Inject
    lateinit var activity: Activity

    fun navigateForResult(intent: Intent, requestCode: Int, transition: ActivityTransition) {
        activity.startActivityForResult(intent, requestCode)
        // Called right after the start so the transition applies to it.
        activity.overridePendingTransition(transition.enterAnimation, transition.exitAnimation)
    }

    /**
     * Of the options, only the view date is shown.
     */
    fun openActivityDetail(activityId: Long, options: ActivityDetailOptions) =
        openDetail(R.string.activity_single, "#$activityId", format(options.viewDate))

    fun openChallengeDetail(challenge: Challenge) = openDetail(R.string.challenge, challenge.title)

    /**
     * A null date or a null result each gives an empty line.
     */
    fun openSearchResult(editing: Boolean, dateLimit: DateLimit?, searchResult: SearchResult?) =
        openDetail(R.string.classes, dateLimit?.let { format(it) } ?: "", "${searchResult?.position ?: ""}")

    fun openWorkoutDetail(workoutId: Long, viewDate: DateLimit) = openDetail(R.string.workout, "#$workoutId", format(viewDate))

    /**
     * Uses the device locale's short date format.
     */
    private fun format(date: DateLimit) = DateFormat.getDateFormat(activity).format(date.toDate())

    private fun openDetail(kind: Int, vararg lines: String) {
        // Title first, then the lines in order: openWorkoutDetail(7, d) gives the title, #7 and
        // d's date.
        val allLines = arrayListOf(activity.getString(kind), *lines)
        activity.startActivity(Intent(activity, DetailActivity::class.java).putStringArrayListExtra(DetailActivity.EXTRA_LINES, allLines))
    }

    fun openSettingsSection(section: SettingsSection) {
        activity.startActivity(SettingsSectionActivity.intent(activity, section))
    }
}
