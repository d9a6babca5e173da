/*
 * Builds the chat room lists a screen shows from the shared ChatRoomStore singleton. The view
 * model registers itself as the store's listener when it is built and turns the store's callbacks
 * into the rooms, fcRooms and syncState LiveData. Before a list is published, system messages get
 * their member names resolved through the address book. Rooms are ordered as active rooms, then
 * pinned and then regular rooms without activity. Hidden inactive rooms are appended only while
 * isFilterActive is set; otherwise they are only counted in roomCount.
 */
package widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.requests.ChatRoomStore
import app.api.requests.RequestStateListener
import app.dto.FirestoreChatMessageDto
import app.dto.parseMemberList
import app.dto.storeMemberList
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import app.model.DisplayStatus
import i6.MessageType
import kotlinx.coroutines.launch
import sound.ChatRoomItem
import sound.TalkGroupItem
import v4.StringUtils

class ChatRoomListViewModel() : AddressBookViewModel(), RequestStateListener {
    private object Sorting {
        /**
         * Calls compareLong with right first, so the order is the reverse of compareLong's; if
         * compareLong is ascending, the larger lastActivity comes first.
         */
        internal class LastActivityComparator : Comparator<ChatRoomItem> {
            override fun compare(left: ChatRoomItem, right: ChatRoomItem): Int {
                return StringUtils.compareLong(right.room.lastActivity, left.room.lastActivity)
            }
        }

        internal class RoomKeyFallbackComparator(
                val primary: Comparator<ChatRoomItem>
        ) : Comparator<ChatRoomItem> {
            /**
             * Breaks ties of primary by the last message's createdAtNS, also right first. A room
             * without a message counts as 0.
             */
            override fun compare(left: ChatRoomItem, right: ChatRoomItem): Int {
                return primary.compare(left, right).let {
                    if (it == 0) {
                        StringUtils.compareLong(
                                right.chatMessage?.createdAtNS ?: 0,
                                left.chatMessage?.createdAtNS ?: 0
                        )
                    } else {
                        it
                    }
                }
            }
        }
    }

    val rooms = MutableLiveData<List<ChatRoomItem>>()
    val fcRooms = MutableLiveData<List<TalkGroupItem>>()
    val syncState = MutableLiveData<ChatRoomStore.ChatRoomState>()
    var isFilterActive = false
    /**
     * Number of hidden inactive rooms left out of rooms while the filter is off; 0 when they are
     * included.
     */
    var roomCount = 0

    /** Set before [loadRooms] to read the rooms from the server again instead of the store's copy. */
    var forceRefresh = false

    /** Follows the character's rooms and publishes the store's current sync state. */
    fun startObserving() {
        ChatRoomStore.getInstance().start()
        notifyTalkGroupProgressStatus()
    }

    /** Publishes the stored rooms; with [forceRefresh] they are read from the server first. */
    fun loadRooms() {
        if (!forceRefresh) {
            notifyCacheChatRoomDatas()
            return
        }
        // Reset before syncing so the next loadRooms reads the cache again. The synced data is not
        // published here but through this object's listener callbacks, which the store reaches
        // through the registration in init.
        forceRefresh = false
        viewModelScope.launch { ChatRoomStore.getInstance().sync() }
    }

    /** Publishes the stored FC rooms. */
    fun loadFcRooms() = notifyCacheFcChatRoomDatas()

    init {
        // The store holds a single listener, so a newer instance replaces an older one; onCleared
        // depends on this.
        ChatRoomStore.getInstance().listener = this
    }

    override fun notifyTalkGroupProgressStatus() {
        // Runs on viewModelScope's main-thread dispatcher, where LiveData.value must be set,
        // whichever thread calls this.
        viewModelScope.launch {
            syncState.value = ChatRoomStore.getInstance().state
        }
    }

    override fun notifyCacheChatRoomDatas() {
        viewModelScope.launch {
            ChatRoomStore.getInstance().chatRoomList.let {
                // Member names are filled in first, so the published items already carry them.
                it.forEach { item ->
                    item.chatMessage?.let { message -> updateRoomMembers(message) }
                }
                // Each stage appends to the previous one. For example, B (activity 9), A (5),
                // pinned C (0), regular D (0) and hidden E (0) give B, A, C, D, and E only with
                // the filter on. Active rooms are taken whatever their display status.
                it.filter { item ->
                    item.room.lastActivity > 0
                }.let { active ->
                    it.lastActivityChatRooms(active)
                }.let { sorted ->
                    it.filter { visible ->
                        visible.room.toDisplayStatus() == DisplayStatus.HIDE && visible.room.lastActivity <= 0
                    }.let { hidden ->
                        Sorting.LastActivityComparator().let { rooms ->
                            hidden.sortedWith(
                                    Sorting.RoomKeyFallbackComparator(rooms)
                            )
                        }
                    }.let { hidden ->
                        // Hidden rooms are only listed while the filter is active
                        if (!isFilterActive) {
                            roomCount = hidden.size
                            sorted
                        } else {
                            roomCount = 0
                            sorted + hidden
                        }
                    }
                }.let {
                    rooms.value = it
                }
            }
        }
    }

    override fun notifyCacheFcChatRoomDatas() {
        viewModelScope.launch {
            fcRooms.value = ChatRoomStore.getInstance().talkGroupList.also {
                // Same name resolution as for rooms, through each talk group's room message; the
                // list is published in store order.
                it.forEach { item ->
                    item.chatRoom?.chatMessage?.let { message -> updateRoomMembers(message) }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Detach only if still registered, because a newer instance may already have replaced this
        // one as listener.
        if (ChatRoomStore.getInstance().listener === this) {
            ChatRoomStore.getInstance().listener = null
        }
    }

    // Active rooms first, then pinned and regular rooms without activity
    private fun List<ChatRoomItem>.lastActivityChatRooms(active: List<ChatRoomItem>): List<ChatRoomItem> {
        // The order of these two calls fixes the output: pinned rooms come right after the active
        // ones, and regular rooms come after those.
        return primaryPinnedRooms(
                Sorting.LastActivityComparator().let { rooms ->
                    active.sortedWith(
                            Sorting.RoomKeyFallbackComparator(rooms)
                    )
                }
        ).let {
            primaryRegularRooms(it)
        }
    }

    private fun List<ChatRoomItem>.primaryRegularRooms(
            lastActivityChatRooms: List<ChatRoomItem>
    ): List<ChatRoomItem> {
        // Only inactive rooms are taken here, because active NONE rooms are already in
        // lastActivityChatRooms; this way none appears twice.
        return filter {
            it.room.toDisplayStatus() == DisplayStatus.NONE && it.room.lastActivity <= 0
        }.let {
            Sorting.LastActivityComparator().let { rooms ->
                it.sortedWith(
                        Sorting.RoomKeyFallbackComparator(rooms)
                )
            }
        }.let {
            lastActivityChatRooms + it
        }
    }

    private fun List<ChatRoomItem>.primaryPinnedRooms(
            lastActivityChatRooms: List<ChatRoomItem>
    ): List<ChatRoomItem> {
        return filter {
            it.room.toDisplayStatus() == DisplayStatus.PINNED && it.room.lastActivity <= 0
        }.let {
            Sorting.LastActivityComparator().let { rooms ->
                it.sortedWith(
                        Sorting.RoomKeyFallbackComparator(rooms)
                )
            }
        }.let {
            lastActivityChatRooms + it
        }
    }

    private fun updateRoomMembers(chatMessage: FirestoreChatMessageDto) {
        // Only system messages are rewritten; other types are left as they are.
        if (MessageType.fromCode(chatMessage.type) != MessageType.SYSTEM) {
            return
        }

        // Names that findMember can't resolve are dropped.
        chatMessage.parseMemberList().mapNotNull {
            findMember(it)
        }.map {
            // Blocked members are shown with a masked name
            if (!it.isBlockedOrBlackList()) {
                it.characterName
            } else {
                ResourceUtil.formatString(
                        SightApplication.instance.context,
                        "common_mask_character",
                        null
                )
            }
        }.toMutableList().also {
            // This return leaves updateRoomMembers, not just the lambda, so a message whose
            // members all fail to resolve is left untouched.
            if (it.isEmpty()) {
                return
            }

            chatMessage.storeMemberList(ArrayList(it))
        }
    }
}
