package com.quanefen.sight.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** V1: the Home "Venture" tile opens the retainer list, which lists the character's retainers from the server. */
@RunWith(RobolectricTestRunner::class)
class VentureRetainerListTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun ventureTileListsRetainers() {
        val screen = device.openTile(device.home(), 5)
        assertTrue(screen is VentureRetainerListActivity)
        assertEquals(screen.getString(R.string.v001_title), screen.findViewById<TextView>(R.id.txt_title).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recycler_retainer_list)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_retainer_name).text.toString() }
        val expected = device.server.state().chosen.retainers.sortedBy { it.createUnixTime }.map { it.name }
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, names)
    }
}
