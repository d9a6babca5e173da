package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.ServerState
import com.quanefen.sight.view.AddressBookSteps.dialogText
import com.quanefen.sight.view.AddressBookSteps.idle
import com.quanefen.sight.view.AddressBookSteps.next
import com.quanefen.sight.view.AddressBookSteps.pick
import com.quanefen.sight.view.AddressBookSteps.tapDialog

/** Favourites, from Home. */
@RunWith(RobolectricTestRunner::class)
class AddressBookFavouritesTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    private val book get() = device.server.state().addressBooks.getValue("10000001")

    /** The names the recycler view's rows show. */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_character_name).text.toString() }

    /**
     * Favourites added from the address book's menu; listed in the favourites (app users
     * first) and removed there; past ADDRESS_FAVORITE_MAX the server refuses a favourite, the app shows its error and
     * keeps the list.
     */
    @Test
    fun favouritesFromHome() {
        val screen = AddressBookSteps.open(device)
        AddressBookSteps.menu(screen, "Cid Friend").menu.performIdentifierAction(R.id.favorite_add, 0)
        idle(2)
        assertEquals("Favorites: 0 / 100", dialogText(R.id.txt_sub_message))
        tapDialog(R.id.btn_main)
        idle()
        assertEquals("Cid Friend was added to your favorites.", ShadowToast.getTextOfLatestToast())
        assertEquals("1", screen.findViewById<TextView>(R.id.txt_favorite_list_count).text.toString())
        AddressBookSteps.pick(screen, "Eve Friend", R.id.favorite_add)
        assertEquals(listOf("Cid Friend", "Eve Friend"), book.getValue("favoriteList")[0].members.map { it.name })
        assertEquals("2", screen.findViewById<TextView>(R.id.txt_favorite_list_count).text.toString())

        (screen.findViewById<View>(R.id.txt_favorite_list_count).parent as View).performClick()
        val favouriteList = next(screen, FavoriteListActivity::class.java)
        val rows = favouriteList.findViewById<RecyclerView>(R.id.recycler_favorite_list)
        // App users come first.
        assertEquals(listOf("Eve Friend", "Cid Friend"), names(rows))
        // Select mode: Cid's row is picked and the footer's button removes him.
        favouriteList.viewSwitcher!!.findViewById<View>(R.id.btn_perform_action).performClick()
        idle(2)
        rows.getChildAt(1).performClick()
        assertEquals("1", favouriteList.findViewById<TextView>(R.id.footer_txt).text.toString())
        favouriteList.findViewById<View>(R.id.footer_btn).performClick()
        idle()
        assertEquals(listOf("Eve Friend"), book.getValue("favoriteList")[0].members.map { it.name })
        assertEquals(listOf("Eve Friend"), names(rows))

        // The cap
        val favourites = book.getValue("favoriteList")[0].members
        repeat(99) { favourites.add(ServerState.Character("3100%04d".format(it), "Fan $it", "World-E1", "EU-1", "eu", "")) }
        // Back on the address book (the list screen's result), which loads the full list again.
        favouriteList.finish()
        shadowOf(screen).receiveResult(favouriteList.intent, android.app.Activity.RESULT_OK, null)
        idle(20)
        AddressBookSteps.menu(screen, "Cid Friend").menu.performIdentifierAction(R.id.favorite_add, 0)
        idle(2)
        assertEquals("Favorites: 100 / 100", dialogText(R.id.txt_sub_message))
        tapDialog(R.id.btn_main)
        idle()
        assertEquals(screen.getString(R.string.msg_server_error_common_internal), dialogText(R.id.txt_main_message))
        assertEquals(100, favourites.size)
        assertEquals("100", screen.findViewById<TextView>(R.id.txt_favorite_list_count).text.toString())
    }

    /** A server without a favourite list: the favourites screen ends its loading and shows the blank warning. */
    @Test
    fun noFavouriteListShowsTheBlankWarning() {
        book["favoriteList"] = listOf()
        val screen = AddressBookSteps.open(device)
        (screen.findViewById<View>(R.id.txt_favorite_list_count).parent as View).performClick()
        val favouriteList = next(screen, FavoriteListActivity::class.java)
        assertNull(favouriteList.progressDialog)
        assertEquals(View.VISIBLE, favouriteList.findViewById<View>(R.id.warning).visibility)
    }
}
