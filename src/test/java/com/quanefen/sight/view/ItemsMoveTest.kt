/*
 * Moves bag stacks between storages and checks two server refusals. With role 2 set before
 * opening, each move picks stacks with tapStack, a destination with pickDestination, then taps
 * move-all. Outcomes are read from the server's storages and the screen's announcement. The stack
 * moves to a retainer, is refused for a full bag, and a rare ring is refused where the character
 * already holds one.
 */
package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Inventory

/** Moving items between the character's and its retainers' storages (a paid plan), and the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class ItemsMoveTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun movesItemsAndShowsRefusals() {
        val state = device.server.state()
        state.account.role = 2
        val screen = ItemsSteps.openItems(device)
        // tapStack returns each tapped stack's id, which is matched against the ids in the
        // destination bag.
        val moved = listOf(ItemsSteps.tapStack(screen, 6), ItemsSteps.tapStack(screen, 12))
        ItemsSteps.pickDestination(screen, "Rolf Stand")
        ItemsSteps.tapCommand(screen, R.id.btn_move_all)
        val rolf = state.inventory("40000001").storage(Inventory.BAG).map { it.id }
        assertTrue(rolf.containsAll(moved))
        assertTrue(state.inventory("10000001").storage(Inventory.BAG).none { it.id in moved })
        // The grid count matching the server's bag shows the screen reloaded after the move.
        assertEquals(state.inventory("10000001").storage(Inventory.BAG).size, ItemsSteps.shownStacks(screen))
        // announce102 becoming visible marks the successful move.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.announce102).visibility)

        // Mira's bag fills up on the server after the screen read it: the server refuses the move.
        ItemsSteps.tapStack(screen, 5)
        // The destination is picked first, so the bag is filled after the screen last read it.
        ItemsSteps.pickDestination(screen, "Mira Stand")
        val mira = state.inventory("40000002").storage(Inventory.BAG)
        // Stacks are added up to 175, the retainer bag's capacity.
        while (mira.size < 175) mira.add(Inventory.Stack(6, 1, false))
        ItemsSteps.tapCommand(screen, R.id.btn_move_all)
        // The size staying at 175 shows nothing was added.
        assertEquals(175, mira.size)
        assertEquals(screen.getString(R.string.msg_server_error_item_storage_max), ItemsSteps.announced(screen))

        // Rolf's rare ring can't go where Ada already has one.
        ItemsSteps.tapStack(screen, 5)
        // Switching to the retainer's bag means the next tapStack searches that grid.
        ItemsSteps.showStorage(screen, "Rolf Stand")
        val ring = ItemsSteps.tapStack(screen, 19)
        ItemsSteps.pickDestination(screen, "Ada Stand")
        ItemsSteps.tapCommand(screen, R.id.btn_move_all)
        // The ring still being in the retainer's bag shows the move was refused.
        assertTrue(state.inventory("40000001").storage(Inventory.BAG).any { it.id == ring })
        assertEquals(screen.getString(R.string.msg_server_error_item_rare_duplicate), ItemsSteps.announced(screen))
    }
}
