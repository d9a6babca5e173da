package com.quanefen.sight.view

import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ChatArea

/** A chat room's messages (R10-R15). */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    /** R10: a group room shows its newest page, the older ones at the top, and a message another member writes while it is open; it is then read. */
    @Test
    fun readsAndReceivesMessages() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        assertEquals(30, room.messageListAdapter.items.size)
        assertEquals("Party message 34", room.messageText(29))
        room.messageListView.scrollListener!!.onTopReached()
        repeat(10) { StartRunner.idle() }
        assertEquals(ChatArea.GROUP_HISTORY + 1, room.messageListAdapter.items.size)
        ChatArea.postMessage(device.server.state(), "chatrooms", "g-0001", "30000002", "Eve is here")
        repeat(10) { StartRunner.idle() }
        assertEquals("Eve is here", room.messageText(ChatArea.GROUP_HISTORY + 1))
        // The room is read up to the new message.
        val read = device.myRoom("g-0001")!!["lastReadAt"] as Timestamp
        assertTrue(read >= device.room("g-0001")!!["lastMessageAt"] as Timestamp)
    }

    /** R11: the typed text and a tapped stamp are written to the room as the character's messages, and shown last. */
    @Test
    fun sendsTextAndStamp() {
        val room = device.chatList().openRoom("Eve Friend", FirestoreTalkRoomActivity::class.java)
        room.inputMessage.setText("See you at eight")
        room.findViewById<View>(R.id.btn_send_message).performClick()
        repeat(10) { StartRunner.idle() }
        assertEquals("See you at eight", room.messageText(2))
        room.findViewById<View>(R.id.btn_chat_stamp).performClick()
        repeat(10) { StartRunner.idle() }
        room.stampSelectorView.layoutFully()
        val stamps = (room.stampSelectorView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<GridView>(R.id.expandable_stamp_list))
        stamps.layoutFully()
        stamps.getChildAt(0).findViewById<View>(R.id.img_stamp).performClick()
        val preview = room.findViewById<View>(R.id.img_stamp_preview)
        assertEquals(View.VISIBLE, preview.visibility)
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        repeat(10) { StartRunner.idle() }
        val sent = device.messages("t-0001").maxByOrNull { it["createdAt"] as Timestamp }!!
        assertEquals("stamp", sent["type"])
        assertEquals("10000001", sent["cid"])
        assertEquals(4, room.messageListAdapter.items.size)
    }
}
