/*
 * Robolectric tests of the settings screen: which rows appear for a user's roles and club
 * features, that each row opens its section, the sync row's round trip, and the logout dialog. The
 * @Before method swaps WorkManager for one whose executors only queue tasks in work. A test
 * therefore decides when background work runs by calling runWork, and can pause the activity in
 * between. Preferences are set before open, so the activity reads them when it is created.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.view

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import kotlinx.android.synthetic.main.activity_settings.*
import kotlinx.android.synthetic.main.view_settings_navigation.view.error_message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.SignedInReplacementServer
import velrato.android.virtuagym.presentation.screen.settings.section.SettingsSectionActivity
import velrato.android.virtuagym.pro.roeprofa.R
import java.time.Duration
import java.util.ArrayDeque
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val replacementServer = SignedInReplacementServer()

    /** WorkManager's threads: their tasks wait here until [runWork] runs them. */
    private val work = ArrayDeque<Runnable>()

    /**
     * Runs before each test, so WorkManager is replaced before any activity asks for it. One
     * queueing executor serves both as WorkManager's executor and as its task executor, so none of
     * its tasks run on threads of their own.
     */
    @Before
    fun runWorkManagerByHand() {
        val executor = Executor { work.add(it) }
        val configuration = Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(Virtuagym.context, configuration, WorkManagerTaskExecutor(executor), true))
    }

    /**
     * Returns the controller, not the activity, so a test can pause and resume it.
     */
    private fun open(): ActivityController<SettingsActivity> = Robolectric.buildActivity(SettingsActivity::class.java).setup()

    /**
     * Drains the queue and then runs the main looper. Main-thread callbacks can queue more work,
     * so the loop repeats until an idle leaves the queue empty.
     */
    private fun runWork() {
        do {
            while (work.isNotEmpty()) work.poll()!!.run()
            shadowOf(Looper.getMainLooper()).idle()
        } while (work.isNotEmpty())
    }

    private fun tap(view: View) {
        // checkedPerformClick throws unless the view is able to take a click, so tapping a hidden
        // or disabled row fails the test.
        assertTrue(shadowOf(view).checkedPerformClick())
        // Past the click guard, so the row takes the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Titles of the shown rows in layout order; rows that are gone or invisible are left out.
     */
    private fun visibleRows(activity: SettingsActivity) = listOf(
        activity.dev_settings, activity.account_settings, activity.player_settings, activity.notification_settings,
        activity.devices_connections_settings, activity.privacy_settings, activity.help_settings, activity.access_settings
    ).filter { it.visibility == View.VISIBLE }.map { it.findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun rowsShowAccordingToTheUserAndTheClub() {
        // With this mix of roles and features, every row except the developer row shows.
        Virtuagym.prefs.setUserRoles(false, true, true)
        Virtuagym.prefs.setClubFeatures(true, false)
        val member = open().get()
        assertEquals(
            listOf("Account", "Player", "Notifications", "Device connections", "Privacy", "Help", "Access"),
            visibleRows(member)
        )
        assertEquals("Version 9.3.6", member.app_version.text.toString())

        // A second mix leaves only Account.
        Virtuagym.prefs.setUserRoles(true, true, false)
        Virtuagym.prefs.setClubFeatures(false, true)
        assertEquals(listOf("Account"), visibleRows(open().get()))

        // With no roles, Player drops out while the other rows stay.
        Virtuagym.prefs.setUserRoles(false, false, false)
        Virtuagym.prefs.setClubFeatures(false, true)
        assertEquals(listOf("Account", "Notifications", "Device connections", "Privacy", "Help", "Access"), visibleRows(open().get()))
    }

    @Test
    fun eachRowOpensItsSection() {
        Virtuagym.prefs.setUserRoles(false, true, true)
        Virtuagym.prefs.setClubFeatures(true, false)
        val activity = open().get()
        val rows = listOf(
            activity.account_settings, activity.player_settings, activity.notification_settings,
            activity.devices_connections_settings, activity.privacy_settings, activity.help_settings, activity.access_settings
        )
        // nextStartedActivity takes each intent off Robolectric's queue, so each pass reads its
        // own tap's intent. It then builds the section from that intent to read the action bar
        // title.
        val titles = rows.map { row ->
            tap(row)
            val intent = shadowOf(activity).nextStartedActivity
            val section = Robolectric.buildActivity(SettingsSectionActivity::class.java, intent).setup().get()
            section.supportActionBar!!.title.toString()
        }
        assertEquals(listOf("Account", "Player", "Notifications", "Device connections", "Privacy", "Help", "Access"), titles)
    }

    @Test
    fun syncRunsAgainstTheServerAndShowsItsOutcome() {
        // This user id is expected to make the sync fail with a 404.
        Virtuagym.prefs.setUserId(99)
        Virtuagym.prefs.setUserRoles(false, false, false)
        Virtuagym.prefs.setClubFeatures(false, true)
        val controller = open()
        val sync = controller.get().sync_settings
        tap(sync)
        // The row is disabled while the sync is queued, and stays so until runWork lets the work
        // finish.
        assertFalse(sync.isEnabled)
        runWork()
        assertTrue(sync.isEnabled)
        assertEquals("Sync request failed: 404", sync.errorMessage)
        assertEquals(View.VISIBLE, sync.error_message.visibility)

        // Id 42, the signed-in id that the logout test finds, is expected to sync successfully.
        Virtuagym.prefs.setUserId(42)
        tap(sync)
        assertFalse(sync.isEnabled)
        // While the activity is paused, the finished work does not re-enable the row. The row
        // takes the outcome only after resume and another runWork.
        controller.pause()
        runWork()
        assertFalse(sync.isEnabled)
        controller.resume()
        runWork()
        assertTrue(sync.isEnabled)
        // The subtitle is passed as the assertion message, so a failure shows the actual text.
        assertTrue(sync.subtitle, sync.subtitle.startsWith("Last synced: "))
        assertEquals(View.GONE, sync.error_message.visibility)
        // The sync's response is expected to have replaced the roles and features set at the
        // start.
        assertTrue(Virtuagym.prefs.isClubUser && Virtuagym.prefs.hasCoach() && !Virtuagym.prefs.isCoach)
        assertTrue(Virtuagym.prefs.isClubPlayerEnabled && !Virtuagym.prefs.isClubPrivacyManaged)
    }

    @Test
    fun logoutAsksForConfirmationThenSignsOutAndLeaves() {
        val activity = open().get()
        tap(activity.logout_settings)
        val confirmation = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling keeps the activity open and the user signed in.
        confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertEquals(42, Virtuagym.prefs.userId)

        tap(activity.logout_settings)
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Sleeps 50 ms on each pass until the activity is finishing; after that, passes only idle
        // the looper.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!activity.isFinishing) Thread.sleep(50)
        }
        // A loading dialog was shown during sign-out and is closed by the end.
        assertTrue(ShadowDialog.getShownDialogs().any { it is LoadingDialog && !it.isShowing })
        // Signing out sets both the user id and the club id to 0.
        assertEquals(0, Virtuagym.prefs.userId)
        assertEquals(0, Virtuagym.prefs.clubId)
        assertTrue(activity.isFinishing)
    }
}
