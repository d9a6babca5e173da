/*
 * When the call completes, saves the chosen online status and then passes the result to an
 * optional listener.
 */
package app.api.requests

import com.quanefen.sight.common.util.SettingUtil

/**
 * Callback for online status visibility
 */
class OnlineStatusVisibilityCallback(
    private val onlineStatus: Int,
    private val callback: ((Void?) -> Unit)?,
) : (Void?) -> Unit {

    override fun invoke(voidResult: Void?) {
        SettingUtil.saveInt(onlineStatus, "visible_online_status")
        // By this point the listener can read the value already saved.
        callback?.invoke(voidResult)
    }

}
