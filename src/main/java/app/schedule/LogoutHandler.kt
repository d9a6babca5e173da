/*
 * Ends a signed-in session. It closes the ChatRoomStore, signs out of Firebase Auth, removes every
 * Firestore listener on the current store and clears both that store and StateHolder.current. It
 * then deletes four stored settings, reschedules all alarms and, last, clears the owner's session.
 */
package app.schedule

import app.api.requests.ChatRoomStore
import app.alarm.AlarmScheduler
import app.state.StateHolder
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.firestore.ListenerRegistration

class LogoutHandler(private val owner: AnalyticsTracker) : (Void?) -> kotlin.Unit {
    override fun invoke(p1: Void?) {
        val chatRoomStore = ChatRoomStore.get()
        chatRoomStore.close()
        FirebaseProvider.getAuth()?.signOut()
        val current = ChatRoomStore.current
        // A null current store gives an empty map, so the loop does nothing. Each value is cast to
        // ListenerRegistration before it is removed.
        val listenerMap = current?.listeners ?: hashMapOf<Any?, Any?>()
        for (entry in listenerMap.entries) {
            val registration = entry.value as ListenerRegistration
            registration.remove()
        }

        ChatRoomStore.current = null

        StateHolder.current = null
        SettingUtil.remove("address_book_section_status_list")
        SettingUtil.remove("is_open_section_fc")
        SettingUtil.remove("is_open_section_chat")
        SettingUtil.remove("account_blacklist")
        AlarmScheduler()
        AlarmScheduler.rescheduleAllAlarms()
        owner.session.clearSession()
    }
}
