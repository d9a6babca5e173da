package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui.AddressBookFragment2
import model.AddressBookCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.quanefen.sight.view.AddressBookSteps.idle
import com.quanefen.sight.view.AddressBookSteps.next
import com.quanefen.sight.view.AddressBookSteps.pick
import com.quanefen.sight.view.AddressBookSteps.row
import com.quanefen.sight.view.AddressBookSteps.tapDialog

/** The address book, its refresh, blocks and the black list, from Home. */
@RunWith(RobolectricTestRunner::class)
class AddressBookListsTest {
    @get:Rule
    val device = DeviceRule()

    private val book get() = device.server.state().addressBooks.getValue("10000001")

    private fun headers(list: android.widget.ExpandableListView) =
        (0 until list.expandableListAdapter.groupCount).map {
            list.expandableListAdapter.getGroupView(it, false, null, list).findViewById<TextView>(R.id.txt_header).text.toString()
        }

    /** The names the recycler view's rows show. */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_character_name).text.toString() }

    /**
     * The sections as the server groups them, online status; a character blocked from
     * the menu leaves the address book, is listed as blocked and unblocked there; the black
     * list's summary and list; a refresh reads the game anew, a closed section kept closed.
     */
    @Test
    fun addressBookListsFromHome() {
        val screen = AddressBookSteps.open(device)
        val list = AddressBookSteps.list(screen)
        assertEquals(listOf("Friend List", "Linkshell: Night Shell", "Free Company: Stand Company"), headers(list))
        // Eve, an app user online in the game, shows her status; Cid doesn't use the app.
        assertEquals(View.VISIBLE, row(screen, "Eve Friend")!!.findViewById<View>(R.id.view_online_status).visibility)
        assertEquals(View.GONE, row(screen, "Cid Friend")!!.findViewById<View>(R.id.view_online_status).visibility)
        // The Friends tab holds the friend list only.
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(AddressBookCategory.FRIEND_LIST.position)!!.select()
        idle()
        val friends = (screen.fragmentsByTab.getValue(AddressBookCategory.FRIEND_LIST) as AddressBookFragment2).listView!!
        assertEquals(listOf("Friend List"), headers(friends))
        screen.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        idle()

        // The free company section is closed.
        val fc = 2
        list.performItemClick(list, list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(fc)), 0)
        idle()
        assertFalse(list.isGroupExpanded(fc))


        pick(screen, "Eve Friend", R.id.block_add)
        assertEquals("Eve Friend was blocked.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Eve Friend"), book.getValue("blockList")[0].members.map { it.name })
        assertNull(row(screen, "Eve Friend"))
        assertEquals("1", screen.findViewById<TextView>(R.id.txt_block_list_count).text.toString())

        (screen.findViewById<View>(R.id.txt_block_list_count).parent as View).performClick()
        val blocked = next(screen, BlockListActivity::class.java)
        val rows = blocked.findViewById<RecyclerView>(R.id.recycler_block_list)
        assertEquals(listOf("Eve Friend"), names(rows))
        blocked.actionView.findViewById<View>(R.id.btn_perform_action).performClick()
        idle(2)
        rows.getChildAt(0).performClick()
        blocked.findViewById<View>(R.id.footer_btn).performClick()
        idle()
        assertTrue(book.getValue("blockList")[0].members.isEmpty())
        // Back on the address book (the list screen's result), Eve is listed again.
        blocked.finish()
        shadowOf(screen).receiveResult(blocked.intent, android.app.Activity.RESULT_OK, null)
        idle(20)
        assertNotNull(row(screen, "Eve Friend"))

        screen.findViewById<View>(R.id.btn_black_list).performClick()
        val summary = next(screen, BlackListSummaryActivity::class.java)
        assertEquals("1 items", summary.findViewById<TextView>(R.id.txt_list_character_count).text.toString())
        assertEquals("1 items", summary.findViewById<TextView>(R.id.txt_list_accid_count).text.toString())
        summary.findViewById<View>(R.id.view_list_character).performClick()
        val blackList = next(summary, BlackListActivity::class.java)
        assertEquals(listOf("Gil Shunned"), names(blackList.findViewById(R.id.recycler_black_list)))

        // Bea joins Ada's friend list in the game; the address book shows her after the refresh only.
        book.getValue("fr")[0].members.add(device.server.state().account.characters[1])
        val requestId = SettingUtil.getString2("address_book_request_id")
        screen.findViewById<View>(R.id.btn_data_update).performClick()
        idle(2)
        assertNull(row(screen, "Bea Stand"))
        tapDialog(R.id.btn_main)
        idle(30)
        assertNotEquals(requestId, SettingUtil.getString2("address_book_request_id"))
        assertNotNull(row(screen, "Bea Stand"))
        // The closed section stays closed, the others open.
        assertFalse(list.isGroupExpanded(fc))
        assertTrue(list.isGroupExpanded(0))
    }
}
