/*
 * Opens ClubClassesActivity under Robolectric and checks the URLs its ClubClassesFragment loads
 * into the web view, the toolbar title and the recorded screen views. Each test starts from the
 * signed-in state that signIn sets. Each page is loaded through the club's autologin URL, with the
 * target link URL-encoded as the redirect. Picking a date rebuilds the link for that week. A class
 * detail page hands its title to the app through the INTERFACE JavaScript bridge.
 */
package club.melvotor.web

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import common.data.analytics.AnalyticsInteractor
import common.data.analytics.AnalyticsScreen
import common.ui.web.BaseWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import server.ReplacementServer
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.roeprofa.R
import java.net.URL
import java.net.URLEncoder
import java.nio.file.Paths
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ClubClassesFragmentTest {
    @Before
    fun signIn() {
        // The tests share these preferences and the static screenViews list, so both are reset
        // before each test.
        Virtuagym.prefs.setUserId(42)
        Virtuagym.prefs.setClubId(7)
        Virtuagym.prefs.setClubSitePath(7, "/club/roeprofa")
        AnalyticsInteractor.screenViews.clear()
    }

    /**
     * setup() takes the activity through create, start and resume, so the first URL has been
     * loaded when this returns.
     */
    private fun open(extras: Intent.() -> Unit = {}): ActivityController<ClubClassesActivity> =
        Robolectric.buildActivity(ClubClassesActivity::class.java, Intent(Virtuagym.context, ClubClassesActivity::class.java).apply(extras)).setup()

    private fun page(activity: ClubClassesActivity) = activity.supportFragmentManager.findFragmentById(android.R.id.content) as ClubClassesFragment

    private fun loadedUrl(activity: ClubClassesActivity) = shadowOf(page(activity).webView).lastLoadedUrl

    private fun toolbar(activity: ClubClassesActivity) = activity.findViewById<Toolbar>(R.id.toolbar)

    /**
     * Builds the expected URL: the base URL, then /club/roeprofa/autologin?user_id=42&redirect=,
     * then the link encoded so that ?, & and = become %3F, %26 and %3D.
     */
    private fun signedIn(link: String) =
        "${Virtuagym.prefs.apiBaseUrl}/club/roeprofa/autologin?user_id=42&redirect=" + URLEncoder.encode(link, "UTF-8")

    private fun pickWeekOf(activity: ClubClassesActivity, year: Int, month: Int, day: Int) {
        // The date picker dialog only appears after the main looper runs the menu action.
        toolbar(activity).menu.performIdentifierAction(R.id.datepicker, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months count from 0, so Calendar.MARCH is 2.
        picker.datePicker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensTheClubsClassesPageSignedInAndUpClosesIt() {
        // Port 0 lets the system pick a free port. The stub file supplies the page that is read
        // back below.
        val server = ReplacementServer.start(0, Paths.get("stubs/server/club.tsv"))
        try {
            // This must be set before open, since the loaded URL is built from this base.
            Virtuagym.prefs.setApiBaseUrl("http://localhost:${server.address.port}")
            val activity = open().get()
            val url = loadedUrl(activity)
            assertEquals(signedIn(CLASSES_LINK), url)
            assertTrue(URL(url).readText().contains("Yoga"))
            assertEquals("Schedule", toolbar(activity).title)
            // The toolbar's only ImageButton is the up button, and clicking it finishes the
            // activity.
            toolbar(activity).children.filterIsInstance<ImageButton>().single().performClick()
            assertTrue(activity.isFinishing)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anUnknownClubLogsAnEmptyLinkInsteadOfLoadingIt() {
        // Only club 7 has a site path, so no link can be built for club 99. The fragment logs this
        // instead of loading a page.
        Virtuagym.prefs.setClubId(99)
        val activity = open().get()
        assertNull(loadedUrl(activity))
        assertTrue(ShadowLog.getLogs().any { it.msg == "Empty classes link for club : 99" })
    }

    @Test
    fun thePickedDayMovesThePageToItsWeekOfTheEventType() {
        val activity = open { putExtra(ClubClassesFragment.EXTRA_EVENT_TYPE, "yoga") }.get()
        pickWeekOf(activity, 2024, Calendar.MARCH, 5)
        // The week link carries the picked day as 2024-03-05 and adds the event type from the
        // extra after the club parameters.
        assertEquals(signedIn("/classes/week/2024-03-05?in_app=1&pref_club=7&single_club=1&event_type=yoga"), loadedUrl(activity))
    }

    @Test
    fun aClassDetailPageHandsItsClassNameToTheApp() {
        val activity = open().get()
        val webView = page(activity).webView
        // Makes the shadow run the client's page-load callbacks for the loads that follow, so the
        // fragment sees each URL.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl("${Virtuagym.prefs.apiBaseUrl}/club/roeprofa/classes?in_app=1&pref_club=7&single_club=1")
        shadowOf(Looper.getMainLooper()).idle()
        // A schedule URL is loaded as it is.
        assertEquals("${Virtuagym.prefs.apiBaseUrl}/club/roeprofa/classes?in_app=1&pref_club=7&single_club=1", loadedUrl(activity))

        webView.loadUrl("${Virtuagym.prefs.apiBaseUrl}/club/roeprofa/classes/class/104?in_app=1")
        shadowOf(Looper.getMainLooper()).idle()
        // A /classes/class/ URL makes the fragment load a javascript: URL that passes the
        // class_name element's value to the bridge. The test then calls the bridge itself, as the
        // page would.
        assertEquals("javascript:window.INTERFACE.getClassName(document.getElementById('class_name').getAttribute('value'));", loadedUrl(activity))
        (shadowOf(webView).getJavascriptInterface("INTERFACE") as BaseWebViewFragment.PageInterface).getClassName("Pilates")
        assertEquals("Pilates", toolbar(activity).title)
    }

    @Test
    fun backLeavesAClassDetailPageForTheScheduleWithItsTitleThenClosesTheScreen() {
        val activity = open().get()
        val webView = page(activity).webView
        val schedule = loadedUrl(activity)
        // History entries are pushed by hand so that the web view can go back from the detail page
        // to the schedule.
        shadowOf(webView).pushEntryToHistory(schedule)
        val detail = "${Virtuagym.prefs.apiBaseUrl}/club/roeprofa/classes/class/104?in_app=1"
        webView.loadUrl(detail)
        shadowOf(webView).pushEntryToHistory(detail)
        (shadowOf(webView).getJavascriptInterface("INTERFACE") as BaseWebViewFragment.PageInterface).getClassName("Pilates")
        assertEquals("Pilates", toolbar(activity).title)

        // The first back goes back in the web view and restores the schedule title. Only when
        // there is no page to return to does back finish the activity.
        activity.onBackPressed()
        assertEquals(schedule, webView.url)
        assertEquals("Schedule", toolbar(activity).title)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWeekSurvivesARotationAndEachLoadIsCountedOnce() {
        val controller = open()
        pickWeekOf(controller.get(), 2024, Calendar.MARCH, 5)
        // recreate destroys and rebuilds the activity, so the picked week must come back from
        // saved state rather than from the default link.
        controller.recreate()
        assertEquals(signedIn("/classes/week/2024-03-05?in_app=1&pref_club=7&single_club=1"), loadedUrl(controller.get()))
        controller.pause().resume()
        // The two entries come from the first creation and from the recreated activity. Neither
        // the picked week nor the pause and resume adds one.
        assertEquals(listOf(AnalyticsScreen.SCHEDULE_WEB, AnalyticsScreen.SCHEDULE_WEB), AnalyticsInteractor.screenViews)
    }

    @Test
    fun theStaffScheduleIsTitledSoAndNotCounted() {
        // The staff flag changes the title and skips the schedule screen view.
        val activity = open { putExtra(ClubClassesActivity.EXTRA_STAFF_SCHEDULE, true) }.get()
        assertEquals("Staff schedule", toolbar(activity).title)
        assertEquals(emptyList<AnalyticsScreen>(), AnalyticsInteractor.screenViews)
    }

    private companion object {
        /**
         * The default link for club 7: the classes page with the in-app and single-club
         * parameters.
         */
        const val CLASSES_LINK = "/classes?in_app=1&pref_club=7&single_club=1"
    }
}
