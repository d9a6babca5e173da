/*
 * Checks a group chat room's schedules. The room's schedule button opens a list holding only that
 * room's schedules. A schedule created from that list is stored shared into the room, with the
 * room's members invited, and then shows on the room's list.
 */
package com.quanefen.sight.view

import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.row
import com.quanefen.sight.view.VentureSteps.waitFor
import android.view.View
import android.widget.EditText
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ScheduleArea

/** A chat room's schedules, from the room's schedule button, and one planned there. */
@RunWith(RobolectricTestRunner::class)
class ScheduleRoomTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    /** The room's schedule button: its schedule list, loaded once it shows [title]. */
    private fun schedules(room: FirestoreGroupRoomActivity, title: String): ScheduleListActivity {
        // The room's action view opens the schedule list for this room.
        room.actionChatRoomView!!.performClick()
        // Waits for the given title, since the list fills after it opens.
        return VentureSteps.nextScreen<ScheduleListActivity>(room).activity.also { list -> waitFor { row(list, title) != null } }
    }

    @Test
    fun roomListsItsOwnSchedules() {
        val list = schedules(device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java), "Raid Night")
        assertNotNull(row(list, "Raid Night"))
        // Crafting Hour is among my schedules but not this room's, so it must not show here.
        assertNull(row(list, "Crafting Hour"))
    }

    @Test
    fun schedulePlannedInRoomIsListedThere() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        val list = schedules(room, "Raid Night")
        list.findViewById<View>(R.id.btn_create).performClick()
        val settings = VentureSteps.nextScreen<ScheduleSettingsActivity>(list).activity
        settings.findViewById<EditText>(R.id.input_name).setText("Room Plan")
        settings.saveButton!!.performClick()
        waitFor { settings.isFinishing }
        // Shared into the room, with the room's members invited.
        val planned = ScheduleArea.schedules(device.server.state()).schedules.single { it.title == "Room Plan" }
        assertEquals("g-0001", planned.rid)
        assertEquals(setOf("10000001", "30000001", "30000002"), planned.members.keys)
        // Opens the room's list again and waits until the new plan appears.
        assertNotNull(row(schedules(room, "Room Plan"), "Room Plan"))
    }
}
