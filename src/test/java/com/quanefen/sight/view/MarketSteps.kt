package com.quanefen.sight.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.MarketArea

/** The market's screens as a user goes through them (tests run on a tall screen, so lists lay out whole). */
object MarketSteps {
    fun idle(rounds: Int = 30) = repeat(rounds) { StartRunner.idle() }

    /** Home's purchase tile: the market board. */
    fun board(device: DeviceRule) = device.openTile(device.home(), 3) as MarketPurchaseCategorySelectActivity

    /** Home's exhibit tile: the retainers to sell with. */
    fun retainers(device: DeviceRule) = device.openTile(device.home(), 4) as MarketListingRetainerSelectActivity

    fun market(device: DeviceRule) = MarketArea.market(device.server.state())

    /** The items of the retainer in row [row] of the exhibit tile's list (the items screen, opened first, stores what the character holds). */
    fun retainerItems(device: DeviceRule, row: Int = 0): MarketListingRetainerItemsActivity {
        val home = device.home()
        device.openTile(home, 2).finish()
        home.isNavigating = false
        val retainers = device.openTile(home, 4)
        StartRunner.tap(retainers.findViewById<RecyclerView>(R.id.recycler_retainer_list).getChildAt(row))
        idle(40)
        return started(retainers) as MarketListingRetainerItemsActivity
    }

    /** The screen that [from] started last, created as the system does. */
    fun started(from: Activity): Activity {
        idle(5)
        val next = shadowOf(from).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        idle(40)
        return screen
    }

    /** Taps the category with this index in the board's first block (list or grid mode); the board shows its items. */
    fun category(board: MarketPurchaseCategorySelectActivity, index: Int) {
        val shown = listOf(R.id.recycler_category_grid, R.id.recycler_category_list).map { board.findViewById<RecyclerView>(it) }
            .single { it.visibility == View.VISIBLE }
        StartRunner.tap(shown.getChildAt(0).findViewById<GridView>(R.id.grid_category).getChildAt(index))
        idle()
    }

    /** The texts of a list's rows, each row's TextViews of this id. */
    fun rows(list: RecyclerView, textId: Int): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }

    /** Every text shown under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Long-presses a row and returns the menu it shows (the one its long-click listener holds). */
    fun menu(row: View): PopupMenu {
        val listener = shadowOf(row).onLongClickListener
        val field = listener.javaClass.declaredFields.first { it.isAccessible = true; it.get(listener) is PopupMenu }
        row.performLongClick()
        idle(5)
        return field.get(listener) as PopupMenu
    }

    /** The board's favourites tab, selected. */
    fun favorites(board: MarketPurchaseCategorySelectActivity): RecyclerView {
        board.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idle(40)
        return board.findViewById(R.id.fragment_recycler_marke_favorite)
    }

    /** The dialog on screen last (a loading dialog made after it may be gone already). */
    fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
}
