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

/** What the app process's end clears beside the image loader (endAppProcess): the chat store's room listeners. */
fun endChatProcess() {
    endAppProcess()
    app.api.requests.ChatRoomStore.instance = null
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
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
    repeat(30) { StartRunner.idle() }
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
