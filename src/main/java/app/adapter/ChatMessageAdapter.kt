/*
 * Turns a list of chat message entries into RecyclerView rows, using four layouts: system notices,
 * date headers, and two bubble layouts chosen by whether a message's channel id equals the user's
 * own channel id. setMessages replaces the items and then walks them in order, comparing each
 * message with the one before it. That pass rebuilds a per-uuid map of bubble states and, from the
 * room's last-read time, finds the row that shows the already-read line. onBindViewHolder reads
 * that map, the highlight index and the toggled key list, and builds a fresh row binder on every
 * bind. toggleReactions flips a message's key and redraws every row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.chat.ChatMessage
import i6.MessageType
import app.chat.row.ChatMessageViewHolder
import app.chat.row.ChatRowLongClickListener
import app.chat.row.ChatRowView
import app.chat.row.LongClickDispatcher
import app.chat.viewholder.PartnerMessageViewHolder
import app.chat.viewholder.SystemMessageViewHolder
import app.data.FirestoreChatMessageListBaseModel
import app.dto.AddressBookCharacter2
import app.dto.FirestoreChatRoomDto
import app.ui2.MessageMenu
import app.ui2.SpanTouchMovement
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * メッセージリストのアダプター
 */
class ChatMessageAdapter(
    private val context: Context,
    private val listRowListener: ChatRowListener,
    private val linkMovementListener: SpanTouchMovement.LinkClickListener,
    private val chatRoomType: String
) : BaseListAdapter(ArrayList()) {
    /**
     * Callbacks handed to the row binders; the adapter itself calls only findUser, while building
     * bubble states, to turn a message's channel id into its author.
     */
    interface ChatRowListener {
        fun onLinkClick(url: String) // リンクをクリックした
        fun onMessageQuote(message: ChatMessage, author: AddressBookCharacter2?) // メニュー:引用
        fun onMessageMention(message: ChatMessage, author: AddressBookCharacter2?) // メニュー:メンション
        fun onMessageRecall(message: ChatMessage, author: AddressBookCharacter2?) // メニュー:取り消し
        fun onMessageCopy(message: ChatMessage) // メニュー:メッセージのコピー
        fun onMessageDelete(message: ChatMessage) // メニュー:自分だけ削除
        fun onUserBlock(other: AddressBookCharacter2?) // メニュー:ブロック
        fun onUserIconClick(other: AddressBookCharacter2?) // ユーザーアイコンをタップ
        fun onUserClick(other: AddressBookCharacter2?) // ユーザー名をタップ
        fun onItemMenu(anchor: View, status: MessageMenu.MessageMenuStatus) // メッセージをタップした 引数は必要な変数の入ったオブジェクト
        fun findUser(channelId: String): AddressBookCharacter2?
        fun onCharacterNotFound(characterId: String) // 送信者が見つからない
        fun onCharacterImageTouch(view: View, event: MotionEvent, message: ChatMessage): Boolean // 送信者の画像に触れた
        fun onCharacterTouch(character: AddressBookCharacter2) // 送信者の画像に触れた
        fun onRowTouched(sender: AddressBookCharacter2?) // 自分の画像に触れた
        fun onOpenMessage(message: ChatMessage) // 吹き出しをタップ
        fun onReactionClick(message: ChatMessage) // リアクションをタップ
        fun onCharacterDispatch(character: AddressBookCharacter2?) // メニュー:ブロックの切り替え
        fun onCharacterRefresh(character: AddressBookCharacter2?) // メニュー:お気に入りの切り替え
        fun onMessageProceed(message: ChatMessage) // メニュー:報告
        fun onReactionsToggled(message: ChatMessage, author: AddressBookCharacter2?) // The row's reaction details were shown or hidden
    }

    /**
     * While this is null, setMessages finds no highlight row and onBindViewHolder draws no
     * already-read line.
     */
    var room: FirestoreChatRoomDto? = null // 前後の差を比較する際に参照するルーム情報 取得前はnull
    /**
     * Index of the row that gets the already-read line; 0 means none, so the first row can never
     * be highlighted.
     */
    var highlightPosition = 0 // 直前の既読マーク表示用
    /**
     * Once a highlight match is found, this is pinned to the room's lastReadAtNS, and later
     * setMessages calls compare against it instead of the room's current value; 0 means not pinned
     * yet.
     */
    var lastMessageTime = 0L

    /**
     * Keyed by message uuid, filled by updateMessageState and cleared at the start of each
     * setMessages; a duplicate uuid overwrites the earlier entry, and a missing entry binds as no
     * author with the name hidden.
     */
    private val bubbleStates = LinkedHashMap<String, BubbleState>()
    private val localSaveThreshold = SightDataCache.getIndex("CHAT_LOG_LOCAL_SAVE_MAX")
    private val myCharacterId: String = SightApplication.instance.getMyCharacterId() // 自分のキャラクターID
    /**
     * Holds messageKey strings; toggleReactions adds or removes them, and each bind passes
     * membership to the row.
     */
    private val readMessageKeys = ArrayList<String>()

    // メッセージの処理　吹き出しの種類を判断する
    override fun getItemViewType(position: Int): Int {
        // Every item must be a ChatMessageData, or this cast throws.
        val entry = items[position] as FirestoreChatMessageListBaseModel.ChatMessageData
        val message = entry.message

        // 共通パーツ
        val messageType = MessageType.lookup(message.type)
        when (messageType){
            MessageType.SYSTEM ->
                return VIEW_TYPE_SYSTEM_MESSAGE
            MessageType.DATELINE ->
                return VIEW_TYPE_DATELINE
            else -> {}
        }
        // 自分か相手かで吹き出しが変わる
        return if (message.getChannelId() == message.getMyChannelId()) VIEW_TYPE_SELF else VIEW_TYPE_OTHER
    }

    /**
     * HolderがBindされる際
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageHolder = holder as MessageViewHolder
        val entry = items[position] as FirestoreChatMessageListBaseModel.ChatMessageData
        val message = entry.message

        // A row is highlighted only if all four checks pass; for example, highlightPosition 5 with
        // a room set and 10 items highlights row 5 alone.
        val highlightMessage = highlightPosition > 0 && room != null && highlightPosition < items.size && highlightPosition == position

        val messageType = MessageType.lookup(message.type)
        when (messageType){
            MessageType.SYSTEM -> {
                // The system row wrapper is built anew on each bind from the cached row layout.
                val viewHolder = SystemMessageViewHolder(messageHolder.rowLayout)
                viewHolder.systemMessageText.text = message.text
                viewHolder.alreadyReadLine.visibility = if (highlightMessage) VISIBLE else GONE
                return
            }
            MessageType.DATELINE -> {
                (messageHolder.rowLayout.findViewById<View>(R.id.txt_header) as TextView).text = entry.key
                return
            }
            else -> { }
        }

        // A message with no stored state falls back to a null author and a hidden sender name.
        val state = bubbleStates[message.uuid]
        val author = state?.author
        val showSenderName = state?.showSenderName ?: false

        // Messages from another channel, which use the other-party layout, bind through
        // ChatRowView.
        if (message.getChannelId() != message.getMyChannelId()) {
            val p= ChatRowView(
                context,
                listRowListener,
                linkMovementListener,
                app.chat.viewholder.MessageViewHolder(messageHolder.rowLayout),
                chatRoomType,
                message,
                author,
                showSenderName,
                readMessageKeys.contains(messageKey(message)),
                highlightMessage
            )
            p.bind()
            // The listener is set after bind and replaces whatever the recycled view held before.
            p.binding.messageLayout.setOnLongClickListener(LongClickDispatcher(p, 0))
        } else {
            val row = ChatMessageViewHolder(
                context,
                listRowListener,
                linkMovementListener,
                PartnerMessageViewHolder(messageHolder.rowLayout),
                message,
                entry.key,
                room,
                author,
                showSenderName,
                readMessageKeys.contains(messageKey(message)),
                highlightMessage
            )
            row.bind()
            // When the binder has no sender, the method returns before setting a long-click
            // listener on this bind.
            row.sender ?: return
            row.binding.messageLayout.setOnLongClickListener(
                ChatRowLongClickListener(row)
            )
        }
    }

    /**
     * Flips whether [message]'s row shows its reaction details; the rows read this when they bind.
     */
    fun toggleReactions(message: ChatMessage) {
        val key = messageKey(message)
        // remove returns false when the key is absent, so one call adds it and the next removes
        // it; the key list works like a set.
        if (!readMessageKeys.remove(key)) readMessageKeys.add(key)
        // Every row rebinds and reads its key's new membership.
        notifyDataSetChanged()
    }

    /**
     * Viewが最初に作られる際
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // Any unknown view type falls back to the system layout.
        val view = when (viewType) {
            VIEW_TYPE_SELF -> {
                LayoutInflater.from(context).inflate(R.layout.row_chat_message_list_self, parent, false)
            }
            VIEW_TYPE_SYSTEM_MESSAGE -> {
                // システム通知
                LayoutInflater.from(context).inflate(R.layout.row_chat_message_list_system, parent, false)
            }
            VIEW_TYPE_DATELINE -> {
                LayoutInflater.from(context).inflate(R.layout.row_message_list_date, parent, false)
            }
            VIEW_TYPE_OTHER -> {
                LayoutInflater.from(context).inflate(R.layout.row_chat_message_list_other, parent, false)
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.row_chat_message_list_system, parent, false)
            }
        }
        // Every inflated layout must contain R.id.layout_row, because the holder looks it up.
        return MessageViewHolder(view)
    }

    fun reloadMessages() {
        // An empty list returns without notifying the view.
        if (items.isEmpty())
            return

        // キャストしてチェックする
        if (items.all { it is FirestoreChatMessageListBaseModel.ChatMessageData })
            // The same list instance is passed back, so setMessages skips its clear and addAll and
            // only rebuilds states; if any other item type is present, the list is emptied
            // instead.
            setMessages(items as MutableList<FirestoreChatMessageListBaseModel.ChatMessageData>, true)
        else
            setMessages(ArrayList(),true)
    }

    fun setMessages(messageList: List<FirestoreChatMessageListBaseModel.ChatMessageData>, inBackground: Boolean) {
        items.apply {
            // An identity check: clearing when messageList is items itself would also empty the
            // source before addAll.
            if (this@ChatMessageAdapter.items !== messageList) {
                clear()
                addAll(messageList)
            }
            // Bubble states and the highlight index are reset on every call, so they reflect only
            // this pass.
            bubbleStates.clear()
            highlightPosition = 0

            var prevEntry: FirestoreChatMessageListBaseModel.ChatMessageData? = null // 直前のメッセージ

            for ((i, entry) in messageList.withIndex()) {
                // 吹き出しの表示状態を決める
                updateMessageState(entry, prevEntry)

                // 前後の日付チェック
                room?.let { room ->
                    if (inBackground) return@let

                    val timeToCompare = if (lastMessageTime != 0L) {
                        lastMessageTime
                    } else {
                        room.lastReadAtNS
                    }

                    // The match must be exact to the nanosecond; with lastReadAtNS 1000 matching
                    // index 3 of 8 messages, row 3 is highlighted, but a match at index 7 (the
                    // last) resets it to 0. If several messages match, the last one wins.
                    if (timeToCompare == entry.message.getCreatedAtNs()) {
                        highlightPosition = i
                        // 最後の既読線は表示しない
                        if (i == messageList.lastIndex) {
                            highlightPosition = 0
                        }

                        // Pins the compared time so later reloads keep the same line even if the
                        // room's last-read time moves.
                        if (lastMessageTime == 0L)
                                lastMessageTime = room.lastReadAtNS
                    }
                }

                prevEntry = entry
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Decides whether a bubble shows its sender's name by looking at the message before it. For
     * channels A, A, B in a row, the results are true, false, true; a message that follows
     * nothing, a date line or a system notice always shows the name.
     */
    fun updateMessageState(
        currentMessage: FirestoreChatMessageListBaseModel.ChatMessageData,
        previous: FirestoreChatMessageListBaseModel.ChatMessageData?
    ) {
        // システムメッセージ・日付変更線などの吹き出し以外の種類は対象外
        if (MessageType.lookup(currentMessage.message.type).ordinal !in listOf(0, 1, 3, 4, 5)){
            return
        }
        // The user lookup runs once for each eligible message on every setMessages.
        val author = listRowListener.findUser(currentMessage.message.getChannelId())

        if (previous == null || MessageType.lookup(previous.message.type) == MessageType.DATELINE) {
            bubbleStates[currentMessage.message.uuid] = BubbleState(author = author, showSenderName = true)
            return
        }
        if (MessageType.lookup(previous.message.type) == MessageType.SYSTEM){
            bubbleStates[currentMessage.message.uuid] = BubbleState(author = author, showSenderName = true)
            return
        }
        if (MessageType.lookup(previous.message.type).ordinal !in listOf(0, 1, 3, 4, 5)){
            // When the previous message's type is outside the list, no state is stored, so the
            // bind hides the name and passes no author.
            return
        }

        // かたまり表示 送信者が異なる場合
        val showNameBlock = currentMessage.message.getChannelId() != previous.message.getChannelId()
        bubbleStates[currentMessage.message.uuid] = BubbleState(author = author, showSenderName = showNameBlock)
    }

    /**
     * Caches only the layout_row view; the row binders wrap it anew on each bind.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val rowLayout: View

        init {
            rowLayout = itemView.findViewById(R.id.layout_row)
        }
    }

    /**
     * The author and name visibility stored for each message by uuid.
     */
    private class BubbleState(
        val author: AddressBookCharacter2?,
        val showSenderName: Boolean
    )

    companion object {
        // 吹き出しの種類（リストに並ぶUIのデザインの種類、かたまり表示とか）
        private const val VIEW_TYPE_SYSTEM_MESSAGE = 0 // システムメッセージ（文字のみ）
        private const val VIEW_TYPE_SELF = 1 // 自分が送ったチャット
        private const val VIEW_TYPE_OTHER = 2 // 相手が送ったチャット
        private const val VIEW_TYPE_DATELINE = 4 // 日付変更線

        /**
         * Joins four ids with underscores; for example, rid r, channel c, own channel m and uuid u
         * give r_c_m_u.
         */
        private fun messageKey(message: ChatMessage): String {
            return message.rid + "_" + message.getChannelId() + "_" + message.getMyChannelId() + "_" + message.uuid
        }
    }
}
