/*
 * Drives the settings screen through SettingsView. Section taps open screens via the navigator.
 * sync enqueues one unique WorkManager job, and updateSyncStatus mirrors that job's state onto the
 * sync row. logout asks the server to end the session, then clears the signed-in user whether that
 * call succeeds or fails.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.presenter

import android.text.format.DateUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.navigation.ScheduleNavigator
import app.common.data.logging.Logger
import app.ui.extensions.ViewUtils
import common.data.analytics.AnalyticsInteractor
import rx.Observable
import rx.subscriptions.BooleanSubscription
import rx.subscriptions.CompositeSubscription
import velrato.android.common.domain.api.ServerRequest
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.presentation.screen.settings.section.SettingsSection
import velrato.android.virtuagym.pro.roeprofa.R
import javax.inject.Inject

/**
 * The settings screen: opens its sections, runs a sync and shows how it went, and logs the user out.
 */
class SettingsPresenter @Inject constructor(
    val analyticsInteractor: AnalyticsInteractor,
    private val navigator: ScheduleNavigator
) {

    interface SettingsView {
        fun showLoggingOutDialog()
        fun hideLoggingOutDialog()
        fun showLogoutDialog()
        fun showFailSyncMessage(apiErrorMessage: String)
        fun showSuccessfulLastTimeSynced(lastTimeSyncText: CharSequence)
        fun disableSyncSettings()
        fun enableSyncSettings()
        fun finish()
    }

    /**
     * lateinit: onViewCreated, sync and logout throw if it isn't set.
     */
    lateinit var view: SettingsView
    val subscriptions = CompositeSubscription()

    /**
     * Looked up from the application context on every use.
     */
    private val workManager: WorkManager
        get() = WorkManager.getInstance(Virtuagym.context)

    fun onViewCreated() = showLastTimeSynced()

    fun switchToDev() = navigator.openSettingsSection(SettingsSection.DEVELOPER)

    fun switchToAccount() = navigator.openSettingsSection(SettingsSection.ACCOUNT)

    fun switchToPlayer() = navigator.openSettingsSection(SettingsSection.PLAYER)

    fun switchToNotifications() = navigator.openSettingsSection(SettingsSection.NOTIFICATIONS)

    fun switchToConnections() = navigator.openSettingsSection(SettingsSection.CONNECTIONS)

    fun switchToPrivacy() = navigator.openSettingsSection(SettingsSection.PRIVACY)

    fun switchToHelp() = navigator.openSettingsSection(SettingsSection.HELP)

    fun switchToAccess() = navigator.openSettingsSection(SettingsSection.ACCESS)

    /** Starts a sync, unless one runs already, and follows it. */
    fun sync() {
        view.disableSyncSettings()
        // KEEP adds no second job while one with this name is unfinished, so repeated taps start
        // only one sync.
        workManager.enqueueUniqueWork(SyncWorker.NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(SyncWorker::class.java))
        updateSyncStatus()
    }

    /** Follows the last sync: the row stays disabled while it runs, then shows when it succeeded or why it failed. */
    fun updateSyncStatus() {
        // Unsubscribes the flag of any earlier call, so only the newest observation's callbacks
        // still reach the view.
        subscriptions.clear()
        val observing = BooleanSubscription()
        subscriptions.add(observing)
        fun whileObserving(action: () -> Unit) {
            if (!observing.isUnsubscribed) action()
        }
        // Success re-enables the row and shows the new sync time, failure re-enables it and shows
        // the error's message, and the third callback keeps the row disabled.
        ViewUtils.observeWorkState(
            workManager.getWorkInfosForUniqueWorkLiveData(SyncWorker.NAME),
            { whileObserving { view.enableSyncSettings(); showLastTimeSynced() } },
            { error -> whileObserving { view.enableSyncSettings(); view.showFailSyncMessage(error.message) } },
            { whileObserving { view.disableSyncSettings() } }
        )
    }

    fun onLogoutClicked() = view.showLogoutDialog()

    /** Ends the user's session on the server, forgets the signed-in user and leaves the screen. */
    fun logout() {
        view.showLoggingOutDialog()
        // Deferred: the request is sent, and the user id read, only when subscribed.
        val logoutRequest = Observable.fromCallable { ServerRequest.get("/api/v1/users/${Virtuagym.prefs.userId}/logout") }
        // Success and failure both end in forgetUser, so a failed call still signs the user out
        // locally; the error is only logged.
        subscriptions.add(ViewUtils.applyIoMainSchedulers(logoutRequest).subscribe({ forgetUser() }, {
            Logger.logError(it)
            forgetUser()
        }))
    }

    private fun forgetUser() {
        // The local sign-in is cleared before the screen closes.
        Virtuagym.prefs.clearSignedInUser()
        view.hideLoggingOutDialog()
        view.finish()
    }

    private fun showLastTimeSynced() {
        val lastSync = ViewUtils.getLastSyncTimestamp(SyncWorker.LAST_SYNC_KEY).timestamp
        // A value of 0 or less means no sync has been recorded, and the row is then left
        // unchanged.
        if (lastSync > 0) {
            // Date and time are formatted in the device's locale and put into the
            // settings_last_synced string.
            val time = DateUtils.formatDateTime(Virtuagym.context, lastSync, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
            view.showSuccessfulLastTimeSynced(Virtuagym.context.getString(R.string.settings_last_synced, time))
        }
    }
}
