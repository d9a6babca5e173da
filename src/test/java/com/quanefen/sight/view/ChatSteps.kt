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
import org.robolectric.shadows.ShadowLog

/** Home through a returning launch, whose boot signs in to the chat store, then the Chat tile's room list. */
fun DeviceRule.chatList(): ChatRoomListActivity {
    ShadowLog.stream = System.out
    finishFirstRun()
    val home = StartRunner.launchFromSplash(maxScreens = 3) as HomeActivity
    repeat(20) { StartRunner.idle() }
    return openTile(home, 1) as ChatRoomListActivity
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

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The first view under this one whose text is [text]. */
fun View.withText(text: String): View? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    return null
}
