package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.VentureSteps.finishedVenture
import com.quanefen.sight.view.VentureSteps.ventureLine
import com.quanefen.sight.view.VentureSteps.ventureList
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home "Venture" tile opens the retainer list: the character's retainers with their venture state, from the server. */
@RunWith(RobolectricTestRunner::class)
class VentureRetainerListTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun ventureTileListsRetainersWithTheirVentures() {
        val screen = device.ventureList()
        assertEquals(screen.getString(R.string.v001_title), screen.findViewById<TextView>(R.id.txt_title).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recycler_retainer_list)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_retainer_name).text.toString() }
        val retainers = device.server.state().chosen.retainers
        val expected = retainers.sortedBy { it.createUnixTime }.map { it.name }
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, names)
        // The first is on a venture with time left, the second on none.
        assertTrue(ventureLine(screen, 0).text.startsWith("Copper Ore: back "))
        assertEquals(View.GONE, ventureLine(screen, 1).visibility)

        // Its venture comes back: the list's refresh shows it complete.
        retainers[0].venture = finishedVenture(1)
        screen.customActionView.performClick()
        waitFor { ventureLine(screen, 0).text.toString() == "Copper Ore: complete" }
        assertEquals("Copper Ore: complete", ventureLine(screen, 0).text.toString())
    }
}
