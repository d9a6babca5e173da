/*
 * Lets a no-argument chat status updater act as a callback that ignores its Void result.
 */
package app.api.requests

import app.schedule.ChatStatusUpdater

class VoidCallbackAdapter(private val callback: ChatStatusUpdater?) : Function1<Void?, Unit> {
    override fun invoke(result: Void?) {
        callback?.invoke()
    }
}
