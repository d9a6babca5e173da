/*
 * Moves the chat room list presenter into the network-check state and notifies it; does nothing
 * without a presenter.
 */
package app.listeners

import com.quanefen.sight.view.ChatRoomListActivity
import app.schedule.ChatNetworkMonitor

class NetworkCheckAction(val activity: ChatRoomListActivity) : () -> Unit {

    override fun invoke() {
        activity.presenter?.run {
            state = ChatNetworkMonitor.NetworkState.CHECK_NETWORK_CONNECT
            notifyState(state)
        }
    }

}
