package velrato.android.virtuagym

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.ReplacementServer
import velrato.android.common.domain.sync.worker.SyncWorker
import java.io.File
import java.net.URL
import java.nio.file.Paths

/**
 * The start command (README): runs the app under Robolectric against the replacement server, with its signed-in user synced,
 * opens the activity named by `-Dactivity=` (default: the launcher) with the string extras given as `-Dextra.<name>=`, saves
 * target/<activity>.png and prints its texts (a web view's: those of the page it loaded).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        // Port 0 lets the system pick a free port.
        val server = ReplacementServer.start(0, Paths.get("stubs/server/club.tsv"))
        try {
            val baseUrl = "http://localhost:${server.address.port}"
            // The session endpoint names the user, club and site path; these are set before the
            // sync, so that user's data is fetched.
            val session = JSONObject(URL("$baseUrl/api/v1/session").readText())
            Virtuagym.prefs.setUserId(session.getLong("user_id"))
            Virtuagym.prefs.setClubId(session.getLong("club_id"))
            Virtuagym.prefs.setClubSitePath(session.getLong("club_id"), session.getString("club_site"))
            Virtuagym.prefs.setApiBaseUrl(baseUrl)
            SyncWorker.sync(Virtuagym.context)

            // asSubclass fails at once if the named class is not an Activity.
            val activityClass = Class.forName(System.getProperty("activity", LAUNCHER)).asSubclass(Activity::class.java)
            val intent = Intent(Virtuagym.context, activityClass)
            // Each -Dextra.<name>=value becomes the string extra <name>; {server} becomes the base
            // URL, so links reach this run's port.
            System.getProperties().stringPropertyNames().filter { it.startsWith("extra.") }.forEach {
                intent.putExtra(it.removePrefix("extra."), System.getProperty(it).replace("{server}", baseUrl))
            }
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            // Thirty rounds of idling and a 100 ms sleep (about 3 s) let background work post its
            // results before the screen is drawn.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            val screen = activity.window.decorView
            // The size comes from the fixed qualifiers, and NATIVE graphics mode makes the draw
            // produce real pixels.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            // target/ is relative to the working directory.
            val png = File("target/${activityClass.simpleName}.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved to $png; its texts:")
            printTexts(screen)
        } finally {
            server.stop(0)
        }
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        // Robolectric's web view draws nothing: print the texts of the page it loaded, as the server sends it.
        if (view is WebView) shadowOf(view).lastLoadedUrl?.let { url ->
            URL(url).readText().split(Regex("<[^>]*>")).filter { it.isNotBlank() }.forEach { println(it.trim()) }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    companion object {
        const val LAUNCHER = "velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity"
    }
}
