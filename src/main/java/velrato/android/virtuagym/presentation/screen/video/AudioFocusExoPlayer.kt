package velrato.android.virtuagym.presentation.screen.video

import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The player, playing only while it holds the audio focus: playing asks for it, and losing it pauses. A loss for
 * a short while resumes when the focus comes back, and releasing the player gives the focus up.
 */
class AudioFocusExoPlayer(
    audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: SimpleExoPlayer
) : ExoPlayer by player {
    private var resumeOnFocusGain = false

    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(audioAttributes)
        .setOnAudioFocusChangeListener(::onAudioFocusChange)
        .build()

    /**
     * Every other ExoPlayer call goes straight to the player; only this one goes through the audio
     * focus.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (!playWhenReady) {
            player.playWhenReady = false
            // Pausing also gives up the focus, so other apps can play.
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        } else if (AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            player.playWhenReady = true
        }
    }

    override fun release() {
        // The focus is given up before the player goes, so a later focus change finds no released
        // player.
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        player.release()
    }

    private fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Playback resumes only after a short loss that interrupted it.
            AudioManager.AUDIOFOCUS_GAIN -> if (resumeOnFocusGain) {
                resumeOnFocusGain = false
                player.playWhenReady = true
            }
            // A lasting loss pauses and gives up the focus, like a pause by the user.
            AudioManager.AUDIOFOCUS_LOSS -> setPlayWhenReady(false)
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // This remembers whether it was playing. A loss that allows ducking still pauses
                // rather than lowering the volume.
                resumeOnFocusGain = player.playWhenReady
                player.playWhenReady = false
            }
        }
    }
}
