/*
 * Callback for a loaded character list. It stores the first character into a shared reference and,
 * when one exists, binds it with the upcoming schedule into the reminder alert and makes the alert
 * visible.
 */
package com.quanefen.sight.view

import android.view.View
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.dto.response.ScheduleUpcoming
import kotlin.jvm.internal.Ref

class FirstCharacterAlertCallback(
    val ref: Ref.ObjectRef<AddressBookCharacter?>,
    val activity: FirestoreChatRoomActivity,
    val alert: ScheduleReminderAlert?,
    val upcoming: ScheduleUpcoming
) : (List<AddressBookCharacter>) -> Unit {

    override fun invoke(characterDtos: List<AddressBookCharacter>) {
        val first = characterDtos.firstOrNull()
        // The reference is written even for an empty list, so holders of the ref then see null.
        ref.element = first
        val character = first ?: return
        // This line is reached only when a character exists, and the alert must be non-null at
        // that point.
        val reminderAlert = alert!!
        activity.bindScheduleReminder(reminderAlert, upcoming, character)
        reminderAlert.visibility = View.VISIBLE
    }
}
