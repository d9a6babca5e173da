/*
 * Checks that opening the tile at index 2 on Home leads to ItemListActivity, with the item list
 * title in the header and exactly three tabs.
 */
package com.quanefen.sight.view

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home "Item" tile opens the inventories, with the bag, armory and currency tabs. */
@RunWith(RobolectricTestRunner::class)
class ItemListTileTest {
    /**
     * The rule supplies the Home screen, the tile opener and the server state that every test here
     * uses.
     */
    @get:Rule
    val device = DeviceRule()

    @Test
    fun itemTileOpensCharacterBag() {
        val screen = device.openTile(device.home(), 2)
        assertTrue(screen is ItemListActivity)
        assertEquals(screen.getString(R.string.i001_title), screen.findViewById<TextView>(R.id.txt_title).text.toString())
        // The expected count is the literal 3, so adding or removing a tab in the layout means
        // updating this assertion.
        assertEquals(3, screen.findViewById<TabLayout>(R.id.tab_layout).tabCount)
    }
}
