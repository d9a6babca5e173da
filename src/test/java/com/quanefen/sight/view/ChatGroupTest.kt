package com.quanefen.sight.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.TextInput
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starting talks and groups, and a group's settings and members. */
@RunWith(RobolectricTestRunner::class)
class ChatGroupTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    /** One character picked on the member screen opens a new talk with them. */
    @Test
    fun startsTalk() {
        val select = device.chatList().newChat()
        select.pick("Cid Friend")
        select.findViewById<Footer>(R.id.footer).button.performClick()
        repeat(20) { StartRunner.idle() }
        val talk = select.follow(FirestoreTalkRoomActivity::class.java)
        // The talk is titled with the other member's name.
        assertEquals("Cid Friend", talk.titleText.text.toString())
        assertEquals(listOf("10000001", "30000001"), device.room(talk.roomId)!!["memberCids"])
        assertEquals("30000001", device.myRoom(talk.roomId)!!["talkMemberCid"])
        assertTrue(select.isFinishing)
    }

    /** Two characters picked go on to the group settings screen, which creates the group (once it has a name) and opens it. */
    @Test
    fun createsGroup() {
        val select = device.chatList().newChat()
        select.pick("Cid Friend")
        select.pick("Eve Friend")
        select.findViewById<Footer>(R.id.footer).button.performClick()
        val settings = select.follow(ChatGroupSettingsActivity::class.java)
        assertEquals("Ada's group", settings.inputName.getText())
        // A group needs a name: without one the screen says so and creates nothing.
        settings.inputName.setText("")
        settings.findViewById<Footer>(R.id.footer).button.performClick()
        val refusal = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Enter a group name.", refusal.findViewById<android.widget.TextView>(R.id.txt_main_message).text.toString())
        refusal.findViewById<View>(R.id.btn_main).performClick()
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        settings.inputName.setText("Ada's group")
        settings.findViewById<Footer>(R.id.footer).button.performClick()
        repeat(20) { StartRunner.idle() }
        val room = settings.follow(FirestoreGroupRoomActivity::class.java)
        assertEquals(listOf("10000001", "30000001", "30000002"), device.room(room.roomId)!!["memberCids"])
        assertEquals("Ada's group", device.myRoom(room.roomId)!!["groupName"])
        shadowOf(select).receiveResult(settings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(select.isFinishing)
    }

    /** The add button opens the member selection again once the selection has been left. */
    @Test
    fun newChatOpensAgainAfterReturning() {
        val list = device.chatList()
        val select = list.newChat()
        select.finish()
        shadowOf(list).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        repeat(10) { StartRunner.idle() }
        list.newChat()
    }

    /** The group settings from the room's drawer rename the group and give it a preset icon. */
    @Test
    fun renamesGroupAndChangesIcon() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        room.findViewById<View>(R.id.menu_group_settings).performClick()
        val settings = room.follow(ChatGroupSettingsActivity::class.java)
        assertEquals("Stand Party", settings.inputName.getText())
        settings.findViewById<TextInput>(R.id.txt_input_name).setText("Stand Raid")
        settings.findViewById<View>(R.id.selector_icon).performClick()
        val icons = settings.follow(ChatRoomIconSettingActivity::class.java)
        icons.pickIcon(2)
        shadowOf(settings).receiveResult(icons.intent, shadowOf(icons).resultCode, shadowOf(icons).resultIntent)
        settings.findViewById<Footer>(R.id.footer).button.performClick()
        repeat(20) { StartRunner.idle() }
        assertEquals("Stand Raid", device.room("g-0001")!!["groupName"])
        assertEquals(2L, device.room("g-0001")!!["groupIconNo"])
        assertEquals("Stand Raid", device.myRoom("g-0001")!!["groupName"])
    }

    /** The room's members; a member removed leaves the group, and the add button brings one back. */
    @Test
    fun removesAndAddsMembers() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        room.findViewById<View>(R.id.menu_member_list).performClick()
        val members = room.follow(FirestoreChatMemberListActivity::class.java)
        assertEquals("Members (3)", members.titleText.text.toString())
        val eve = members.memberRow("Eve Friend")
        val menu = CharacterPopupMenu(members, eve)
        eve.performLongClick()
        members.onItemMenu(menu, members.getViewModel().findMember("30000002")!!)
        menu.menu.performIdentifierAction(R.id.kicked, 0)
        // The confirmation names the member and asks about removing them.
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Eve Friend", confirm.findViewById<android.widget.TextView>(R.id.txt_title).text.toString())
        assertEquals(members.getString(R.string.msg_chat_member_kick_confirm), confirm.findViewById<android.widget.TextView>(R.id.txt_main_message).text.toString())
        confirmDialog()
        assertEquals(listOf("10000001", "30000001"), device.room("g-0001")!!["memberCids"])
        assertEquals("Members (2)", members.titleText.text.toString())
        members.customActionView.performClick()
        val select = members.follow(ChatRoomMemberSelectActivity::class.java)
        select.pick("Eve Friend")
        select.findViewById<Footer>(R.id.footer).button.performClick()
        repeat(20) { StartRunner.idle() }
        assertEquals(listOf("10000001", "30000001", "30000002"), device.room("g-0001")!!["memberCids"])
    }
}
