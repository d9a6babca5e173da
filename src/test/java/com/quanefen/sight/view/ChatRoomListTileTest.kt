package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** R1: Home's Chat tile opens the chat room list under its title, with its FC and chat sections. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomListTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun chatTileOpensRoomList() {
        val screen = device.openTile(device.home(), 1) as ChatRoomListActivity
        assertEquals(screen.getString(R.string.m011_title), screen.titleText.text.toString())
        fun header(section: Int) = screen.findViewById<View>(section).findViewById<TextView>(R.id.txt_section_name).text.toString()
        assertEquals(screen.getString(R.string.c011_header_fc), header(R.id.layout_fc_chat_section))
        assertEquals(screen.getString(R.string.c011_header_default), header(R.id.layout_chat_section))
        // The rooms' list sits under the chat section, open by default.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_chat_list).visibility)
    }
}
