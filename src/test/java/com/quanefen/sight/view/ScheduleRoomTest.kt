package com.quanefen.sight.view

import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.row
import com.quanefen.sight.view.VentureSteps.waitFor
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P2: a chat room's schedules, from the room's schedule button. */
@RunWith(RobolectricTestRunner::class)
class ScheduleRoomTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    @Test
    fun roomListsItsOwnSchedules() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        room.actionChatRoomView!!.performClick()
        val list = VentureSteps.nextScreen<ScheduleListActivity>(room).activity
        waitFor { row(list, "Raid Night") != null }
        assertNotNull(row(list, "Raid Night"))
        assertNull(row(list, "Crafting Hour"))
    }
}
