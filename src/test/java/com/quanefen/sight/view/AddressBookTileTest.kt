package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home "Address" tile opens the address book, which lists the character's friends from the server. */
@RunWith(RobolectricTestRunner::class)
class AddressBookTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun addressTileListsFriends() {
        val screen = device.openTile(device.home(), 0)
        assertEquals(AddressBookActivity::class.java, screen.javaClass)
        val book = screen as AddressBookActivity
        assertEquals(book.getString(R.string.a001_title), book.titleText.text.toString())
        // The first tab (all lists) shows the friend the server holds for the character.
        val friend = device.server.state().addressBooks.getValue("10000001").getValue("fr")[0].members[0].name
        repeat(20) { StartRunner.idle() }
        val page = book.fragmentsByTab.values.first().requireView()
        val row = StartRunner.characterRow(page, friend)
        assertNotNull("no row shows $friend", row)
        assertEquals(View.VISIBLE, row!!.visibility)
    }
}
