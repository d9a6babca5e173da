package com.quanefen.sight.view

import android.content.ClipboardManager
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatArea

/** A chat room's messages. Drawn natively, as the screen check needs, in one sandbox for the class. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatRoomTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    /** A group room shows its newest page, the older ones at the top, and a message another member writes while it is open; it is then read. */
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

    /** The typed text and a tapped stamp are written to the room as the character's messages, shown last and counted. */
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
        // Both sent messages are counted for the review request.
        assertEquals(2, com.quanefen.sight.common.util.SettingUtil.getInt2(0, "chat_message_count"))
    }

    /** The character's own message is copied (after the copy dialog) and deleted; it then shows as deleted. */
    @Test
    fun copiesAndDeletesOwnMessage() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        room.messageActions("Party message 32").menu.performIdentifierAction(0, 0)
        confirmDialog()
        val clipboard = room.getSystemService(ClipboardManager::class.java)
        assertEquals("Party message 32", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val uuid = room.messages.first { it.message.text == "Party message 32" }.message.uuid
        room.messageActions("Party message 32").menu.performIdentifierAction(3, 0)
        repeat(10) { StartRunner.idle() }
        val deleted = device.messages("g-0001").first { it["uuid"] == uuid }
        assertEquals("delete", deleted["type"])
        val position = room.messages.indexOfFirst { it.message.uuid == deleted["uuid"] }
        room.messageText(position)
        val row = room.messageListView.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.icon_delete).visibility)
    }

    /** The character's own message of a type this app does not know shows the unknown icon and says so. */
    @Test
    fun showsOwnMessageOfUnknownType() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        val store = DocumentStore.forProject(device.server.state().firebaseProject)
        ChatArea.postMessage(device.server.state(), "chatrooms", "g-0001", "10000001", "Sent from a newer app")
        val (path, message) = store.readCollection("chatrooms/g-0001/messages").entries.first { it.value["text"] == "Sent from a newer app" }
        store.write(mapOf(path to message + ("type" to "poll")))
        repeat(10) { StartRunner.idle() }
        val position = room.messages.indexOfFirst { it.message.text == "Sent from a newer app" }
        room.messageText(position)
        val row = room.messageListView.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.icon_unknown).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.icon_delete).visibility)
        assertEquals(room.getString(R.string.chat_format_unknown_type), row.text(R.id.txt_description))
    }

    /** In a talk, the Delete row of the character's own message opens the report screen, given the message. */
    @Test
    fun reportsOwnTalkMessageFromDeleteRow() {
        val room = device.chatList().openRoom("Eve Friend", FirestoreTalkRoomActivity::class.java)
        room.messageActions("Hi Eve!").menu.performIdentifierAction(3, 0)
        val report = shadowOf(room).nextStartedActivity
        assertEquals(ReportEditActivity::class.java.name, report.component!!.className)
        assertEquals("t-0001", report.getStringExtra("ID"))
        assertEquals("Hi Eve!", (report.getSerializableExtra("REPORT_MESSAGE_TALK") as app.chat.ChatMessage).text)
    }

    /** On the default 320x470 screen the character's own messages show their text on their own bubble. */
    @Test
    fun showsOwnMessagesOnScreen() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        val screen = room.window.decorView
        assertEquals(320 to 470, screen.width to screen.height)
        val picture = android.graphics.Bitmap.createBitmap(screen.width, screen.height, android.graphics.Bitmap.Config.ARGB_8888)
        screen.draw(android.graphics.Canvas(picture))
        val list = room.messageListView
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.withText("Party message 32") != null }
        val text = row.findViewById<android.widget.TextView>(R.id.txt_message)
        val bubble = row.findViewById<View>(R.id.layout_message)
        val at = IntArray(2).also { bubble.getLocationInWindow(it) }
        assertTrue(text.isShown && text.width > 0 && at[1] >= 0 && at[1] + bubble.height <= screen.height)
        val mine = room.getColor(R.color.ChatBalloonBgMineColor)
        assertEquals(Integer.toHexString(mine), Integer.toHexString(picture.getPixel(at[0] + 4, at[1] + bubble.height / 2)))
        assertEquals(Integer.toHexString(room.getColor(R.color.ChatMessageTxtBaseColor)), Integer.toHexString(text.currentTextColor))
        // The text's letters are drawn on the bubble.
        val textAt = IntArray(2).also { text.getLocationInWindow(it) }
        assertTrue((0 until text.width).any { x -> (0 until text.height).any { y -> picture.getPixel(textAt[0] + x, textAt[1] + y) != mine } })
    }

    /** An emoji picked on a message's reaction form is added to it, and is then offered first on a message's popup. */
    @Test
    fun reactsToMessage() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        room.longPress("Party message 33")
        room.messageMenu!!.popup.contentView.findViewById<View>(R.id.icon_reaction_form).performClick()
        val emoji = room.reactionFormLayout.pickEmoji()
        val reactions = device.messages("g-0001").first { it["text"] == "Party message 33" }["reactions"] as List<*>
        assertEquals(listOf("10000001" to emoji.tag), reactions.map { (it as Map<*, *>)["cid"] to it["emojiTag"] })
        room.longPress("Party message 34")
        val first = room.messageMenu!!.popup.contentView.findViewById<View>(R.id.use_reaction_1)
        assertEquals(dc.CursorUtil.toEmojiText(emoji.code), first.text(R.id.icon_reaction_emoji))
    }

    /** Another member's message is reported from its popup's actions through the report screen, given the message. */
    @Test
    fun reportsMessage() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        room.messageActions("Party message 33").menu.performIdentifierAction(5, 0)
        val report = shadowOf(room).nextStartedActivity
        assertEquals(ReportEditActivity::class.java.name, report.component!!.className)
        assertEquals("g-0001", report.getStringExtra("ID"))
        assertEquals("Party message 33", (report.getSerializableExtra("REPORT_MESSAGE_GROUP") as app.chat.ChatMessage).text)
    }

    /** A tap on a message opens its detail, where a reaction added is kept and shown. */
    @Test
    fun addsReactionOnMessageDetail() {
        val room = device.chatList().openRoom("Stand Party", FirestoreGroupRoomActivity::class.java)
        val position = room.messages.indexOfFirst { it.message.text == "Party message 33" }
        room.messageText(position)
        room.messageListView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layout_message).performClick()
        val detail = room.follow(FirestoreMessageDetailActivity::class.java)
        assertEquals("Party message 33", detail.messageLayout.text(R.id.txt_message))
        detail.findViewById<View>(R.id.btn_reaction_add).performClick()
        val emoji = detail.reactionFormLayout.pickEmoji()
        val reactions = device.messages("g-0001").first { it["text"] == "Party message 33" }["reactions"] as List<*>
        assertEquals(listOf("10000001" to emoji.tag), reactions.map { (it as Map<*, *>)["cid"] to it["emojiTag"] })
        assertEquals(1, detail.reactionAdapter.count)
        detail.finish()
        assertTrue(shadowOf(detail).resultIntent.getBooleanExtra("MESSAGE_CHANGE", false))
    }
}
