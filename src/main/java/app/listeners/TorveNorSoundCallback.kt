/*
 * Plays the configured login-bonus sound effect in the background task step. The other callbacks
 * do nothing useful, and every return value is 0.
 */
package app.listeners

import app.message.Observer
import com.quanefen.sight.common.util.SettingUtil

class TorveNorSoundCallback(
    private val activity: TorveNorActivity
) : Observer.AsyncTaskCallback<Any?> {

    override fun onPreExecute() {}

    override fun onProgressUpdate(value: Any) {
        (value as Number).toInt()
    }

    override fun doInBackground(): Any {
        val soundName = SettingUtil.getStringWithDefault("sound_effect_login_bonus", "")
        // `!!` throws if settings return null, and an empty name means no sound is configured.
        if (soundName!!.isEmpty()) return 0
        // An unknown sound name, a null resource, or a null player all end without playing
        // anything.
        val resource = activity.soundViewModel.findSoundByName(soundName)?.resource
            ?: return 0
        activity.soundPlayer?.play(resource.toInt())
        return 0
    }
}
