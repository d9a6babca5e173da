/*
 * Registers an Observer that wraps TorveNorSoundCallback on the presenter's ChatSession, creating
 * and storing a new session when none exists.
 */
package app.listeners

import app.message.Observer
import app.ui.util.ChatSession

class PresenterLoadAction(private val presenter: TorveNorActivity) : () -> Unit {

    override fun invoke() {
        val soundSettingCallback = TorveNorSoundCallback(presenter)
        val soundSetting = Observer(soundSettingCallback)
        // The new session is stored before the observer is added, so later calls reuse it. Each
        // call adds another observer.
        val chatSession = presenter.session ?: ChatSession().also {
            presenter.session = it
        }
        chatSession.addObserver(soundSetting)
    }
}
