package app.api.requests

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import kotlinx.coroutines.tasks.await
import sound.ChatRoomItem
import sound.TalkGroupItem

/**
 * The signed-in character's chat rooms as the chat store holds them: the rooms it takes part in
 * (characters/{cid}/chatrooms) and its free company rooms (characters/{cid}/fc-chatroom).
 * [start] follows both for changes, [sync] reads both once; the listener hears every change.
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

    /** The running change listeners, by collection path. */
    val listeners = LinkedHashMap<String, ListenerRegistration>()

    /** Sets the state and tells the listener. */
    fun updateState(newState: ChatRoomState) {
        state = newState
        listener?.notifyTalkGroupProgressStatus()
    }

    /** Follows both room collections of the signed-in character; does nothing when signed out. */
    fun start() {
        val rooms = roomsOf(CHAT_ROOMS) ?: return
        val fcRooms = roomsOf(FC_ROOMS) ?: return
        synchronized(listeners) {
            if (!listeners.containsKey(rooms.path)) {
                listeners[rooms.path] = rooms.addSnapshotListener { snapshot, error ->
                    if (error == null && snapshot != null) setRooms(snapshot)
                }
            }
            if (!listeners.containsKey(fcRooms.path)) {
                listeners[fcRooms.path] = fcRooms.addSnapshotListener { snapshot, error ->
                    if (error == null && snapshot != null) setFcRooms(snapshot)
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

    private fun roomsOf(collection: String): CollectionReference? {
        val cid = SightApplication.instance.getSessionId()
        if (cid.isNullOrEmpty()) return null
        return FirebaseProvider.getFirestore().collection(CHARACTERS).document(cid).collection(collection)
    }

    private fun setRooms(snapshot: QuerySnapshot) {
        chatRoomList = snapshot.documents.mapNotNull { document ->
            // A document that cannot be read as a room is left out.
            val response = read(document, FirestoreChatRoomResponse::class.java) ?: return@mapNotNull null
            if (response.rid.isEmpty()) response.rid = document.id
            ChatRoomItem().apply { room = response.toDto() }
        }
        listener?.notifyCacheChatRoomDatas()
    }

    private fun setFcRooms(snapshot: QuerySnapshot) {
        talkGroupList = snapshot.documents.mapNotNull { document ->
            val response = read(document, FcChatRoomResponse::class.java) ?: return@mapNotNull null
            TalkGroupItem().apply {
                fcDetail = response.toFcDetailDto(document.id)
                chatRoom = ChatRoomItem().apply { room = response.toFirestoreChatRoomDto() }
            }
        }
        listener?.notifyCacheFcChatRoomDatas()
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
