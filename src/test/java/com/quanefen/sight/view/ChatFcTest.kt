/*
 * Tests the free company chat: the chat list's company row leads through the create screen and its
 * confirmation dialog into the room. openFcChat does that path for both tests, and endChatProcess
 * runs after each one. The checks cover the room's title, each member's room entry in
 * DocumentStore, a sent message both on screen and stored, and the member list.
 */
package com.quanefen.sight.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentStore
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The free company chat. */
@RunWith(RobolectricTestRunner::class)
class ChatFcTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    /** The company's master opens its chat from the company's row (after the confirmation); its room opens. */
    private fun openFcChat(): FcChatRoomActivity {
        val list = device.chatList()
        // The company list's first child is the company's row, and tapping it starts the create
        // screen.
        list.findViewById<View>(R.id.layout_fc_chat_list).getChildAt0().performClick()
        val create = list.follow(FcChatCreateActivity::class.java)
        create.findViewById<View>(R.id.btn_fcchat_create).performClick()
        // The room screen is followed only after the confirmation dialog is accepted.
        confirmDialog()
        return create.follow(FcChatRoomActivity::class.java)
    }

    /** The master opens the FC chat, which the company's members then have; a message written there is shown and kept. */
    @Test
    fun opensAndUsesFcChat() {
        val room = openFcChat()
        assertEquals("Stand Company", room.titleText.text.toString())
        val store = DocumentStore.forProject(device.server.state().firebaseProject)
        // Both the master (10000001) and the other member (30000001) must get an open
        // fc-stand-company entry under their character documents.
        for (cid in listOf("10000001", "30000001")) {
            assertEquals("open", store.read("characters/$cid/fc-chatroom/fc-stand-company")!!["chatRoomOperateStatus"])
        }
        room.inputMessage.setText("Company meeting at nine")
        room.findViewById<View>(R.id.btn_send_message).performClick()
        // Idles so the send reaches the store and the message list updates before it is read.
        repeat(10) { StartRunner.idle() }
        // messages.size - 1 is the newest message's index.
        assertEquals("Company meeting at nine", room.messageText(room.messages.size - 1))
        assertEquals(listOf("Company meeting at nine"), device.messages(room.roomId, "fc-chatrooms").map { it["text"] })
    }

    /** The FC chat's drawer lists the company's members. */
    @Test
    fun listsFcMembers() {
        val room = openFcChat()
        room.findViewById<View>(R.id.menu_member_list).performClick()
        val members = room.follow(FcChatMemberListActivity::class.java)
        val list = members.findViewById<RecyclerView>(R.id.recycler_participant_list)
        // Lays out every row, so childCount counts all members rather than only those fitted on
        // screen.
        list.layoutFully()
        assertEquals(listOf("Ada Stand", "Cid Friend"), (0 until list.childCount).map { list.getChildAt(it).text(R.id.txt_character_name) })
    }
}

/**
 * Casts to ViewGroup, so a view that is not a group throws ClassCastException.
 */
private fun View.getChildAt0(): View = (this as android.view.ViewGroup).getChildAt(0)
