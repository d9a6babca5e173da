package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat room list (R1-R5). */
@RunWith(RobolectricTestRunner::class)
class ChatRoomListTest {
    @get:Rule
    val device = DeviceRule()

    /** R1: rooms newest message first, each with its last message and unread badge; the FC row offers its master to open the FC chat. */
    @Test
    fun listsRoomsByLastMessage() {
        val list = device.chatList()
        assertEquals(list.getString(R.string.m011_title), list.titleText.text.toString())
        val rows = list.rooms()
        assertEquals(listOf("Stand Party", "Eve Friend"), rows.map { it.text(R.id.txt_chat_room_name) })
        assertEquals("Party message 34", rows[0].text(R.id.txt_last_chat))
        assertEquals("2", rows[0].text(R.id.txt_unread_messages_count))
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.txt_unread_messages_count).visibility)
        val fc = list.findViewById<View>(R.id.layout_fc_chat_list)
        assertEquals("Stand Company", fc.text(R.id.txt_chat_room_name))
        assertEquals(list.getString(R.string.blank_message_fc_master), fc.text(R.id.txt_last_chat))
    }
}
