/*
 * Checks, under Robolectric, that Home's tile 6 opens the fellowship list with its title and that
 * the rows name the same fellowships the fake server's state holds with member key "10000001";
 * both name lists are sorted before comparing.
 */
package com.quanefen.sight.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home "Fellowship" tile opens the character's fellowships, listed from the server. */
@RunWith(RobolectricTestRunner::class)
class FellowshipTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun fellowshipTileListsMyFellowships() {
        val screen = device.openTile(device.home(), 6)
        assertEquals(FellowshipActivity::class.java, screen.javaClass)
        val list = screen as FellowshipActivity
        assertEquals(list.getString(R.string.c012_title), list.titleText.text.toString())
        // A fixed 20 idle rounds let the background load fill the list before its attached
        // children are read.
        repeat(20) { StartRunner.idle() }
        val mine = device.server.state().fellowships.filter { it.members.containsKey("10000001") }.map { it.name }.sorted()
        val rows = list.findViewById<RecyclerView>(R.id.fragment_recycler_fellowship)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txt_fellowship_name).text.toString() }
        // Sorting both sides ignores row order, but a missing, extra or repeated name still fails.
        assertEquals(mine, shown.sorted())
    }
}
