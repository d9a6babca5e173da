package app.schedule

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.api.requests.RoomActionLauncher
import app.character.CharacterRepository
import com.quanefen.sight.common.util.FirebaseProvider
import app.ui2.ChatRoomMenu
import com.quanefen.sight.view.ChatRoomListActivity
import app.model.DisplayStatus
import sound.ChatRoomItem

/**
 * Presenter of the chat room list: watches the network state and changes a room's display
 * status (pinned, hidden) and push notification setting.
 */
class ChatNetworkMonitor(val context: Context, val view: ChatRoomListActivity) {

    enum class NetworkState { CONNECTED, DISCONNECTED, CHECK_NETWORK_CONNECT }

    var state: NetworkState = NetworkState.CHECK_NETWORK_CONNECT

    /** Resolves CHECK_NETWORK_CONNECT against the device's connection and tells the view. */
    fun notifyState(requested: NetworkState) {
        val resolved = if (requested == NetworkState.CHECK_NETWORK_CONNECT) {
            if (isConnected()) NetworkState.CONNECTED else NetworkState.DISCONNECTED
        } else {
            requested
        }
        state = resolved
        view.onNetworkChanged(resolved == NetworkState.CONNECTED)
    }

    private fun isConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Keeps the room's new display status in the character's view of the room in the chat store
     * (and locally), then shows it; index is the menu item that chose it.
     */
    fun changeStatus(chatRoom: ChatRoomItem, status: DisplayStatus, menu: ChatRoomMenu, index: Int) {
        chatRoom.room.displayStatus = status.raw
        CharacterRepository().getCacheDao().saveRelation(chatRoom.room.rid, status.raw, chatRoom.room.myCID)
        FirebaseProvider.getFirestore().collection("characters").document(chatRoom.room.myCID)
            .collection("chatrooms").document(chatRoom.room.rid).update("displayStatus", status.raw)
        view.showItem(chatRoom, menu, index)
    }

    /**
     * Turns the room's push notifications on or off on the server. The room and the list change
     * only when the server accepts it; a failure offers a retry.
     */
    fun changeNotification(chatRoom: ChatRoomItem, enabled: Boolean, menu: ChatRoomMenu, index: Int) {
        val rid = chatRoom.room.rid
        view.showLoading()
        val onSuccess: (Any?) -> Unit = {
            view.dismissProgressDialog()
            chatRoom.room.pushStatus = enabled
            view.showNotificationItem(chatRoom, menu, index)
        }
        val onError: () -> Unit = {
            view.showItemRetry(IllegalStateException("push notification change failed"), chatRoom, enabled, menu, index)
        }
        val launcher = RoomActionLauncher.shared()
        if (chatRoom.room.toRoomType() == app.model.RoomType.TALK) {
            launcher.setRoomPinned(rid, onError, onSuccess, null, enabled)
        } else {
            launcher.setRoomMuted(rid, onError, onSuccess, null, enabled)
        }
    }
}
