/*
 * Presents a chat room, reading messages through ChatRoomPath(rid) and users through
 * ChatroomsTableKey for the current character. start runs room info loading and the message,
 * settings and member observers in that order. Muting, leaving and message deletion each go
 * through RoomActionLauncher.shared(). Each one shows loading first and passes callbacks that
 * update the view, the repository and notification badges.
 */
package app.schedule

import android.content.Context
import app.api.requests.BaseApiProvider
import app.api.requests.ChatRoomPath
import app.api.requests.ChatroomsTableKey
import app.api.requests.DeleteGroupMessageCoroutine
import app.api.requests.FirestoreClient2
import app.api.requests.RoomActionLauncher
import app.api.requests.RoomCollection
import app.chat.ChatMessage
import app.db.tasks.NotificationBadgeStore
import app.sight.repository.AccountView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse

class ChatRoomPresenter(
    context: Context,
    rid: String,
    chatRoomView: AccountView
) : ChatRoomViewModel(context, rid, chatRoomView) {

    override fun createMessageSource(): RoomCollection = ChatRoomPath(rid)

    override fun createUserSource(): FirestoreClient2 =
        ChatroomsTableKey(SightApplication.instance.myCharacterId)

    override fun start() {
        loadRoomInfo()
        observeMessages()
        observeSettings()
        observeMembers()
    }

    /**
     * The first callback hides loading. The success callback stores the server's pushStatus in the
     * repository, but hands the view the requested `enabled`. It does nothing when room detail is
     * not loaded or the response is null.
     */
    override fun setPushNotification(enabled: Boolean) {
        view.showLoading(true)
        RoomActionLauncher.shared().setRoomMuted(
            rid,
            fun() { view.hideLoading() },
            fun(resp: Any?) {
                if (detail?.room == null) return
                val response = resp as FirestoreChatSetPushNotificationResponse? ?: return
                val newValue = response.pushStatus
                repository.updateFlag(rid, newValue)
                view.setAccountEnabled(enabled)
            },
            fun(err: Exception) {
                // The requested value is passed along with the error.
                view.showAccountError(err, enabled)
            },
            enabled,
        )
    }

    override fun getRoomName(): String {
        // When no room detail is loaded yet, the name is an empty string.
        val detail = detail ?: return ""
        return detail.room.groupName
    }

    override fun leaveRoom() {
        // The leaving flag is set before the request and reset only in onError, so after success
        // it stays true.
        leaving = true
        view.showLoading(true)
        val onDone: (Void?) -> Unit = {
            clearRoomState()
            repository.removeByRid(rid)
            view.hideAccountList()
        }
        val onError: (Exception) -> Unit = {
            leaving = false
        }
        val onFinally: () -> Unit = {
            view.hideLoading()
            if (NotificationBadgeStore.hasBadgeId("chat", rid)) {
                NotificationBadgeStore.decrementBadgeCount("chat")
                NotificationBadgeStore.removeBadgeId("chat", rid)
            }
        }
        RoomActionLauncher.shared().fetchRoom(rid, onDone, onError, onFinally)
    }

    override fun deleteMessage(message: ChatMessage) {
        view.showLoading(true)
        val messageId = message.uuid
        // On success, loading is hidden and the list refreshed. Because the preset error dialog is
        // turned off, failures reach the view through showAccountFailure with the message.
        RoomActionLauncher.shared().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = DeleteGroupMessageCoroutine(rid, messageId),
                onSuccess = fun(_: Any?) {
                    view.hideLoading()
                    view.refreshAccount()
                },
                onFailure = fun(err: Exception) {
                    view.showAccountFailure(message, err)
                },
                disablePresetErrorDialog = true,
                keepOverlay = false,
            )
        )
    }

    override fun getRoomId(): String {
        return rid
    }
}
