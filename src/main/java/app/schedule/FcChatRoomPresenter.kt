/*
 * Chat-room presenter for a free company room. It reloads room info, messages and members
 * together, and sends notification, leave and message-delete requests through the shared
 * ApiClient. Each request first shows the view's loading state and then reports back through view
 * callbacks in its handlers. Room name and room id both come from the FC task row found by room id
 * and the current character id. The message source is keyed by the room and the user source by the
 * character.
 */
package app.schedule

import android.content.Context
import app.api.requests.ApiClient
import app.api.requests.BaseApiProvider.ApiRequestData
import app.api.requests.ChatRoomsCollection
import app.api.requests.DeleteChatRoomRequestData
import app.api.requests.DeleteMessageRequestData
import app.api.requests.FirestoreChatCollectionKey
import app.api.requests.FirestoreClient2
import app.api.requests.RoomCollection
import app.api.requests.SetFcChatNotificationRequestData
import app.chat.ChatMessage
import app.data.AppContainer
import app.model.ChatRoomResult
import app.sight.repository.AccountView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class FcChatRoomPresenter(
    context: Context,
    rid: String,
    chatRoomView: AccountView
) : ChatRoomViewModel(context, rid, chatRoomView) {

    public override fun reloadAll() {
        loadRoomInfo()
        observeMessages()
        observeMembers()
    }

    /**
     * Here the loading state is cleared only in onCompleted, not in the success or failure
     * handlers.
     */
    public override fun setPushNotification(isEnabled: Boolean) {
        // show loading UI
        view.showLoading(true)

        ApiClient.instance.get().requestAsync(ApiRequestData(
            requestApi = SetFcChatNotificationRequestData(rid, isEnabled),
            onSuccess = { result: ChatRoomResult? ->
                val detail = this@FcChatRoomPresenter.detail
                // only update while the room detail is still loaded
                if (detail?.room != null && result != null) {
                    // The stored flag takes the server's pushStatus, while the view is set from
                    // the requested isEnabled value. If the room detail or the result is null,
                    // neither is updated.
                    this@FcChatRoomPresenter.repository.updateFlag(
                        this@FcChatRoomPresenter.rid,
                        result.pushStatus
                    )
                    this@FcChatRoomPresenter.view.setAccountEnabled(isEnabled)
                }
            },
            onFailure = { ex: Exception ->
                // delegate account error UI
                this@FcChatRoomPresenter.view.showAccountError(ex, isEnabled)
            },
            onCompleted = {
                // hide loading UI
                this@FcChatRoomPresenter.view.hideLoading()
            },
            keepOverlay = true
        ))
    }

    /**
     * The character's view of the FC room holds no group name: the title is then the free
     * company's name, stored with its FC row.
     */
    override fun getRoomName(): String = detail?.room?.groupName.orEmpty().ifEmpty {
        // Reached only when the group name is null or empty. A missing row or name then yields an
        // empty string.
        AppContainer.instance.get().database().taskDao().findTask(rid, SightApplication.R.myCharacterId)?.name.orEmpty()
    }

    public override fun leaveRoom() {
        // Set before the request and reset only on failure; on success it stays true while
        // clearRoomState runs.
        deleting = true
        // show loading UI
        view.showLoading(true)

        ApiClient.instance.get().requestAsync(ApiRequestData(
            requestApi = DeleteChatRoomRequestData(rid),
            onSuccess = { _: Void? ->
                this@FcChatRoomPresenter.view.showAccountLoading()
                this@FcChatRoomPresenter.clearRoomState()
                // hide loading UI and show toast
                this@FcChatRoomPresenter.view.hideLoading()
                ToastUtil.showToast(
                    0,
                    this@FcChatRoomPresenter.context.getString(R.string.toast_fcchat_delete)
                )
            },
            onFailure = { _: Exception ->
                this@FcChatRoomPresenter.deleting = false
            },
            onCompleted = null,
            keepOverlay = false
        ))
    }

    /**
     * Returns the fcid of the room's task row for the current character, or an empty string when
     * no row is found.
     */
    override fun getRoomId(): String {
        val task = AppContainer.instance.get().database().taskDao().findTask(rid, SightApplication.R.myCharacterId)
        return task?.fcid ?: ""
    }

    /**
     * Messages are read from the chat-rooms collection keyed by this room id.
     */
    public override fun createMessageSource(): RoomCollection {
        return ChatRoomsCollection(rid)
    }

    /**
     * The user source is keyed by the current character id, not by the room.
     */
    public override fun createUserSource(): FirestoreClient2? {
        return FirestoreChatCollectionKey(SightApplication.R.myCharacterId)
    }

    public override fun deleteMessage(message: ChatMessage) {
        // show loading UI
        view.showLoading(true)

        // The message is deleted by its uuid within this room; a failure passes both the message
        // and the exception to the view.
        val messageId = message.uuid
        ApiClient.instance.get().requestAsync(ApiRequestData(
            requestApi = DeleteMessageRequestData(rid, messageId),
            onSuccess = { _: Void? ->
                // view callbacks
                this@FcChatRoomPresenter.view.hideLoading()
                this@FcChatRoomPresenter.view.refreshAccount()
            },
            onFailure = { ex: Exception ->
                this@FcChatRoomPresenter.view.showAccountFailure(message, ex)
            },
            onCompleted = null,
            keepOverlay = true
        ))
    }
}
