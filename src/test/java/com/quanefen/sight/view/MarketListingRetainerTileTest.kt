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

/** Home's exhibit tile opens the list of the character's retainers to sell with. */
@RunWith(RobolectricTestRunner::class)
class MarketListingRetainerTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun exhibitTileListsRetainers() {
        val screen = device.openTile(device.home(), 4)
        assertTrue(screen is MarketListingRetainerSelectActivity)
        // One row per retainer of the chosen character, in hiring order, named as the server knows them.
        val expected = device.server.state().chosen.retainers.map { it.name }
        val list = screen.findViewById<RecyclerView>(R.id.recycler_retainer_list)
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_retainer).text.toString() }
        assertEquals(expected, shown)
    }
}
