package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import com.google.firebase.firestore.DocumentStore

/** Home through a returning launch, whose boot signs in to the chat store, then the Chat tile's room list. */
fun DeviceRule.chatList(): ChatRoomListActivity {
    finishFirstRun()
    var screen = StartRunner.launchFromSplash(maxScreens = 1)
    // The boot's steps (the chat's Firebase settings and sign-in among them) run on the startup screen.
    val home = StartRunner.waitForNextScreen(screen, rounds = 300)!!
    screen = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
    repeat(20) { StartRunner.idle() }
    return openTile(screen, 1) as ChatRoomListActivity
}

/** What the app process's end clears beside the image loader (endAppProcess): the chat store's listeners. */
fun endChatProcess() {
    endAppProcess()
    app.api.requests.ChatRoomStore.instance = null
    runCatching { com.quanefen.sight.common.util.FirebaseProvider.getFirestore().terminate() }
}

/** Starts the screen the activity started last, as the system does, and lets it load. */
fun <T : Activity> Activity.follow(type: Class<T>): T {
    val next = shadowOf(this).nextStartedActivity
    require(next?.component?.className == type.name) { "started ${next?.component?.className}, not ${type.name}" }
    val screen = Robolectric.buildActivity(type, next).setup().get()
    repeat(30) { StartRunner.idle() }
    return screen
}

/** The room list's rows, top to bottom. */
fun ChatRoomListActivity.rooms(): List<View> {
    val list = findViewById<RecyclerView>(R.id.fragment_recycler_chat_room_list)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    list.layout(0, 0, 1080, list.measuredHeight)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Long-presses the room's row and chooses [item] from the room menu it shows. */
fun ChatRoomListActivity.choose(room: String, item: Int) {
    rooms().first { it.text(R.id.txt_chat_room_name) == room }.performLongClick()
    val menu = ShadowPopupMenu.getLatestPopupMenu()
    require(menu.menu.findItem(item).isVisible) { "the menu of $room does not offer ${resources.getResourceEntryName(item)}" }
    shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    repeat(30) { StartRunner.idle() }
}

/** Taps the main button of the dialog shown last. */
fun confirmDialog() {
    StartRunner.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main))
    repeat(30) { StartRunner.idle() }
}

/** Taps the room's row and starts the room screen it opens. */
fun <T : FirestoreChatRoomActivity> ChatRoomListActivity.openRoom(room: String, type: Class<T>): T {
    StartRunner.tap(rooms().first { it.text(R.id.txt_chat_room_name) == room })
    repeat(5) { StartRunner.idle() }
    return follow(type)
}

/** The text of the room's message at [position], as its row shows it. */
fun FirestoreChatRoomActivity.messageText(position: Int): String {
    messageListView.scrollToPosition(position)
    messageListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    messageListView.layout(0, 0, 1080, 1920)
    return messageListView.findViewHolderForAdapterPosition(position)!!.itemView.text(R.id.txt_message)
}

/** Lays the view out at a phone's size, as the screen would. */
fun View.layoutFully() {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
}

/** A room's messages in the chat store. */
fun DeviceRule.messages(rid: String, rooms: String = "chatrooms"): List<Map<String, Any>> =
    DocumentStore.forProject(server.state().firebaseProject).readCollection("$rooms/$rid/messages").values.toList()

/** Long-presses the message showing [text]: its popup shows. */
fun FirestoreChatRoomActivity.longPress(text: String) {
    val position = messages.indexOfFirst { it.message.text == text }
    messageText(position)
    require(messageListView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layout_message).performLongClick()) { "$text takes no long press" }
    // The popup is laid out on the next frame.
    StartRunner.idle()
}

/** Long-presses the message showing [text] and opens the other actions of the popup it shows. */
fun FirestoreChatRoomActivity.messageActions(text: String): app.ui2.MessageMenu {
    longPress(text)
    StartRunner.tap(messageMenu!!.popup.contentView.findViewById<View>(R.id.icon_reaction_submenu))
    return messageMenu!!.emojiData!!
}

/** The room names the list shows, top to bottom. */
fun ChatRoomListActivity.roomNames(): List<String> = rooms().map { it.text(R.id.txt_chat_room_name) }

/** The signed-in character's view of a room in the chat store. */
fun DeviceRule.myRoom(rid: String): Map<String, Any>? =
    DocumentStore.forProject(server.state().firebaseProject).read("characters/10000001/chatrooms/$rid")

/** A room of the chat store. */
fun DeviceRule.room(rid: String): Map<String, Any>? = DocumentStore.forProject(server.state().firebaseProject).read("chatrooms/$rid")

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The first view under this one whose text is [text]. */
fun View.withText(text: String): View? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    return null
}

/** The list's add button: the member screen for a new talk or group. */
fun ChatRoomListActivity.newChat(): ChatRoomMemberSelectActivity {
    StartRunner.tap(customActionView)
    return follow(ChatRoomMemberSelectActivity::class.java)
}

/** Taps the row of the character named [name] on the member screen's tab shown. */
fun ChatRoomMemberSelectActivity.pick(name: String) {
    window.decorView.layoutFully()
    repeat(10) { StartRunner.idle() }
    val fragment = tabFragments[currentTab] as app.ui.AddressBookFragment3
    val adapter = fragment.adapter!!
    for (group in 0 until adapter.groupCount) for (child in 0 until adapter.getChildrenCount(group)) {
        val character = adapter.getChild(group, child) as? app.dto.AddressBookCharacter2 ?: continue
        if (character.characterName == name) {
            StartRunner.tap(fragment.listView!!.let { StartRunner.shownRow(it, it.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child))) })
            return
        }
    }
    error("$name is not on the member screen")
}

/** Taps the preset icon numbered [no] on the icon screen. */
fun ChatRoomIconSettingActivity.pickIcon(no: Int) {
    val adapter = iconGroupListAdapter
    for (group in 0 until adapter.groupCount) for (child in 0 until adapter.getChildrenCount(group)) {
        val row = adapter.getChild(group, child) as? app.data.ListRowItem ?: continue
        if (row.payload.id == no) {
            StartRunner.tap(StartRunner.shownRow(iconGroupListView, iconGroupListView.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child))))
            return
        }
    }
    error("no icon $no")
}

/** The member list's row of the character named [name]. */
fun FirestoreChatMemberListActivity.memberRow(name: String): View {
    val list = findViewById<RecyclerView>(R.id.recycler_participant_list)
    list.layoutFully()
    return (0 until list.childCount).map { list.getChildAt(it) }.first { it.text(R.id.txt_character_name) == name }
}

/** Taps the first emoji of the reaction form in this layout; the emoji tapped. */
fun View.pickEmoji(): app.chat.ReactionEmojiEntry {
    // The form is shown and laid out on the next frames.
    StartRunner.idle()
    val form = findViewById<RecyclerView>(R.id.expandable_reaction_list)
    val grid = (0 until form.adapter!!.itemCount).map { form.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.widget.GridView>(R.id.grid_reaction_list) }
        .first { it.adapter.count > 0 }
    val emoji = grid.adapter.getItem(0) as app.chat.ReactionEmojiEntry
    StartRunner.tap(StartRunner.shownRow(grid, 0))
    repeat(10) { StartRunner.idle() }
    return emoji
}
