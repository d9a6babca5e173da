package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Inventory

/** Bulk merging a storage's stacks into the other storages that hold them (a paid plan), and picking the storage. */
@RunWith(RobolectricTestRunner::class)
class ItemsMergeScreenTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun mergesDuplicatesAndPicksTheStorage() {
        val state = device.server.state()
        state.account.role = 2
        val ada = state.inventory("10000001")
        ada.storage(Inventory.SADDLEBAG).add(Inventory.Stack(13, 990, false))
        val screen = ItemsSteps.openItems(device)
        ItemsSteps.storeLocation()
        screen.findViewById<View>(R.id.button_item_merge).performClick()
        val merge = ItemsSteps.next(screen) as ItemMergeActivity

        // The bag's maple logs and worm bait are also in the saddlebag (the bait's stack there
        // nearly full): each checked stack adds one merge's time (the env document's 1.5 s).
        val list = merge.findViewById<ExpandableListView>(R.id.list_item_merge)
        val rows = { (0 until list.expandableListAdapter.getChildrenCount(0)).map { list.expandableListAdapter.getChildView(0, it, false, null, list)!! } }
        val name = { row: View -> row.findViewById<TextView>(R.id.txt_item).text.toString().trim() }
        val tap = { item: String ->
            rows().first { name(it) == item }.performClick()
            StartRunner.idle()
        }
        val estimate = { merge.findViewById<TextView>(R.id.txt_estimate_time).text.toString() }
        tap("Maple Log")
        assertEquals("2 s", estimate())
        tap("Worm Bait")
        assertEquals("3 s", estimate())
        merge.findViewById<View>(R.id.button_item_merge).performClick()
        repeat(30) { StartRunner.idle() }
        assertTrue(ada.storage(Inventory.BAG).none { it.itemId == 6 })
        assertEquals(listOf(42), ada.storage(Inventory.SADDLEBAG).filter { it.itemId == 6 }.map { it.quantity })
        // What the full stack took no more of stays behind, and the dialog says the merge was partial.
        assertEquals(listOf(11), ada.storage(Inventory.BAG).filter { it.itemId == 13 }.map { it.quantity })
        val progress = ShadowDialog.getLatestDialog()
        assertEquals(merge.getString(R.string.item_merge_progress_finished), progress.findViewById<TextView>(R.id.text_dialog_status).text.toString())
        assertEquals(merge.getString(R.string.item_merge_progress_partial), progress.findViewById<TextView>(R.id.text_alert).text.toString())
        progress.findViewById<View>(R.id.btn_main).performClick()
        StartRunner.idle()
        // With the dialog closed the screen lists again: the logs are merged, the bait is left.
        merge.onWindowFocusChanged(true)
        StartRunner.idle()
        assertEquals(listOf("Worm Bait"), rows().map(name))

        // The header opens the storage list; the storage picked becomes the one merged away.
        merge.findViewById<View>(R.id.header).performClick()
        val request = shadowOf(merge).nextStartedActivity
        val select = Robolectric.buildActivity(StorageSelectActivity::class.java, request).setup().get()
        repeat(30) { StartRunner.idle() }
        val storages = select.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_inventory_list)
        storages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        storages.layout(0, 0, 1080, 5000)
        val saddlebag = select.getString(R.string.storage_name_chocobo_bag_1)
        val row = (0 until storages.childCount).map { storages.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_inventory).text.toString() == saddlebag }
        val header = merge.findViewById<View>(R.id.header).findViewById<TextView>(R.id.txt_count)
        val count = row.findViewById<TextView>(R.id.txt_count).text.toString()
        assertNotEquals(count, header.text.toString())
        row.performClick()
        StartRunner.idle()
        assertTrue(select.isFinishing)
        shadowOf(merge).receiveResult(request, Activity.RESULT_OK, shadowOf(select).resultIntent)
        repeat(30) { StartRunner.idle() }
        assertEquals(count, header.text.toString())
    }
}
