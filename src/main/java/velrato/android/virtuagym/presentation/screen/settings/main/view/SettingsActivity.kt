/*
 * Builds the settings screen, hides entries according to the user's role and the club's features,
 * and passes taps on each entry to the presenter. The presenter reports back through the
 * SettingsView methods below, which show the logout confirmation, the logging-out progress dialog
 * and the sync result, and enable or disable the sync entry. In onCreate, setContentView and
 * injection must come first, then the visibility rules, then the posted spacer resize, and finally
 * the presenter is attached and told the view exists. onPause clears the presenter's
 * subscriptions, and onResume refreshes the sync status and records a screen view.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import common.data.analytics.AnalyticsScreen
import app.client.common.support.UserDetails
import common.core.color.AccentColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.addTappableBottomPadding
import velrato.android.common.extensions.setupToolbar
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.setOnClickListenerWithClickGuard
import velrato.android.common.extensions.setupScrollToolbar
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.base.listener.DialogListener
import velrato.android.common.presentation.widget.dialog.confirmation.ConfirmationDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import app.injection.ComponentInjector
import velrato.android.virtuagym.presentation.screen.settings.main.presenter.SettingsPresenter
import velrato.android.virtuagym.pro.roeprofa.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_settings.*
import kotlinx.android.synthetic.main.view_settings_navigation.view.error_message

class SettingsActivity : BaseActivity(), SettingsPresenter.SettingsView {

    /**
     * Filled by the injection call in onCreate, so it must not be used before that call.
     */
    @Inject
    lateinit var presenter: SettingsPresenter
    /**
     * Assigned only in showLoggingOutDialog, so hideLoggingOutDialog checks isInitialized before
     * dismissing it.
     */
    private lateinit var loggingOutDialog: LoadingDialog

    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var accentColor: AccentColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        // This must run before the first read of userDetails, clubFeatures or accentColor below,
        // because reading a lateinit field before it is set throws.
        ComponentInjector.createActivityComponent(this).inject(this)

        // Registering the toolbar here gives supportActionBar the value that the title call below
        // uses.
        setSupportActionBar(toolbar)

        toolbar.setupToolbar()

        supportActionBar?.setTitle(R.string.settings)
        displayBackArrow(toolbar)

        scroll_view.setupScrollToolbar(toolbar)
        setSystemUI(BaseActivity.SystemUiMode.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        app_version.text = "${resources.getString(R.string.settings_label_version)} 9.3.6"

        dev_settings.gone()

        // Coaches lose the notification and help entries, and the other rules below still apply to
        // them.
        if (userDetails.isCoach()) {
            notification_settings.gone()
            help_settings.gone()
        }

        if (!clubFeatures.isPlayerEnabled()) {
            player_settings.gone()
        }

        // These rules affect club users only. A club user without a coach loses the access entry,
        // and if the club manages privacy they also lose the privacy and device-connection
        // entries. Users who are not club users keep all three.
        if (userDetails.isClubUser()) {
            if (!userDetails.hasCoach()) {
                access_settings.gone()
            }

            if (clubFeatures.isPrivacyManagedByClub()) {
                privacy_settings.gone()
                devices_connections_settings.gone()
            }
        }

        // Posted so the heights are measured after the hidden items are laid out.
        empty_spacing.post(resize())
        dev_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            if (!isFinishing) {
                presenter.switchToDev()
            }
        })
        account_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToAccount()
        })
        player_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToPlayer()
        })
        notification_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToNotifications()
        })
        devices_connections_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToConnections()
        })
        privacy_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToPrivacy()
        })
        help_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToHelp()
        })
        access_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.switchToAccess()
        })
        sync_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.sync()
        })
        logout_settings.setOnClickListenerWithClickGuard(View.OnClickListener {
            presenter.onLogoutClicked()
        })

        scroll_view.addTappableBottomPadding()

        // The view is set before onViewCreated so the presenter can already call back into this
        // activity during that call.
        presenter.view = this
        presenter.onViewCreated()
    }

    /**
     * Returns a task instead of resizing at once. View heights are zero until layout has run, so
     * the task only gives useful sums once it has been posted.
     */
    private fun resize(): Runnable = Runnable {
        // Sum of the heights of the visible items.
        val extraHeight = getItems()
                .filter { it.isVisible }
                .fold(0) { acc, view -> acc + view.height }

        // Grows the spacer by the combined height of the visible items, minus 100 pixels. Example:
        // a 40 px spacer with visible items totalling 600 px becomes 540 px.
        empty_spacing.layoutParams.height = empty_spacing.height + extraHeight - 100
        // Changing layoutParams alone does not trigger a new layout, so requestLayout is needed to
        // apply the new height.
        empty_spacing.requestLayout()
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are dropped while paused. onResume requests the sync status again when the
        // screen comes back.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        presenter.updateSyncStatus()
        presenter.analyticsInteractor.trackScreen(AnalyticsScreen.SETTINGS)
    }

    override fun showLoggingOutDialog() {
        // Each call creates a new dialog and overwrites the field, so hideLoggingOutDialog
        // dismisses only the most recent one.
        loggingOutDialog = LoadingDialog(this, R.string.logging_out)
        loggingOutDialog.accentColor = accentColor.color
        // Not cancelable, so the back key cannot close it while logout is running.
        loggingOutDialog.setCancelable(false)
        loggingOutDialog.show()
    }

    override fun hideLoggingOutDialog() {
        if (::loggingOutDialog.isInitialized) {
            loggingOutDialog.dismiss()
        }
    }

    /**
     * Logout starts only from onConfirm. Cancelling just closes the dialog.
     */
    override fun showLogoutDialog() {
        val dialog = ConfirmationDialog(this, R.string.dialog_title_logout, R.string.logout_confirmation)
        dialog.listener = object : DialogListener {
            override fun onCancel(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onConfirm(dialog: Dialog?) {
                presenter.logout()
                dialog?.dismiss()
            }
        }
        dialog.show()
    }

    override fun showFailSyncMessage(apiErrorMessage: String) {
        // The subtitle is cleared so that only the error text describes the failed sync.
        sync_settings.subtitle = ""
        sync_settings.errorMessage = apiErrorMessage
    }

    override fun showSuccessfulLastTimeSynced(lastTimeSyncText: CharSequence) {
        sync_settings.subtitle = lastTimeSyncText.toString()
        // Hides any error left from an earlier failed sync, so the new subtitle does not appear
        // next to old error text.
        sync_settings.error_message.gone()
    }

    override fun disableSyncSettings() {
        sync_settings.disable()
    }

    override fun enableSyncSettings() {
        sync_settings.enable()
        // Re-enabling also clears the icon's animation and rotation, so the icon ends upright.
        resetSyncIconRotation()
    }

    private fun resetSyncIconRotation() {
        sync_settings.navigationIcon.clearAnimation()
        sync_settings.navigationIcon.rotationY = 0F
        sync_settings.navigationIcon.rotationX = 0F
    }

    override fun finish() {
        // Applying the transition right after super.finish replaces the default exit animation
        // whenever finish is called.
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Lists every entry plus the version label. resize keeps only the visible ones, so entries
     * hidden in onCreate add nothing to the height.
     */
    private fun getItems(): List<View> = listOf<View>(
            dev_settings, account_settings, player_settings,
            notification_settings, devices_connections_settings, privacy_settings,
            help_settings, access_settings, sync_settings, logout_settings, app_version)

    companion object
}
