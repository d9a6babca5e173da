package com.quanefen.sight.view

import android.view.View
import app.dto.AddressBookCharacter2
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.dto.response.ScheduleUpcoming
import kotlin.jvm.internal.Ref

/**
 * Receives the organiser of an upcoming schedule that was not in the address book: keeps it in
 * [senderRef] and shows the room's schedule reminder for it. Nothing is shown when it was not found.
 */
class ScheduleCharacterCallback(
    private val senderRef: Ref.ObjectRef<AddressBookCharacter2?>,
    private val activity: FirestoreChatRoomActivity,
    private val alert: ScheduleReminderAlert?,
    private val upcoming: ScheduleUpcoming
) : (List<AddressBookCharacter2>) -> Unit {
    override fun invoke(characters: List<AddressBookCharacter2>) {
        val sender = characters.firstOrNull { it.cid == upcoming.cid } ?: return
        senderRef.element = sender
        val alert = alert ?: return
        activity.bindScheduleReminder(alert, upcoming, sender)
        alert.visibility = View.VISIBLE
    }
}

/** The organiser could not be fetched: the schedule reminder stays hidden. */
class ScheduleCharacterErrorCallback(private val alert: ScheduleReminderAlert?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        alert?.visibility = View.GONE
    }
}
