/*
 * Drives the item list against the server's state. The first test seeds a stack, opens the list,
 * then checks the header, the grid count, the search filter, switching storage through the
 * header's storage list, and the armory and currency tabs. The second test checks that the armory
 * page fills its list again after its view is rebuilt. Counts are compared with the server's
 * storages rather than fixed numbers, so only the capacities (140, 175) and the gil text are
 * literals. Repeated StartRunner.idle calls let queued work finish before each read.
 */
package com.quanefen.sight.view

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.EquipSlotCategoryAdapter
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Inventory

/** The inventories from the Home "Item" tile, as the server holds them, and the name filter. */
@RunWith(RobolectricTestRunner::class)
class ItemsBrowseTest {
    @get:Rule
    val device = DeviceRule()

    /**
     * Runs after each test in this class, once the assertions are done.
     */
    @After
    fun endApp() = endAppProcess()

    @Test
    fun browsesAndFiltersInventories() {
        // The stack is added before openItems, so the screen's first load already includes it.
        val state = device.server.state()
        // What the server holds now is what the screen loads.
        state.inventory("10000001").storage(Inventory.BAG).add(Inventory.Stack(12, 1, false))
        val screen = ItemsSteps.openItems(device)
        val ada = state.inventory("10000001")
        // The header is the storage name plus "count/capacity". With N stacks in the character bag
        // it reads "Ada Stand N/140", while the retainer at the later check has capacity 175.
        assertEquals("Ada Stand ${ada.storage(Inventory.BAG).size}/140", ItemsSteps.header(screen))
        assertEquals(ada.storage(Inventory.BAG).size, ItemsSteps.shownStacks(screen))

        // The name filter.
        // The action bar's search icon opens the search bar.
        screen.searchMenuItem!!.actionView!!.performClick()
        // One idle pass lets the search bar open before its SearchView is looked up.
        StartRunner.idle()
        val search = screen.searchBar.findViewById<SearchView>(R.id.search_view)
        search.setQuery("copper", false)
        // Filtering does not finish within the call, so several idle passes run before the count
        // is read.
        repeat(5) { StartRunner.idle() }
        // Two stacks of copper ore are in the bag.
        assertEquals(2, ItemsSteps.shownStacks(screen))
        // An empty query brings back the whole bag, checked against the server's current size.
        search.setQuery("", false)
        repeat(5) { StartRunner.idle() }
        assertEquals(device.server.state().inventory("10000001").storage(Inventory.BAG).size, ItemsSteps.shownStacks(screen))

        // Tapping the header opens the storage list dialog that storageNames and tapRow read.
        screen.findViewById<android.view.View>(R.id.header).performClick()
        StartRunner.idle()
        // containsAll passes even if the list shows more storages than these five.
        assertTrue(ItemsSteps.storageNames().containsAll(listOf("Ada Stand", "Rolf Stand", "Mira Stand",
            screen.getString(R.string.storage_name_chocobo_bag_1), screen.getString(R.string.storage_name_chocobo_bag_2))))
        ItemsSteps.tapRow("Rolf Stand")
        // Switching to a retainer loads its bag, so many idle passes run before the header and
        // grid are read.
        repeat(30) { StartRunner.idle() }
        assertEquals("Rolf Stand ${state.inventory("40000001").storage(Inventory.BAG).size}/175", ItemsSteps.header(screen))
        assertEquals(state.inventory("40000001").storage(Inventory.BAG).size, ItemsSteps.shownStacks(screen))

        ItemsSteps.showStorage(screen, screen.getString(R.string.storage_name_chocobo_bag_1))
        assertEquals(ada.storage(Inventory.SADDLEBAG).size, ItemsSteps.shownStacks(screen))

        // The armory tab shows the worn gear and the armory chest; the currency tab the character's gil.
        ItemsSteps.showStorage(screen, "Ada Stand")
        // Tab 1 is the armory page, tab 2 the currency page.
        screen.tabLayout!!.getTabAt(1)!!.select()
        repeat(10) { StartRunner.idle() }
        // The armory adapter holds slot categories. Summing each category's items counts stacks,
        // which must equal the armory stacks plus the equipped ones.
        val armory = screen.equipmentAdapter!!.listAdapter!!.items.sumOf { (it as EquipSlotCategoryAdapter.SlotCategory).items.size }
        assertEquals(ada.storage(Inventory.ARMORY).size + ada.storage(Inventory.EQUIPPED).size, armory)
        screen.tabLayout!!.getTabAt(2)!!.select()
        repeat(10) { StartRunner.idle() }
        // The gil is shown with a thousands separator: 12345 becomes "12,345 gil".
        assertEquals("12,345 gil", screen.findViewById<TextView>(R.id.txt_base_character_gil).text.toString())
    }

    @Test
    fun armoryViewMadeAgainShowsTheArmory() {
        val ada = device.server.state().inventory("10000001")
        val screen = ItemsSteps.openItems(device)
        screen.tabLayout!!.getTabAt(1)!!.select()
        repeat(10) { StartRunner.idle() }
        // The armory page's view is destroyed and made again while the fragment is kept.
        val armory = screen.equipmentAdapter!!
        // Detaching then attaching with commitNow destroys and recreates the fragment's view at
        // once while the same fragment instance stays.
        screen.supportFragmentManager.beginTransaction().detach(armory).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(armory).commitNow()
        repeat(10) { StartRunner.idle() }
        // The nullable cast lets a missing adapter reach the assertion as null, so the test fails
        // with a clear mismatch instead of a cast error.
        val list = armory.requireView().findViewById<RecyclerView>(R.id.recycler_item_list).adapter as EquipSlotCategoryAdapter?
        assertEquals(ada.storage(Inventory.ARMORY).size + ada.storage(Inventory.EQUIPPED).size,
            list?.items?.sumOf { (it as EquipSlotCategoryAdapter.SlotCategory).items.size })
    }
}
