package app.schedule

import app.emoji.EmojiUsageTracker
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.quanefen.sight.common.util.SettingUtil
import android.content.Context
import app.api.requests.ApiClient
import app.api.requests.BaseApiProvider
import app.api.requests.ChatRoomPath
import app.api.requests.ChatroomsTableKey
import app.api.requests.FirestoreClient2
import app.api.requests.RoomCollection
import app.api.requests.UpcomingScheduleRequest
import app.character.CharacterRepository
import app.chat.ChatMessage
import app.chat.ReactionEmojiEntry
import app.data.FirestoreChatMessageListBaseModel.ChatMessageData
import app.error.Stamp
import app.sight.repository.AccountView
import app.sight.repository.ChatPresenter
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.quanefen.sight.dto.response.ScheduleUpcoming
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import model.ChatRoomIcon
import sound.CharacterDetail
import sound.CharacterItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Presenter of a chat room screen: keeps the room's detail and its messages, listens to the
 * room's documents in the chat store and hands every change to the view. Subclasses name the
 * room's collections and the room's own server calls (push setting, leaving, deleting messages).
 */
open class ChatRoomViewModel(
    val context: Context,
    val rid: String,
    val view: AccountView,
) : ChatPresenter {

    val repository: CharacterRepository = CharacterRepository()

    /** The room as stored locally; null until loaded or after the room is cleared. */
    var detail: CharacterDetail? = null

    var leaving = false
    var deleting = false
    var loading = false

    /** The room's messages, oldest first. */
    val messages = ArrayList<ChatMessageData>()

    /** Messages read but not shown yet, oldest first. */
    private val older = ArrayList<ChatMessageData>()
    private var started = false
    private val registrations = ArrayList<ListenerRegistration>()

    private val myCid: String get() = SightApplication.instance.myCharacterId.orEmpty()

    /** The room's document collection, whose "messages" hold the room's messages. */
    open fun createMessageSource(): RoomCollection = ChatRoomPath(rid)

    /** The collection of the current character's rooms. */
    open fun createUserSource(): FirestoreClient2? = ChatroomsTableKey(myCid)

    open fun getRoomId(): String = rid

    /** A group's name; a talk, which has none, takes the other member's name as the room list does. */
    override fun getRoomName(): String? = detail?.room?.groupName?.ifEmpty { view.getAccount(getScheduleSubtitle())?.characterName } ?: ""

    override fun start() = reloadAll()

    open fun reloadAll() {
        loadRoomInfo()
        observeMessages()
        observeSettings()
        observeMembers()
    }

    override fun release() {
        registrations.forEach { it.remove() }
        registrations.clear()
        started = false
        older.clear()
        messages.clear()
    }

    /**
     * Shows the stored room, then reads the character's view of the room (its collection of the
     * character's rooms, under the room's id there) and stores it.
     */
    fun loadRoomInfo() {
        detail = repository.loadByRid(rid)
        view.clearAccount()
        val label = createUserSource()?.getLabel() ?: return
        loading = true
        view.showLoading(true)
        val callback = ChatRoomSnapshotCallback(this)
        createMessageSource().firestore.collection("characters").document(myCid).collection(label).document(getRoomId()).get()
            .addOnSuccessListener { snapshot: DocumentSnapshot? -> callback(snapshot) }
            .addOnFailureListener { _: Exception -> callback(null) }
    }

    /**
     * Listens to the room's messages. The first answer shows the newest page and keeps the older
     * ones for loadPreviousMessages; later answers add, update or remove single messages.
     */
    fun observeMessages() {
        registrations += createMessageSource().collection().addSnapshotListener { snapshot: QuerySnapshot?, error: FirebaseFirestoreException? ->
            if (error != null || snapshot == null) return@addSnapshotListener
            if (!started) {
                started = true
                val all = snapshot.documents.mapNotNull { toMessageItem(it) }.sortedBy { it.message.getCreatedAtNs() }
                val split = maxOf(0, all.size - PAGE_SIZE)
                older.addAll(all.subList(0, split))
                messages.addAll(all.subList(split, all.size))
                view.showAccountDetail(detail, ArrayList(messages))
                markRead()
                return@addSnapshotListener
            }
            for (change in snapshot.documentChanges) {
                val item = toMessageItem(change.document) ?: continue
                when (change.type) {
                    DocumentChange.Type.ADDED -> addMessage(item).also { markRead() }
                    DocumentChange.Type.MODIFIED -> updateReaction(item)
                    DocumentChange.Type.REMOVED -> removeMessage(item)
                }
            }
        }
    }

    /** Tells the server the character has read the room up to now (the room list's unread count). */
    fun markRead() {
        ApiClient.instance.get().requestAsync(
            BaseApiProvider.ApiRequestData<Void?>(
                requestApi = { headers -> SightApplication.instance.firestoreChatService.markRoomsRead(headers, listOf(rid)) },
                onSuccess = null,
                onFailure = null,
                onCompleted = null,
                disablePresetErrorDialog = true,
            )
        )
    }

    /** Keeps the room's push setting switch in step with the stored room. */
    fun observeSettings() {
        view.setAccountEnabled(detail?.room?.pushStatus ?: false)
    }

    /**
     * Shows the room's header (members, icon), and follows the room's members: the view looks them
     * up, and the messages are drawn again with their senders.
     */
    fun observeMembers() {
        view.hideAccount()
        view.showAccountEmpty()
        val source = createMessageSource()
        registrations += source.firestore.collection(source.getCollectionName()).document(source.documentId).addSnapshotListener { snapshot, _ ->
            val cids = (snapshot?.get("memberCids") as? List<*>)?.filterIsInstance<String>() ?: return@addSnapshotListener
            // Once the members are known, a talk's title names the other member.
            view.showAccountChoices(cids) { view.clearAccount(); if (started) view.showAccountDetail(detail, ArrayList(messages)) }
        }
    }

    /** Shows the next older page of the room's messages. */
    override fun loadPreviousMessages() {
        if (loading || older.isEmpty()) return
        val split = maxOf(0, older.size - PAGE_SIZE)
        val page = ArrayList(older.subList(split, older.size))
        older.subList(split, older.size).clear()
        postResult(ChatMessageResult(page))
    }

    fun hideLoading() = view.hideLoading()

    fun finishLoading() {
        loading = false
        view.clearAccount()
        view.hideAccount()
    }

    /** Shows the stored room again. */
    override fun refresh() {
        detail = repository.loadByRid(rid)
        view.clearAccount()
        view.hideAccount()
    }

    fun toMessageItem(message: ChatMessage): ChatMessageData =
        ChatMessageData(message, DATE_KEY.format(Date(message.getCreatedAtMs())))

    private fun toMessageItem(document: DocumentSnapshot): ChatMessageData? = try {
        document.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
            ?.let { toMessageItem(toChatMessage(it)) }
    } catch (e: Exception) {
        null
    }

    fun toChatMessage(response: FirestoreChatMessageResponse): ChatMessage {
        val item = CharacterItem()
        item.message = response.toDto(rid)
        item.reactions = response.reactions.mapIndexed { i, reaction ->
            reaction.toDto().apply {
                messageUUID = item.message.uuid
                displayOrder = i
            }
        }
        return ChatMessage(item)
    }

    fun mapMessages(list: List<FirestoreChatMessageResponse>): ArrayList<ChatMessageData> =
        list.map { toMessageItem(toChatMessage(it)) }.sortedBy { it.message.getCreatedAtNs() }.toCollection(ArrayList())

    /** Puts an older page in front of the messages. */
    fun postResult(result: ChatMessageResult) {
        val known = messages.map { it.message.uuid }.toSet()
        val older = result.messages.filter { it.message.uuid !in known }
        messages.addAll(0, older)
        view.showAccountList(ArrayList(older), detail ?: CharacterDetail(null), messages.firstOrNull()?.message?.uuid ?: "")
    }

    /** Adds a new message, or replaces the one with its uuid. */
    fun addMessage(item: ChatMessageData) {
        val index = messages.indexOfFirst { it.message.uuid == item.message.uuid }
        if (index >= 0) {
            messages[index] = item
        } else {
            messages.add(item)
            messages.sortBy { it.message.getCreatedAtNs() }
        }
        view.showAccountDetail(detail, ArrayList(messages))
    }

    fun updateReaction(item: ChatMessageData) {
        val index = messages.indexOfFirst { it.message.uuid == item.message.uuid }
        if (index < 0) return addMessage(item)
        messages[index] = item
        view.setAccountList(arrayListOf(item), true)
    }

    private fun removeMessage(item: ChatMessageData) {
        older.removeAll { it.message.uuid == item.message.uuid }
        if (messages.removeAll { it.message.uuid == item.message.uuid }) {
            view.showAccountDetail(detail, ArrayList(messages))
        }
    }

    /** Forgets the room locally once it has been left or deleted. */
    fun clearRoomState() {
        release()
        detail = null
    }

    open fun setPushNotification(enabled: Boolean) {
        val room = detail?.room ?: return
        repository.updateFlag(rid, enabled)
        room.pushStatus = enabled
        view.setAccountEnabled(enabled)
    }

    /** Leaves the room; the base room has no server side, so only the local state goes. */
    open fun leaveRoom() {
        clearRoomState()
        repository.removeByRid(rid)
        view.hideAccountList()
    }

    /** Deletes one of the room's messages; rooms that offer it do so through their server call. */
    open fun deleteMessage(message: ChatMessage) {}

    /**
     * Writes a new message of type with text (a stamp: its id as the sub type) to the room; a
     * written message is counted for the day's report and the review request (chat_message_count).
     */
    private fun send(type: String, text: String, subType: String = "") {
        val response = FirestoreChatMessageResponse(cid = myCid, text = text, type = type, subType = subType)
        createMessageSource().collection().document(response.uuid).set(response.toRequest())
            .addOnSuccessListener { SettingUtil.saveInt(SettingUtil.getInt2(0, "chat_message_count") + 1, "chat_message_count") }
            .addOnFailureListener { e: Exception -> view.showAccountError(e, false) }
    }

    // ScheduleListView: the same presenter under the names the room's listeners use.

    override fun getScheduleCount(): Int = detail?.room?.groupMemberCounts ?: 0

    override fun getSchedule(): ChatRoomIcon? =
        detail?.room?.let { ChatRoomIcon(it.groupIconCID, it.groupIconNo) }

    /**
     * Adds the reaction to the message, or takes it back when it is already the character's; an
     * added one counts as used, for the frequently used reactions shown first.
     */
    override fun showScheduleDetail(messageUuid: String?, reaction: ReactionEmojiEntry) {
        val uuid = messageUuid ?: return
        val message = messages.firstOrNull { it.message.uuid == uuid }?.message
        val source = createMessageSource()
        val onFailure: (Exception) -> Unit = { view.showAccountError(it, false) }
        if (message != null && message.hasMyReaction(reaction.tag)) {
            source.removeReaction(uuid, myCid, reaction.tag, {}, onFailure)
        } else {
            source.addReaction(uuid, myCid, reaction.tag, {}, onFailure)
            EmojiUsageTracker().recordUsage(ReactionEmojiRealmObject(reaction.id, reaction.category, reaction.code, reaction.tag, reaction.displayOrder))
        }
    }

    override fun showScheduleEmpty() = view.showAccountEmpty()

    override fun refreshSchedule() = refresh()

    override fun nextSchedule() = loadPreviousMessages()

    /** Sends the typed text as a message. */
    override fun setScheduleTitle(x: String?) {
        if (!x.isNullOrEmpty()) send(TYPE_TEXT, x)
    }

    override fun getScheduleTitle(): String = getRoomName().orEmpty()

    override fun hideSchedule() = release()

    /** Deletes the message (again, when the view retries a failed delete). */
    override fun showScheduleItem(msg: ChatMessage?) {
        if (msg != null) deleteMessage(msg)
    }

    /** For a talk room, the other party's character id. */
    override fun getScheduleSubtitle(): String = detail?.room?.talkMemberCID.orEmpty()

    override fun setScheduleSubtitle(x: String?) {
        detail?.room?.talkMemberCID = x.orEmpty()
    }

    override fun setScheduleBusy(x: Boolean) = setPushNotification(x)

    /** Sends the stamp as a message. */
    override fun showScheduleFilter(x: Stamp?) {
        if (x != null) send(TYPE_STAMP, "", x.id.toString())
    }

    override fun clearSchedule() = clearRoomState()

    /** Asks for the room's next schedule and hands it, with the count of unanswered members, on. */
    override fun showScheduleSlot(id: String?, onUpcoming: (ScheduleUpcoming, Int) -> Unit) {
        val request = UpcomingScheduleRequest(id ?: rid)
        ApiClient.instance.get().requestAsync(
            BaseApiProvider.ApiRequestData<ScheduleUpcomingResponse>(
                requestApi = { headers -> request.request(headers) },
                onSuccess = { response -> response?.let { onUpcoming(it.schedule, it.waitingReplyCount) } },
                onFailure = null,
                onCompleted = null,
                disablePresetErrorDialog = true,
            )
        )
    }

    override fun showScheduleLoading() = leaveRoom()

    companion object {
        const val PAGE_SIZE = 30
        const val TYPE_TEXT = "text"
        const val TYPE_STAMP = "stamp"
        private val DATE_KEY = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    }
}
