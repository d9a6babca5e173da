package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.ExpandableListView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui.AddressBookFragment2
import app.ui2.CharacterPopupMenu
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The user's steps on the address book screens. */
object AddressBookSteps {
    /** Home, then the "Address" tile: the address book, loaded. */
    fun open(device: DeviceRule): AddressBookActivity {
        val book = device.openTile(device.home(), 0) as AddressBookActivity
        idle(20)
        return book
    }

    fun idle(rounds: Int = 10) = repeat(rounds) { StartRunner.idle() }

    /** The All tab's list. */
    fun list(book: AddressBookActivity): ExpandableListView =
        (book.fragmentsByTab.values.first() as AddressBookFragment2).listView!!

    /** The list's row that shows the character on the All tab, or null. */
    fun row(book: AddressBookActivity, name: String): View? = list(book).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { StartRunner.characterRow(it, name) != null }
    }

    /** Long-presses the character's row: its menu. */
    fun menu(book: AddressBookActivity, name: String): CharacterPopupMenu {
        val list = list(book)
        val row = row(book, name)!!
        val position = list.getPositionForView(row)
        list.onItemLongClickListener.onItemLongClick(list, row, position, list.adapter.getItemId(position))
        return (book.fragmentsByTab.values.first() as AddressBookFragment2).helper!!
    }

    /** Picks a menu item, then confirms the dialog it opens. */
    fun pick(book: AddressBookActivity, name: String, item: Int) {
        menu(book, name).menu.performIdentifierAction(item, 0)
        idle(2)
        tapDialog(R.id.btn_main)
    }

    /** Taps a button of the dialog in front. */
    fun tapDialog(button: Int) {
        StartRunner.tap(ShadowDialog.getLatestDialog().findViewById<View>(button))
        idle()
    }

    /** The text the dialog in front shows in the view [id]. */
    fun dialogText(id: Int): String = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(id).text.toString()

    /** Starts the screen that [from] asked for, as the system does. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        idle(20)
        return screen
    }
}
