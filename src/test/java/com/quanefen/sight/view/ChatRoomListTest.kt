package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import androidx.appcompat.app.AlertDialog
import app.dto.FirestoreChatRoomDto
import com.quanefen.sight.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat room list. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomListTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    /** Rooms newest message first, each with its last message and unread badge; the FC row offers its master to open the FC chat. */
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

    /** A pinned room goes first; a hidden room leaves the list for the hidden rooms' row, which lists it again. */
    @Test
    fun pinsAndHidesRooms() {
        val list = device.chatList()
        list.choose("Eve Friend", R.id.pin)
        assertEquals(listOf("Eve Friend", "Stand Party"), list.roomNames())
        assertEquals("pinned", device.myRoom("t-0001")!!["displayStatus"])
        list.choose("Eve Friend", R.id.invisible)
        assertEquals(listOf("Stand Party"), list.roomNames())
        val hidden = list.findViewById<View>(R.id.layout_hidden_rooms)
        assertEquals(View.VISIBLE, hidden.visibility)
        assertEquals("1", hidden.text(R.id.txt_count))
        hidden.findViewById<View>(R.id.button_temp_visible).performClick()
        repeat(30) { StartRunner.idle() }
        assertEquals(listOf("Stand Party", "Eve Friend"), list.roomNames())
    }

    /** The room menu turns a room's push notifications off on the server, and then offers to turn them on. */
    @Test
    fun turnsRoomPushOff() {
        val list = device.chatList()
        list.choose("Stand Party", R.id.notification_off)
        assertEquals(false, device.myRoom("g-0001")!!["pushStatus"])
        list.choose("Stand Party", R.id.notification_on)
        assertEquals(true, device.myRoom("g-0001")!!["pushStatus"])
    }

    /** Leaving a group (after the confirmation) takes the character out of it; deleting a talk takes it off the list. */
    @Test
    fun leavesGroupAndDeletesTalk() {
        val list = device.chatList()
        list.choose("Stand Party", R.id.leave)
        confirmDialog()
        assertEquals(listOf("Eve Friend"), list.roomNames())
        assertFalse((device.room("g-0001")!!["memberCids"] as List<*>).contains("10000001"))
        list.choose("Eve Friend", R.id.leave)
        confirmDialog()
        assertEquals(listOf<String>(), list.roomNames())
        assertNull(device.myRoom("t-0001"))
    }

    /** A group room's other actions report it through the report screen, given the room. */
    @Test
    fun reportsGroupRoom() {
        val list = device.chatList()
        list.choose("Stand Party", R.id.others)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val report = shadowOf(list).nextStartedActivity
        assertEquals(ReportEditActivity::class.java.name, report.component!!.className)
        assertEquals("g-0001", report.getStringExtra("ID"))
        assertEquals("g-0001", (report.getSerializableExtra("REPORT_ROOM_GROUP") as FirestoreChatRoomDto).rid)
    }

    /**
     * The chat session is signed in with the character's token; in the background the list
     * hears nothing of the chat store, and back in front it reads what changed meanwhile.
     */
    @Test
    fun followsChatStoreWhileInFront() {
        val list = device.chatList()
        val chatApp = com.quanefen.sight.common.util.FirebaseProvider.getChatApp()!!
        assertEquals("${device.server.state().account.id}.10000001", com.google.firebase.auth.FirebaseAuth.getInstance(chatApp).currentUser!!.uid)
        val process = androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
        stubs.server.ChatArea.postMessage(device.server.state(), "chatrooms", "t-0001", "30000002", "Are you there?")
        repeat(30) { StartRunner.idle() }
        assertEquals(listOf("Stand Party", "Eve Friend"), list.roomNames())
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
        repeat(30) { StartRunner.idle() }
        assertEquals(listOf("Eve Friend", "Stand Party"), list.roomNames())
        assertEquals("Are you there?", list.rooms()[0].text(R.id.txt_last_chat))
    }
}
