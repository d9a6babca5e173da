/*
 * Tests the market board's favourites against the server's MarketArea. It covers adding a
 * favourite from an item row's menu, changing its watch price and notification, deleting it, the
 * cap on their number, a watch price too large for an Int, and the notification times setting.
 * Item rows and favourite rows both open the favourite dialog from their popup menu;
 * confirmFavorite fills that dialog and confirms it. Each result is then checked twice: in the
 * server's favourites list and in the rows the board draws. favorites() reads the account's first
 * character, so the tests rely on that being the signed-in one.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import app.db.tasks.SearchHistoryRepository
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.MarketSteps.idle
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.MarketArea

/** The board's favourites (added from an item's menu, changed, deleted); when their prices are notified. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MarketFavoritesTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** The signed-in character's favourites as the stand-in keeps them. */
    private fun favorites() = MarketSteps.market(device).favorites(device.server.state().account.characters.first().id)

    /** Fills the favourite dialog's price and notification switch and confirms it. */
    private fun confirmFavorite(price: String?, notify: Boolean?) {
        // Reads whichever dialog is on top at this moment, so call this only while the favourite
        // dialog or the delete confirmation is showing.
        val dialog = MarketSteps.dialog()
        // A null price or notify leaves that field as the dialog opened it.
        price?.let { dialog.findViewById<TextInput>(R.id.input_target_price).input.setText(it) }
        notify?.let { dialog.findViewById<Switch>(R.id.switch_notification).isChecked = it }
        dialog.findViewById<View>(R.id.btn_main).performClick()
        // Lets the save or delete run before the caller reads the server's favourites.
        idle(40)
    }

    @Test
    fun favouriteIsAddedChangedAndDeleted() {
        val board = MarketSteps.board(device)
        MarketSteps.category(board, 0)
        val items = board.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_items)
        // Fires the menu entry by its id rather than showing the popup and tapping it.
        MarketSteps.menu(items.getChildAt(0)).menu.performIdentifierAction(R.id.item_favorite, 0)
        // The first favourite: the notification switch is left as the dialog shows it, off.
        assertTrue(!MarketSteps.dialog().findViewById<Switch>(R.id.switch_notification).isChecked)
        // Only the price is typed, so the favourite is saved with notification false.
        confirmFavorite("1300", null)
        assertEquals(listOf(14), favorites().map { it.itemId })
        assertTrue(!favorites()[0].notification)

        val list = MarketSteps.favorites(board)
        assertEquals(listOf("Bronze Sword"), MarketSteps.rows(list, R.id.txt_item))
        // The watch price is shown with a ≤ sign and a thousands separator: 1300 becomes ≤ 1,300
        // gil.
        assertEquals("≤ 1,300 gil", MarketSteps.rows(list, R.id.txt_watch_price)[0])

        // Changed from the favourite's own menu: the dialog starts from the saved values.
        MarketSteps.menu(list.getChildAt(0)).menu.performIdentifierAction(R.id.item_favorite, 0)
        // The edit dialog is filled from the saved favourite, so the price reads back as 1300.
        assertEquals("1300", MarketSteps.dialog().findViewById<TextInput>(R.id.input_target_price).input.text.toString())
        confirmFavorite("900", true)
        assertEquals(900, favorites()[0].watchPrice)
        assertTrue(favorites()[0].notification)
        // The same row shows the new price without the board being reopened.
        assertEquals("≤ 900 gil", MarketSteps.rows(list, R.id.txt_watch_price)[0])

        MarketSteps.menu(list.getChildAt(0)).menu.performIdentifierAction(R.id.item_favorite_del, 0)
        // Deleting only asks for confirmation: with both arguments null, no field is touched and
        // btn_main is tapped.
        confirmFavorite(null, null)
        assertTrue(favorites().isEmpty())
        // The board's favourites adapter empties along with the server's list.
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun favouritePastTheCapIsRefused() {
        // MARKET_FAVORITE_MAX favourites already (the board's other items, over and over).
        val others = listOf(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19)
        // Written straight into the server's list before the board opens. Indices 0 to 49 taken
        // mod 17 go through the ids twice and then through the first 16, so ids repeat, and none
        // of them is 14, the sword.
        repeat(50) { favorites().add(MarketArea.Favorite(others[it % others.size])) }
        val board = MarketSteps.board(device)
        MarketSteps.category(board, 0)
        val items = board.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_items)
        MarketSteps.menu(items.getChildAt(0)).menu.performIdentifierAction(R.id.item_favorite, 0)
        confirmFavorite("1300", false)
        // The count is still 50: the add past the cap was refused, and nothing for the sword was
        // stored.
        assertEquals(50, favorites().size)
        assertTrue(favorites().none { it.itemId == 14 })
        // The refusal's error dialog is over the favourite dialog.
        assertEquals(null, MarketSteps.dialog().findViewById<View>(R.id.input_target_price))
    }

    @Test
    fun watchPricePastAnIntIsSavedAsNone() {
        // The sword's market page: its favourite button opens the dialog.
        val board = MarketSteps.board(device)
        MarketSteps.category(board, 0)
        // The first row is the Bronze Sword, so its market page opens.
        board.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_items).getChildAt(0).performClick()
        val page = MarketSteps.started(board) as ItemMarketListingActivity
        page.findViewById<View>(R.id.layout_favorite_none).performClick()
        idle(5)
        // 99999999999 is above Int.MAX_VALUE (2,147,483,647), and the favourite is saved with
        // watch price 0, as asserted below.
        confirmFavorite("99999999999", null)
        assertEquals(listOf(14), favorites().map { it.itemId })
        assertEquals(0, favorites()[0].watchPrice)
    }

    @Test
    fun notificationTimesAreSavedAndShownAgain() {
        val board = MarketSteps.board(device)
        MarketSteps.favorites(board)
        board.findViewById<View>(R.id.icon_setting).performClick()
        val times = MarketSteps.started(board)
        // No time is stored at the start, so the field reads None.
        assertEquals("None", times.findViewById<TextView>(R.id.txt_timeframe).text.toString())
        times.findViewById<View>(R.id.txt_timeframe).performClick()
        idle(5)
        val picker = MarketSteps.dialog()
        // Row 0 is none; row 2 the second timeframe of sight.sqlite (param 2, 06:00 - 12:00).
        picker.findViewById<NumberPicker>(R.id.picker_name).value = 2
        picker.findViewById<View>(R.id.button_picker_ok).performClick()
        // Confirming saves the time in two places, both checked below: the server and
        // SearchHistoryRepository.
        times.findViewById<View>(R.id.btn_confirm).performClick()
        idle(40)
        assertTrue(times.isFinishing)
        // checkTimes is keyed by the chosen character's id and holds the chosen param, here [2].
        assertEquals(listOf(2), MarketSteps.market(device).checkTimes[device.server.state().chosen.id])
        assertEquals(listOf(2), SearchHistoryRepository.readMarketItemCheckTimes())

        // Reopening from the board reads the saved param back and shows its label.
        board.findViewById<View>(R.id.icon_setting).performClick()
        val again = MarketSteps.started(board)
        assertEquals("06:00 - 12:00", again.findViewById<TextView>(R.id.txt_timeframe).text.toString())
    }
}
