/*
 * Checks gil transfers on the currency tab against the server's state. Role 2 is set before the
 * screen opens. The test withdraws from a retainer, flips the direction to deposit, then lowers
 * the retainer's balance behind the screen's back and checks the refusal is announced with no gil
 * moved. transfer types the amount and taps the transfer button through tapCommand.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.TextInput
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Handing gil between the character and a retainer on the currency tab (a paid plan), and the server's refusal. */
@RunWith(RobolectricTestRunner::class)
class ItemsGilTest {
    @get:Rule
    val device = DeviceRule()

    /**
     * Sets the amount field and taps the transfer button through tapCommand, which waits out the
     * one-tap-per-second limit.
     */
    private fun transfer(screen: ItemListActivity, amount: String) {
        screen.findViewById<TextInput>(R.id.input_gil).setText(amount)
        ItemsSteps.tapCommand(screen, R.id.btn_transfer)
    }

    @Test
    fun withdrawsAndDepositsGil() {
        val state = device.server.state()
        // The role is set before openItems, so the screen loads with it.
        state.account.role = 2
        val screen = ItemsSteps.openItems(device)
        ItemsSteps.showStorage(screen, "Rolf Stand")
        screen.tabLayout!!.getTabAt(2)!!.select()
        repeat(10) { StartRunner.idle() }
        val ada = state.inventory("10000001")
        val rolf = state.inventory("40000001")

        // A withdrawal of 1000: the asserts imply the retainer drops from 50,000 to 49,000 and the
        // character rises from 12,345 to 13,345.
        transfer(screen, "1000")
        assertEquals(49000L, rolf.gil)
        assertEquals(13345L, ada.gil)
        assertEquals("49,000 gil", screen.findViewById<TextView>(R.id.txt_base_character_gil).text.toString())

        // The direction button turns the withdrawal into a deposit.
        screen.findViewById<View>(R.id.btn_direction).performClick()
        // A deposit of 345: the character goes 13,345 − 345 = 13,000, and the retainer 49,000 +
        // 345 = 49,345.
        transfer(screen, "345")
        assertEquals(49345L, rolf.gil)
        assertEquals(13000L, ada.gil)

        // The retainer spent its gil meanwhile: the server refuses the withdrawal.
        screen.findViewById<View>(R.id.btn_direction).performClick()
        // The balance is changed on the server after the screen read it, so only the server sees
        // that 10 is less than 1000.
        rolf.gil = 10
        transfer(screen, "1000")
        assertEquals(10L, rolf.gil)
        // The refusal shows in the currency tab's own announce view, not the screen-wide one.
        assertEquals(screen.getString(R.string.msg_server_error_item_gil_short),
            screen.findViewById<Announce>(R.id.announce_currency).message!!.text.toString())
    }
}
