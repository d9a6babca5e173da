/*
 * Callbacks for actions on a single chat-room row, each keeping the row position, menu, room item
 * and target value given at creation. Success callbacks write the new value to local storage for
 * the room id and current character id, read the room back and show that record at the same
 * position; if the read returns null they stop without touching the view. Error callbacks pass the
 * exception with the original item and target value to the view so it can retry.
 */
package app.schedule

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import database.AppContainer
import address.book.ScheduleListener
import app.model.DisplayStatus
import sound.ChatRoomItem
import app.ui2.ChatRoomMenu

/**
 * Refreshes the whole view on change or reset, but not on clear.
 */
class QueryRefreshListener(private val query: ChatNetworkMonitor) : ScheduleListener {
    override fun onChanged() {
        query.view.onRefresh()
    }

    override fun onCleared() {}
    override fun onReset() { query.view.onRefresh() }
}

class ChatStatusUpdater(private val position: Int, private val menu: ChatRoomMenu, private val element: ChatRoomItem, private val status: DisplayStatus, private val query: ChatNetworkMonitor) : () -> Unit {
    override fun invoke() {
        // Stores status.raw rather than the DisplayStatus itself, keyed by room and current
        // character.
        AppContainer.getInstance().component().widgetRelationRepository().saveRelation(element.room.rid, status.raw, SightApplication.instance.getMyCharacterId())
        // Read the room back so the view gets the stored state
        val record: ChatRoomItem = AppContainer.getInstance().component().recordLookup().fetchRoom(element.room.rid, SightApplication.instance.getMyCharacterId()) ?: return
        query.view.showItem(record, menu, position)
    }

}

/**
 * Receives the status it tried to apply, so the view can offer the same change again.
 */
class DisplayStatusErrorHandler(private val position: Int, private val menu: ChatRoomMenu, private val value: ChatRoomItem, private val status: DisplayStatus, private val query: ChatNetworkMonitor) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        query.view.showItemError(e, value, status, menu, position)
    }

}

/**
 * The response content is not read; any invocation stores notifyOn as the room's flag.
 */
class NotificationSetSuccess(private val position: Int, private val menu: ChatRoomMenu, private val value: ChatRoomItem, private val query: ChatNetworkMonitor, private val notifyOn: Boolean) : (FirestoreChatSetPushNotificationResponse?) -> Unit {
    override fun invoke(response: FirestoreChatSetPushNotificationResponse?) {
        AppContainer.getInstance().component().widgetRelationRepository().setRelationFlag(value.room.rid, SightApplication.instance.getMyCharacterId(), notifyOn)
        val record: ChatRoomItem = AppContainer.getInstance().component().recordLookup().fetchRoom(value.room.rid, SightApplication.instance.getMyCharacterId()) ?: return
        query.view.showNotificationItem(record, menu, position)
    }

}

class NotificationSetError(private val position: Int, private val menu: ChatRoomMenu, private val item: ChatRoomItem, private val query: ChatNetworkMonitor, private val status: Boolean) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        query.view.showItemRetry(e, item, status, menu, position)
    }

}

/**
 * Does the same as NotificationSetSuccess, storing flag and showing the re-read record.
 */
class NotificationRefreshSuccess(private val position: Int, private val menu: ChatRoomMenu, private val item: ChatRoomItem, private val query: ChatNetworkMonitor, private val flag: Boolean) : (FirestoreChatSetPushNotificationResponse?) -> Unit {
    override fun invoke(response: FirestoreChatSetPushNotificationResponse?) {
        AppContainer.getInstance().component().widgetRelationRepository().setRelationFlag(item.room.rid, SightApplication.instance.getMyCharacterId(), flag)
        val record: ChatRoomItem = AppContainer.getInstance().component().recordLookup().fetchRoom(item.room.rid, SightApplication.instance.getMyCharacterId()) ?: return
        query.view.showNotificationItem(record, menu, position)
    }

}

/**
 * Like NotificationSetError, hands notifyOn back to showItemRetry with the item.
 */
class NotificationRefreshError(private val position: Int, private val menu: ChatRoomMenu, private val item: ChatRoomItem, private val query: ChatNetworkMonitor, private val notifyOn: Boolean) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        query.view.showItemRetry(e, item, notifyOn, menu, position)
    }
}
