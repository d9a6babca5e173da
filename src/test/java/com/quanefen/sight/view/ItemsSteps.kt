package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.requests.LoginProvider
import app.api.requests.LoginRegionCallback
import app.model.ItemData
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The item screens' steps as a user takes them: from Home's "Item" tile, through the storage list. */
object ItemsSteps {
    /** Home's "Item" tile, opened and its storages loaded. */
    fun openItems(device: DeviceRule): ItemListActivity {
        val screen = device.openTile(device.home(), 2) as ItemListActivity
        repeat(30) { StartRunner.idle() }
        return screen
    }

    /** Stores the character's region and location as the sign-in's character confirmation does (the test's first run skips that page). */
    fun storeLocation() {
        var stored = false
        LoginProvider.getInstance().requestListings(LoginRegionCallback { stored = true })
        repeat(100) { if (!stored) StartRunner.idle() }
    }

    /** Starts the screen that [screen] asked for, as the system does. */
    fun next(screen: Activity): Activity {
        StartRunner.idle()
        val intent = shadowOf(screen).nextStartedActivity
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        repeat(30) { StartRunner.idle() }
        return page
    }

    /** Taps the storage header and, in the storage list, the row named [name]. */
    fun showStorage(screen: ItemListActivity, name: String) {
        StartRunner.tap(screen.findViewById<View>(R.id.header))
        tapRow(name)
        repeat(30) { StartRunner.idle() }
    }

    /** Taps the row named [name] in the storage list that is open. */
    fun tapRow(name: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_inventory_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_inventory).text.toString() == name }
        StartRunner.tap(row)
        StartRunner.idle()
    }

    /** The row named [name] among the storages' rows laid out in [list] (where an item is held). */
    fun storageRow(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.storage_name).text.toString() == name }

    /** The names the storage list shows. */
    fun storageNames(): List<String> {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_inventory_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_inventory).text.toString() }
    }

    /** Taps the first stack of game item [itemId] in the bag tab's grid; returns its id. */
    fun tapStack(screen: ItemListActivity, itemId: Int, skip: Int = 0): String {
        val grid = screen.adapter!!.adapter1!!
        val index = (0 until grid.count).filter { (grid.getItem(it) as ItemData.ItemEntry2).info.catalogId == itemId }[skip]
        StartRunner.tap(StartRunner.shownRow(screen.adapter!!.gridItems1!!, index))
        StartRunner.idle()
        return (grid.getItem(index) as ItemData.ItemEntry2).info.itemId
    }

    /** Picks the storage named [name] as where the selection goes, through the footer's destination. */
    fun pickDestination(screen: ItemListActivity, name: String) {
        StartRunner.tap(screen.findViewById<View>(R.id.footer_item_list).findViewById<View>(R.id.view_destination))
        tapRow(name)
        repeat(30) { StartRunner.idle() }
    }

    /** The view under [view] that shows [text]. */
    fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps a command button of the screen, which takes one tap a second. */
    fun tapCommand(screen: android.app.Activity, id: Int) {
        Thread.sleep(1000)
        StartRunner.tap(screen.findViewById<View>(id))
        repeat(30) { StartRunner.idle() }
    }

    /** The announcement the screen shows. */
    fun announced(screen: ItemListActivity): String = screen.announce!!.message!!.text.toString()

    /** The stacks the bag tab's grid shows. */
    fun shownStacks(screen: ItemListActivity): Int = screen.adapter!!.adapter1!!.count

    /** The storage header's name and count. */
    fun header(screen: ItemListActivity): String =
        screen.findViewById<TextView>(R.id.txt_inventory).text.toString() + " " + screen.findViewById<TextView>(R.id.txt_count).text
}
