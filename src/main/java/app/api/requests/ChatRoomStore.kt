package app.api.requests

import app.addressbook.StoreChatMembersCoroutine
import app.character.CharacterRepository
import app.data.AppContainer
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatRoomDto
import app.dto.FirestoreChatRoomLocalValueDto
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import sound.ChatRoomItem
import sound.TalkGroupItem

/**
 * The signed-in character's chat rooms as the chat store holds them: the rooms it takes part in
 * (characters/{cid}/chatrooms) and its free company rooms (characters/{cid}/fc-chatroom).
 * [start] follows both for changes, [sync] reads both once; the listener hears every change.
 * Each room comes with its newest message and its unread count (messages of others since the
 * character last read it), and is stored locally, with its members, for the room screens.
 */
class ChatRoomStore private constructor() {

    enum class ChatRoomState { wait, sync }

    /** The same states, under the name the room list screen uses. */
    object State {
        @JvmField
        val wait = ChatRoomState.wait

        @JvmField
        val sync = ChatRoomState.sync
    }

    @Volatile
    var state: ChatRoomState = ChatRoomState.wait

    val status: ChatRoomState
        get() = state

    /** Only one listener is kept; setting another replaces it. */
    @Volatile
    var listener: RequestStateListener? = null

    @Volatile
    var chatRoomList: List<ChatRoomItem> = emptyList()
        private set

    @Volatile
    var talkGroupList: List<TalkGroupItem> = emptyList()
        private set

    /** Room lists are read one at a time, on the main thread, in the order their snapshots came. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val reading = Mutex()

    /** The Firestore instance the running listeners listen to. */
    private var listenedTo: FirebaseFirestore? = null

    /** The running change listeners, by collection path. */
    val listeners = LinkedHashMap<String, ListenerRegistration>()

    /** Sets the state and tells the listener. */
    fun updateState(newState: ChatRoomState) {
        state = newState
        listener?.notifyTalkGroupProgressStatus()
    }

    /** Follows both room collections of the signed-in character; does nothing when signed out or before the chat is set up. */
    fun start() {
        val rooms = roomsOf(CHAT_ROOMS) ?: return
        val fcRooms = roomsOf(FC_ROOMS) ?: return
        synchronized(listeners) {
            // Listeners of a Firestore instance that was terminated since (the launch ends the
            // last one) hear nothing more: they are replaced on the current instance.
            if (listenedTo !== rooms.firestore) {
                for (registration in listeners.values) registration.remove()
                listeners.clear()
                listenedTo = rooms.firestore
            }
            if (!listeners.containsKey(rooms.path)) {
                listeners[rooms.path] = rooms.addSnapshotListener { snapshot, error ->
                    if (error == null && snapshot != null) scope.launch { setRooms(snapshot) }
                }
            }
            if (!listeners.containsKey(fcRooms.path)) {
                listeners[fcRooms.path] = fcRooms.addSnapshotListener { snapshot, error ->
                    if (error == null && snapshot != null) scope.launch { setFcRooms(snapshot) }
                }
            }
        }
    }

    /** Reads both room collections once. The state is sync while reading and wait afterwards. */
    suspend fun sync() {
        val rooms = roomsOf(CHAT_ROOMS) ?: return
        val fcRooms = roomsOf(FC_ROOMS) ?: return
        updateState(ChatRoomState.sync)
        try {
            setRooms(rooms.get().await())
            setFcRooms(fcRooms.get().await())
            listener?.onSuccess()
        } catch (e: Exception) {
            listener?.onError()
        } finally {
            updateState(ChatRoomState.wait)
        }
    }

    /** Empties both room lists. */
    fun clear() {
        chatRoomList = emptyList()
        talkGroupList = emptyList()
    }

    /** Stops following the rooms and empties the lists. */
    fun close() {
        synchronized(listeners) {
            for (registration in listeners.values) registration.remove()
            listeners.clear()
        }
        clear()
        state = ChatRoomState.wait
    }

    /** The character's rooms in the chat store; null while signed out or before the chat's Firebase app is set up. */
    private fun roomsOf(collection: String): CollectionReference? {
        val cid = SightApplication.instance.getSessionId()
        if (cid.isNullOrEmpty() || FirebaseProvider.getChatApp() == null) return null
        return FirebaseProvider.getFirestore().collection(CHARACTERS).document(cid).collection(collection)
    }

    private suspend fun setRooms(snapshot: QuerySnapshot) = reading.withLock {
        val rooms = snapshot.documents.mapNotNull { document ->
            // A document that cannot be read as a room is left out.
            val response = read(document, FirestoreChatRoomResponse::class.java) ?: return@mapNotNull null
            if (response.rid.isEmpty()) response.rid = document.id
            withMessages(response.toDto(), CHAT_ROOMS)
        }
        withContext(Dispatchers.IO) { CharacterRepository().replaceAll(rooms.map { it.room }) }
        chatRoomList = rooms
        listener?.notifyCacheChatRoomDatas()
    }

    private suspend fun setFcRooms(snapshot: QuerySnapshot) = reading.withLock {
        val fcRooms = snapshot.documents.mapNotNull { document ->
            val response = read(document, FcChatRoomResponse::class.java) ?: return@mapNotNull null
            TalkGroupItem().apply {
                fcDetail = response.toFcDetailDto(document.id)
                val room = response.toFirestoreChatRoomDto()
                chatRoom = if (room.rid.isEmpty()) ChatRoomItem().apply { this.room = room } else withMessages(room, FC_CHAT_ROOMS)
            }
        }
        withContext(Dispatchers.IO) {
            AppContainer.getInstance().getDatabase().fcDetailDao().insertTasks(fcRooms.mapNotNull { it.fcDetail })
            CharacterRepository().replaceAll(fcRooms.mapNotNull { it.chatRoom?.room?.takeIf { room -> room.rid.isNotEmpty() } })
        }
        talkGroupList = fcRooms
        listener?.notifyCacheFcChatRoomDatas()
    }

    /**
     * The room with its newest message and the number of others' messages since it was last read;
     * its members (the room's own document) are stored, as the schedule screens read them.
     */
    private suspend fun withMessages(room: FirestoreChatRoomDto, collection: String): ChatRoomItem {
        val members = try {
            read(FirebaseProvider.getFirestore().collection(collection).document(room.rid).get().await(), FirestoreChatMembersResponse::class.java)
        } catch (e: Exception) {
            null
        }
        if (members != null) withContext(Dispatchers.IO) { StoreChatMembersCoroutine(room.rid, members.toDtos(room.rid)).store() }
        val messages: List<FirestoreChatMessageDto> = try {
            FirebaseProvider.getFirestore().collection(collection).document(room.rid).collection(MESSAGES).get().await()
                .documents.mapNotNull { read(it, FirestoreChatMessageResponse::class.java)?.toDto(room.rid) }
        } catch (e: Exception) {
            emptyList()
        }
        val newest = messages.maxByOrNull { it.createdAtNS }
        return ChatRoomItem().apply {
            this.room = room
            currentMessage = newest
            local = FirestoreChatRoomLocalValueDto(
                rid = room.rid,
                relationID = room.relationID,
                myCID = room.myCID,
                unreadCount = messages.count { it.cid != room.myCID && it.createdAtNS > room.lastReadAtNS && it.createdAtNS >= room.joinedAtNS },
                lastCreatedAtNS = newest?.createdAtNS ?: 0L,
            )
        }
    }

    private fun <T> read(document: DocumentSnapshot, type: Class<T>): T? = try {
        document.toObject(type, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val CHARACTERS = "characters"
        private const val CHAT_ROOMS = "chatrooms"
        private const val FC_ROOMS = "fc-chatroom"
        private const val FC_CHAT_ROOMS = "fc-chatrooms"
        private const val MESSAGES = "messages"

        @Volatile
        @JvmField
        var instance: ChatRoomStore? = null

        /** The store in use, if one was made; the same as [instance]. */
        var current: ChatRoomStore?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmStatic
        fun getInstance(): ChatRoomStore = instance ?: synchronized(this) {
            instance ?: ChatRoomStore().also { instance = it }
        }

        @JvmStatic
        fun get(): ChatRoomStore = getInstance()
    }
}
