/*
 * Fetches talk group messages for the provider's pending and known rooms, logging any Exception to
 * Crashlytics. Whether or not the fetch threw, it then tears the provider down and refreshes its
 * subscription.
 */
package app.api.requests

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

suspend fun registerTalkGroupRoomListenerSnapshot(provider: GlobalSnapshotListener) {
    try {
        GlobalSnapshotListener.fetchTalkGroupMessages(
            provider,
            provider.pendingRooms,
            provider.talkGroupRooms,
        )

    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        Firebase.crashlytics.log("getTalkGroupChatRoomMessages: ${e.message}")
    }
    provider.pendingRooms.clear()

    // Success is reported even when the fetch failed and was only logged.
    provider.bootErrorHandler?.onSuccess()
    GlobalSnapshotListener.detach(provider)
    provider.clearCallbacks()
    provider.changeSubscription?.refresh()
}
