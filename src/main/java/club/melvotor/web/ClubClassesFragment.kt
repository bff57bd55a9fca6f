/*
 * Shows a club's class schedule in a web view and builds the address it loads. A relative classes
 * path is derived from the club id when the view is first created and kept across recreation
 * through the saved-instance bundle. buildClassesUrl combines it with an optional week segment
 * from the date picker and an optional event type, then turns it into an auto-login URL. The
 * toolbar is installed as the support action bar in onViewCreated and again on each load request;
 * a load request also marks a reload as pending, so screen analytics are tracked until
 * onReloadHandled clears the flag.
 */
package club.melvotor.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.common.data.logging.Logger
import app.injection.ComponentInjector
import app.navigation.BackStackHandlerBus
import common.data.analytics.AnalyticsInteractor
import common.data.analytics.AnalyticsScreen
import common.ui.web.BaseWebViewFragment
import contract.schedule.ScheduleWebContract
import rx.subscriptions.CompositeSubscription
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.roeprofa.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClubClassesFragment : BaseWebViewFragment(), ScheduleWebContract {

    var classesLink: String? = null
    private var specificDate: String? = null
    var eventType: String? = null
    private var clubId: Long = 0
    private var domain: String? = null
    var upEnabled: Boolean = false
    /**
     * Set by onLoadRequested and reloadPage, cleared by onReloadHandled; while it is true,
     * trackScreenIfNeeded reports the schedule screen on every resume.
     */
    private var needsReload: Boolean = false
    var staffSchedule: Boolean = false

    /**
     * Assigned in onViewCreated; setupToolbar, which onLoadRequested also reaches, needs it
     * assigned first.
     */
    private lateinit var toolbar: BrandAwareToolbar

    lateinit var fragmentBackStackHandlerBus: BackStackHandlerBus
    lateinit var analyticsInteractor: AnalyticsInteractor

    private val subscriptions = CompositeSubscription()

    /**
     * Set during construction, ahead of every lifecycle callback; the script injected in
     * onPageFinished calls a page object named INTERFACE.
     */
    init {
        javascriptInterfaceEnabled = true
    }

    override fun onPageChanged(position: Int) {}

    override fun onPageScrolled(position: Int) {}

    override fun getLayoutId(): Int {
        return R.layout.schedule_webview
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ComponentInjector.getFragmentComponent(this)
        fragmentBackStackHandlerBus = BackStackHandlerBus()
        analyticsInteractor = component.getAnalyticsInteractor()

        // The bus is created per fragment, and its subscription stays in subscriptions until
        // onDestroy clears it.
        val backStackPoppedAction = BackStackPoppedAction(this)
        subscriptions.add(fragmentBackStackHandlerBus.subscribeToBackStackPopped(backStackPoppedAction))
    }

    override fun setTitle(title: String) {
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = title
    }

    override fun onLoadRequested() {
        this.needsReload = true
        setupToolbar()
        trackScreenIfNeeded()
    }

    override fun onReloadHandled() {
        needsReload = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            classesLink = savedInstanceState.getString(EXTRA_CLASSES_LINK)
            specificDate = savedInstanceState.getString(EXTRA_SPECIFIC_DATE)
            eventType = savedInstanceState.getString(EXTRA_EVENT_TYPE)
            clubId = savedInstanceState.getLong(EXTRA_CLUB_ID)
            domain = savedInstanceState.getString(EXTRA_DOMAIN)
        } else {
            // On a fresh start, a clubId of 0 means none was given, so the club saved in
            // preferences is used.
            if (clubId == 0L) {
                clubId = Virtuagym.prefs.getClubId()
            }
            // An unknown club yields an empty link, which buildClassesUrl treats as missing and
            // answers with an empty URL.
            classesLink = if (Virtuagym.clubRepository.findClub(clubId) != null) "/classes?in_app=1&pref_club=$clubId&single_club=1" else ""
            classesLink = classesLink
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
    }

    override fun onPageFinished(view: WebView, url: String) {
        // Only class detail pages get the script, which passes the value attribute of the
        // class_name element to getClassName.
        if (url.contains("classes/class")) {
            view.loadUrl("javascript:window.INTERFACE.getClassName(document.getElementById('class_name').getAttribute('value'));")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.datepicker) {
            // Without a fragment manager no picker is shown, yet the item still counts as handled.
            fragmentManager?.let{
                val newFragment = DatePickerFragment()
                newFragment.listener = object : DatePickerFragment.OnDateSetListener {
                    override fun onDateSet(millis: Long) {
                        // Locale.US keeps the digits ASCII whatever the device locale, since the
                        // text becomes part of the URL path.
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        val dateText = sdf.format(Date(millis))
                        // Stored so buildClassesUrl places it before the query string, and saved
                        // along with the other state.
                        specificDate = "/week/" + dateText
                        webView.loadUrl(buildClassesUrl())
                    }
                }
                newFragment.show(it, "datePicker")
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbar() {
        val activity = (activity as AppCompatActivity)
        activity.setSupportActionBar(toolbar)
        val actionBar = (this.activity as AppCompatActivity).supportActionBar
        if (staffSchedule) {
            actionBar?.setTitle(R.string.staff_schedule)
        } else {
            actionBar?.setTitle(R.string.schedule)
        }
        if (upEnabled) {
            actionBar?.setHomeButtonEnabled(true)
            actionBar?.setDisplayHomeAsUpEnabled(true)
            actionBar?.setDisplayShowHomeEnabled(true)
            // The navigation icon finishes the whole activity rather than popping a fragment.
            toolbar.setNavigationOnClickListener {
                (this.activity as AppCompatActivity).finish()
            }
        }
        // Called on every setup; onCreateOptionsMenu then inflates menu_club_events into the
        // toolbar itself, not into the menu it is passed.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        toolbar.inflateMenu(R.menu.menu_club_events)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()
        trackScreenIfNeeded()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRA_CLASSES_LINK, classesLink)
        outState.putString(EXTRA_SPECIFIC_DATE, specificDate)
        outState.putString(EXTRA_EVENT_TYPE, eventType)
        outState.putString(EXTRA_DOMAIN, domain)
        outState.putLong(EXTRA_CLUB_ID, clubId)
    }

    private fun trackScreenIfNeeded() {
        // Staff schedules are never tracked, and regular ones only while a reload is pending.
        if (!staffSchedule && needsReload) {
            analyticsInteractor.trackScreen(AnalyticsScreen.SCHEDULE_WEB)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)

        setupToolbar()
    }

    override fun reloadPage() {
        needsReload = true
        webView.reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the classes URL including the selected week and event type, as an auto-login URL.
     */
    override fun buildClassesUrl(): String {
        // A null or empty link means no club was found or none was restored; the empty result is
        // logged with the club id from preferences.
        if (classesLink == null || classesLink!!.isEmpty()) {
            Logger.log("Empty classes link for club : " + Virtuagym.prefs.getClubId())
            return ""
        }

        var finalLink: String = classesLink!!

        if (!specificDate.isNullOrEmpty()) {
            // The week segment goes before the query:
            // '/classes?in_app=1&pref_club=5&single_club=1' with '/week/D' becomes
            // '/classes/week/D?in_app=1&pref_club=5&single_club=1'. Without a '?', the segment is
            // appended at the end.
            val index = finalLink.indexOf('?')
            if (index != -1) {
                finalLink = finalLink.substring(0, index) + specificDate + finalLink.substring(index)
            } else {
                finalLink += specificDate
            }
        }

        if (!eventType.isNullOrEmpty()) {
            // Appended with '&', so it joins whatever query the link already has, after any week
            // segment has been placed.
            finalLink += String.format("&event_type=%s", eventType)
        }

        // Only the relative link is built here; getAutoLoginUrl receives it together with the
        // activity and produces the final URL.
        finalLink = Virtuagym.getAutoLoginUrl(activity, finalLink)

        return finalLink
    }

    companion object {

        /**
         * Bundle keys for the state written in onSaveInstanceState and read back in onCreateView.
         */
        const val EXTRA_CLASSES_LINK = "extra_classes_link"
        const val EXTRA_SPECIFIC_DATE = "extra_specific_date"
        const val EXTRA_EVENT_TYPE = "extra_event_type"
        const val EXTRA_CLUB_ID = "extra_club_id"
        const val EXTRA_DOMAIN = "extra_domain"
    }
}
