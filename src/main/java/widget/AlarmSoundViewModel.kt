package widget

import androidx.lifecycle.ViewModel
import sound.SoundData

/**
 * The Eorzea alarm's sounds: keys "se00" to "se15" (an alarm's sound, "se00" for a new one) play
 * the tell sounds of the notification sound list in their order; each is named by the string
 * "select_alarm_" + key.
 */
class AlarmSoundViewModel : ViewModel() {
    val sounds: List<SoundData> = NotificationSoundViewModel().sounds
        .filter { it.key.startsWith("select_se_tell_") }
        .mapIndexed { i, tell ->
            val key = String.format("se%02d", i)
            SoundData(key, "select_alarm_$key", true, true, i + 1, tell.resource)
        }

    fun findSoundByName(key: String?): SoundData? = sounds.find { it.key == key }
}
