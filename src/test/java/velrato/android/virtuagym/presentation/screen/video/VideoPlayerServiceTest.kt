/*
 * Starts ReplacementServer with port 0 and a club data file, reading back the port it got. It then
 * creates VideoPlayerService for a media URL on that server and binds to it to reach its
 * ExoPlayer. The test checks that playback starts, that the audio focus request is set up, that
 * losing focus pauses, and that destroying the service releases the player. The server is stopped
 * in finally, so it closes even when an assertion fails.
 */
package velrato.android.virtuagym.presentation.screen.video

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ReplacementServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class VideoPlayerServiceTest {
    @Test
    fun playsTheUrlWithAudioFocusPausesWhenTheFocusIsLostAndReleasesThePlayerWhenDestroyed() {
        val server = ReplacementServer.start(0, Paths.get("stubs/server/club.tsv"))
        try {
            val context = RuntimeEnvironment.getApplication()
            val intent = Intent(context, VideoPlayerService::class.java)
                .putExtra(VideoPlayerService.EXTRA_URL, "http://localhost:${server.address.port}/videos/1/media.wav")
                .putExtra(VideoPlayerService.EXTRA_TITLE, "Morning stretch")
            val controller = Robolectric.buildService(VideoPlayerService::class.java, intent).create()
            // The binder that onBind returns is cast to reach the player it exposes.
            val player = (controller.get().onBind(intent) as VideoPlayerService.VideoServiceBinder).exoPlayer

            // Robolectric's AudioManager shadow keeps the last focus request, so the test can read
            // its attributes and call its listener.
            val focus = shadowOf(context.getSystemService(AudioManager::class.java)).lastAudioFocusRequest
            assertTrue(player.playWhenReady)
            assertEquals(AudioAttributes.USAGE_MEDIA, focus.audioFocusRequest.audioAttributes.usage)
            assertEquals(AudioAttributes.CONTENT_TYPE_MUSIC, focus.audioFocusRequest.audioAttributes.contentType)

            // Calling the listener directly acts as the system taking focus away; play-when-ready
            // must then turn false.
            focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
            assertFalse(player.playWhenReady)

            // After unbind and destroy, the player is expected back at STATE_IDLE.
            controller.unbind().destroy()
            assertEquals(Player.STATE_IDLE, player.playbackState)
        } finally {
            server.stop(0)
        }
    }
}
