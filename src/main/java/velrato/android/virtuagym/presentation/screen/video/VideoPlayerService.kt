/*
 * Plays one video URL with ExoPlayer inside a bound service. Binding reads the URL from the intent
 * and builds a player wrapped in AudioFocusExoPlayer with music/media audio attributes. It then
 * prepares a progressive media source for that URL and returns a binder through which the client
 * reaches the player. The player lasts from bind until the service is destroyed.
 */
package velrato.android.virtuagym.presentation.screen.video

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.media.AudioAttributesCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class VideoPlayerService : Service() {

    private lateinit var videoUrl: String
    private lateinit var exoPlayer: ExoPlayer

    override fun onBind(intent: Intent?): IBinder? {
        intent?.let {
            // Both the URL and title extras are required, so a missing one makes the !! throw.
            videoUrl = it.getStringExtra(EXTRA_URL)!!
            it.getStringExtra(EXTRA_TITLE)!!
        }

        val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes = AudioAttributesCompat.Builder().apply {
            setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            setUsage(AudioAttributesCompat.USAGE_MEDIA)
        }.build()
        val simpleExoPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(applicationContext).build()
        this.exoPlayer = AudioFocusExoPlayer(audioAttributes, audioManager, simpleExoPlayer)
        this.exoPlayer.playWhenReady = true

        val defaultDataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(applicationContext, Util.getUserAgent(applicationContext, "virtuagym"))
        // The progressive source streams a single file through the data source factory, whose
        // requests carry a user agent built from "virtuagym".
        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory).createMediaSource(Uri.parse(videoUrl))
        exoPlayer.prepare(mediaSource)
        exoPlayer.playWhenReady = true

        return VideoServiceBinder()
    }

    override fun onDestroy() {
        // Releases the player built in onBind so its resources do not outlive the service.
        exoPlayer.release()
        super.onDestroy()
    }

    inner class VideoServiceBinder : Binder() {

        /**
         * Reads the service's field on each access, so clients always get the player the latest
         * onBind created.
         */
        val exoPlayer: ExoPlayer
            get() = this@VideoPlayerService.exoPlayer
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"
    }
}
