package com.quanefen.sight.view

import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** Home after a finished first run shows the character and its world in its header and the menu tiles of the first page. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun homeShowsCharacterAndFirstMenuPage() {
        val home = device.home()
        assertEquals("Ada Stand", home.findViewById<TextView>(R.id.txt_character_name).text.toString())
        // The header: the character's world and its login status, as the server reports them.
        assertEquals("World-E1", home.binding.subtitleText.text.toString())
        assertEquals(home.getString(R.string.ICON_app_status_unknown), home.binding.appIcon.text.toString())
        val grid = device.tiles(home)
        // A new character's first page: the eight default menu buttons, all shown.
        assertEquals(8, grid.adapter!!.itemCount)
        assertEquals(8, grid.childCount)
        // Each tile shows the name and icon of the screen it opens, the address book first.
        val tile = grid.getChildAt(0)
        assertEquals(home.getString(R.string.a001_title), tile.findViewById<TextView>(R.id.txt_menu_button_name).text.toString())
        assertEquals(home.getString(R.string.ICON_app_address), tile.findViewById<TextView>(R.id.icon_menu_button).text.toString())
        // Tapped, it opens the address book.
        tile.performClick()
        assertEquals(AddressBookActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
