/*
 * Tests the video web page screen against a ReplacementServer started for each test instance and
 * stopped after each test. It loads a served page into the activity's WebView and then drives the
 * shadow WebView's clients by hand. It checks how links load, how the full-screen video view
 * shows, and the three steps of the back button.
 */
package velrato.android.virtuagym.presentation.screen.webpage.video

import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import common.data.analytics.AnalyticsInteractor
import common.data.analytics.AnalyticsScreen
import kotlinx.android.synthetic.main.activity_video_webview.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ReplacementServer
import java.net.URL
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class VideoWebPageActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server on port 0, with
     * the port it actually got read back; stopServer closes it.
     */
    private val server = ReplacementServer.start(0, Paths.get("stubs/server/club.tsv"))
    private val baseUrl = "http://localhost:${server.address.port}"

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun showsThePageKeepsLinksInsidePlaysVideoFullscreenAndBackStepsOut() {
        val page = "$baseUrl/videos/1"
        // Checks that the server really serves a page with a video element before the activity
        // loads it.
        assertTrue(URL(page).readText().contains("<video controls"))
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoWebPageActivity::class.java)
            .putExtra("extra_url", page)
            .putExtra("extra_title", "Morning stretch")
        val activity = Robolectric.buildActivity(VideoWebPageActivity::class.java, intent).setup().get()
        val webView = shadowOf(activity.webView)
        assertEquals("Morning stretch", activity.toolbar.title)
        assertNotNull(activity.toolbar.navigationIcon)
        assertEquals(page, webView.lastLoadedUrl)
        // Opening the screen is expected to log an on-demand fitness screen view as the latest
        // entry.
        assertEquals(AnalyticsScreen.FITNESS_ON_DEMAND, AnalyticsInteractor.screenViews.last())

        val link = "$baseUrl/videos/2"
        // True means the client handled the link itself, and it did so by loading the link into
        // the same WebView.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(activity.webView, link))
        assertEquals(link, webView.lastLoadedUrl)
        // The web engine's history of the two pages (Robolectric's web view keeps none of its own).
        webView.pushEntryToHistory(page)
        webView.pushEntryToHistory(link)

        val video = View(activity)
        var videoHidden = false
        // The callback records when the activity asks to hide the custom view.
        webView.webChromeClient.onShowCustomView(video, WebChromeClient.CustomViewCallback { videoHidden = true })
        assertSame(activity.videoLayout, video.parent)
        assertEquals(View.VISIBLE, activity.videoLayout.visibility)
        assertEquals(View.INVISIBLE, activity.nonVideoLayout.visibility)

        // The first back press leaves full screen: it calls the callback and swaps the two layouts
        // back.
        activity.onBackPressed()
        assertTrue(videoHidden)
        assertEquals(View.VISIBLE, activity.nonVideoLayout.visibility)
        assertEquals(View.INVISIBLE, activity.videoLayout.visibility)

        // The second press goes back one page, since two history entries exist. The third press
        // finds no earlier page, so the activity finishes.
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
