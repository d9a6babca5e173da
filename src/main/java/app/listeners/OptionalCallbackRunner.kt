/*
 * Adapts a nullable CallbackTask into a function that does nothing when it is null.
 */
package app.listeners

import app.schedule.CallbackTask

class OptionalCallbackRunner(callback: CallbackTask?) : () -> Unit {
    val callback: (() -> Unit)? = callback

    override fun invoke() {
        this.callback?.invoke()
    }
}
