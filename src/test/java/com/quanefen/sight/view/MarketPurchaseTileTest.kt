package com.quanefen.sight.view

import android.view.View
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

/** Home's purchase tile opens the market board, which lists the item search blocks of game.sqlite. */
@RunWith(RobolectricTestRunner::class)
class MarketPurchaseTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun purchaseTileListsMarketCategories() {
        val screen = device.openTile(device.home(), 3)
        assertTrue(screen is MarketPurchaseCategorySelectActivity)
        // The category tab shows the market blocks (SightItemSearchKind), weapons first, in grid or list form.
        val lists = listOf(R.id.recycler_category_grid, R.id.recycler_category_list).map { screen.findViewById<RecyclerView>(it) }
        val shown = lists.single { it.visibility == View.VISIBLE }
        assertEquals(5, shown.adapter!!.itemCount)
        assertEquals(screen.getString(R.string.market_kind_weapons), shown.getChildAt(0).findViewById<TextView>(R.id.txt_category).text.toString())
    }
}
