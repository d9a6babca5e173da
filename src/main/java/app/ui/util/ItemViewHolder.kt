package app.ui.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Plays the chat notification sounds. Sounds are registered in the order they are loaded into
 * [soundPool], whose sound ids count up from 1 in load order. In silent mode nothing plays, in
 * vibrate mode the device vibrates instead.
 */
class ItemViewHolder(
    private val context: Context,
    private val vibrator: Vibrator,
    private val audioManager: AudioManager
) {
    val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val soundIds = HashMap<Int, Int>()

    /** Records that resource is the next sound loaded into the pool. */
    fun registerSound(resource: Int) {
        if (!soundIds.containsKey(resource)) soundIds[resource] = soundIds.size + 1
    }

    fun play(resource: Int) {
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_NORMAL -> {
                val soundId = soundIds[resource] ?: return
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            }
        }
    }

    companion object {
        const val VIBRATION_MS = 200L
    }
}
