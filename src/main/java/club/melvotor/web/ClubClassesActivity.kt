package club.melvotor.web

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.navigation.BackStackHandlerBus

/**
 * Shows the club's web class schedule (the staff schedule with [EXTRA_STAFF_SCHEDULE]), loading it as the schedule
 * screen would whenever its page is empty; up closes it.
 */
class ClubClassesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses a page restored after recreation instead of adding a second one.
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as ClubClassesFragment?
            ?: ClubClassesFragment().also { supportFragmentManager.beginTransaction().add(android.R.id.content, it).commit() }
        // Set on every creation, on a restored page as well as a new one.
        page.upEnabled = true
        page.staffSchedule = intent.getBooleanExtra(EXTRA_STAFF_SCHEDULE, false)
        page.eventType = intent.getStringExtra(ClubClassesFragment.EXTRA_EVENT_TYPE)
    }

    override fun onStart() {
        super.onStart()
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as ClubClassesFragment
        // A null url means nothing has loaded yet, so returning from the background keeps the
        // current page.
        if (page.webView.url == null) {
            page.onLoadRequested()
            // An empty address loads nothing.
            page.buildClassesUrl().takeIf { it.isNotEmpty() }?.let { page.webView.loadUrl(it) }
            page.onReloadHandled()
        }
    }

    /** Back walks the page's history first, and the schedule takes its toolbar again; with none left, it closes. */
    override fun onBackPressed() {
        val webView = (supportFragmentManager.findFragmentById(android.R.id.content) as ClubClassesFragment).webView
        if (webView.canGoBack()) {
            webView.goBack()
            // Goes out on the shared bus, reaching every subscriber, not only this page.
            BackStackHandlerBus().backStackPopped()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_STAFF_SCHEDULE = "extra_staff_schedule"
    }
}
