/*
 * Tracks one chat message's reactions. The init block picks the room collection from the cached
 * room type of message.rid. startListening attaches one snapshot listener to the message document,
 * and stopListening removes it. addReaction turns the current user's reaction for an emoji tag on
 * or off through that same collection. Errors from either reaction call are shown through
 * messageInfoView's error dialog.
 */
package app.schedule

import android.content.Context
import address.book.ErrorDialogHelper
import app.api.requests.ChatRoomPath
import app.api.requests.ChatRoomsCollection
import app.api.requests.MessageSnapshotListener
import app.api.requests.RoomCollection
import app.character.CharacterRepository
import app.chat.ChatMessage
import app.emoji.EmojiUsageTracker
import app.sight.repository.ShareView
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.firebase.firestore.ListenerRegistration
import dc.CursorUtil
import app.model.RoomType
import v4.StringUtils

/**
 * メッセージのリアクション情報を購読するクラス
 */
class ChatMessageManager(private val context: Context, internal val messageInfoView: ShareView,
                         private val addressBookService: AddressBookService, private val chatRoomService: ChatRoomService,
                         internal var message: ChatMessage) {
    private val repository: RoomCollection
    private val pendingMessages = ArrayList<ChatMessage>()
    private val listenerRegistrations = ArrayList<ListenerRegistration>()

    init {
        val cache = CharacterRepository()
        val data = cache.loadByRid(message.rid)
        val chatType = data?.room?.toRoomType()
        // FC_CHAT rooms use ChatRoomsCollection. Any other type uses ChatRoomPath, and so does a
        // rid with no cached data, because chatType is then null.
        repository = if (chatType == RoomType.FC_CHAT) {
            ChatRoomsCollection(message.rid)
        } else {
            ChatRoomPath(message.rid)
        }
    }

    /**
     * メッセージ受信を開始する。
     */
    fun startListening() {
        // If a registration already exists, no second listener is added, but the share view is
        // still shown. So calling startListening twice leaves one listener.
        if (listenerRegistrations.isNotEmpty()) {
            messageInfoView.showShare(message, ArrayList())
            return
        }
        val reference = repository.collection().document(message.uuid)
        val registration = reference.addSnapshotListener(MessageSnapshotListener(this, 2))
        listenerRegistrations.add(registration)
        messageInfoView.showShare(message, ArrayList())
    }

    /**
     * メッセージ受信を停止する。
     */
    fun stopListening() {
        // Each registration is removed and the list is cleared, which lets a later startListening
        // register again.
        listenerRegistrations.forEach { it.remove() }
        listenerRegistrations.clear()
    }

    /** リアクションを登録する。 */
    fun addReaction(emoji: ReactionEmojiRealmObject) {
        // オフライン時は何もしない
        if (!ErrorDialogHelper.checkNetworkConnection(context)) {
            // When there is no network the method returns without any message or change.
            return
        }
        // 既に対象のリアクションがある場合は削除する。
        if (message.hasMyReaction(emoji.tag)) {
            // This is a toggle: a tag the user already reacted with is removed. On success only
            // OkCallback runs, so no log event or usage record is made.
            repository.removeReaction(
                    message.uuid, message.getMyChannelId(), emoji.tag,
                    OkCallback
            ) { result: Exception -> messageInfoView.showErrorDialog(result, null) }
        } else {
            // 対象リアクションがない場合は追加し、ログを送信する。
            repository.addReaction(
                    message.uuid, message.getMyChannelId(), emoji.tag,
                    { CursorUtil.logEvent(context, "Chat_Send_Reaction_Emoji", StringUtils.tagOf(emoji.tag)) },
            ) { result: Exception -> messageInfoView.showErrorDialog(result, null) }
            // 最近使ったリアクションを登録する。
            EmojiUsageTracker().recordUsage(emoji)
        }
    }

    /**
     * A shared success callback for reaction removal that prints "ok" to standard output.
     */
    object OkCallback : () -> Unit {
        override fun invoke() {
            print("ok")
        }

    }
}
