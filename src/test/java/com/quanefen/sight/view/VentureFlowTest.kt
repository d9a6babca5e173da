package com.quanefen.sight.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.data.AppContainer
import app.model.ItemData
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.view.VentureSteps.finishedVenture
import com.quanefen.sight.view.VentureSteps.nextScreen
import com.quanefen.sight.view.VentureSteps.pressDialogMain
import com.quanefen.sight.view.VentureSteps.returnTo
import com.quanefen.sight.view.VentureSteps.shownDialog
import com.quanefen.sight.view.VentureSteps.tapText
import com.quanefen.sight.view.VentureSteps.text
import com.quanefen.sight.view.VentureSteps.ventureLine
import com.quanefen.sight.view.VentureSteps.ventureList
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.Inventory
import stubs.server.Wallet

/** A retainer's venture from the Venture tile: its summary, tasks, request, collect, cancel and push. */
@RunWith(RobolectricTestRunner::class)
class VentureFlowTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    private val state get() = device.server.state()
    private val rolf get() = state.account.characters[0].retainers[0]
    private val mira get() = state.account.characters[0].retainers[1]

    /** Opens [name]'s venture summary from the venture list. */
    private fun summary(list: VentureRetainerListActivity, name: String): VentureScreen<VentureSummaryActivity> {
        tapText(list, name)
        return nextScreen(list)
    }

    /** From the list: [name]'s summary, its task list and the confirm screen of [task], with its confirm button tapped. */
    private fun requestScreens(list: VentureRetainerListActivity, name: String, task: String): Triple<VentureScreen<VentureSummaryActivity>,
            VentureScreen<VentureTaskListActivity>, VentureScreen<VentureRequestConfirmActivity>> {
        val summary = summary(list, name)
        summary.activity.findViewById<Button>(R.id.btn_command).performClick()
        val tasks = nextScreen<VentureTaskListActivity>(summary.activity)
        tapText(tasks.activity, task)
        val confirm = nextScreen<VentureRequestConfirmActivity>(tasks.activity)
        confirm.activity.findViewById<View>(R.id.btn_confirm).performClick()
        return Triple(summary, tasks, confirm)
    }

    private fun taskNames(screen: VentureTaskListActivity): List<String> {
        repeat(3) { StartRunner.idle() }
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_task_list)
        if (rows.visibility != View.VISIBLE) return emptyList()
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.txt_item).text.toString() }
    }

    /** A running venture's summary (task, return time, reward), cancelled through its confirm. */
    @Test
    fun summaryShowsRunningVentureAndCancelsIt() {
        val list = device.ventureList()
        val summary = summary(list, "Rolf Stand").activity
        assertEquals("Lv. 1 Copper Ore", summary.text(R.id.txt_venture_context))
        assertTrue(summary.text(R.id.txt_completion_date).startsWith("Back "))
        assertEquals("Copper Ore", summary.text(R.id.txt_reward_item))
        assertEquals("10", summary.text(R.id.txt_stack))
        val button = summary.findViewById<Button>(R.id.btn_command)
        assertEquals(summary.getString(R.string.v010_button_cancel), button.text.toString())

        button.performClick()
        assertTrue(shownDialog().findViewById<TextView>(R.id.txt_main_message).text.contains("Lv. 1 Copper Ore"))
        pressDialogMain()
        waitFor { rolf.venture == null && summary.refresh }
        assertNull(rolf.venture)
        assertEquals(summary.getString(R.string.toast_venture_cancel_complete), ShadowToast.getTextOfLatestToast())
        // The summary now offers the retainer's class's ventures.
        assertEquals(summary.getString(R.string.retainer_task_category_miner), button.text.toString())
    }

    /** The tasks of the retainer's class, those above its level hidden on request (a setting kept), by level and by name. */
    @Test
    fun taskListIsLimitedByClassAndLevel() {
        rolf.venture = null
        val list = device.ventureList()
        val summary = summary(list, "Rolf Stand")
        summary.activity.findViewById<Button>(R.id.btn_command).performClick()
        val tasks = nextScreen<VentureTaskListActivity>(summary.activity).activity
        // A miner's ventures only; the level-15 one is above the retainer's level 12.
        assertEquals(listOf("Copper Ore", "Mining Exploration", "Fire Shard", "Fire Crystal"), taskNames(tasks))

        // Hiding what can't be taken yet is kept for the character.
        tasks.findViewById<SightSwitch>(R.id.switch_show_unavailable).performClick()
        assertEquals(listOf("Copper Ore", "Mining Exploration", "Fire Shard"), taskNames(tasks))
        val saved = AppContainer.get().appDatabase().retainerDao().getByCid(SightApplication.instance.myCharacterId)
        assertFalse(saved!!.showUnavailable)

        tapText(tasks, "6+")
        assertEquals(listOf("Fire Shard"), taskNames(tasks))
        tapText(tasks, tasks.getString(R.string.v020_select_view_list))
        (tasks.searchQueryListener as SearchView.OnQueryTextListener).onQueryTextChange("ore")
        assertEquals(listOf("Copper Ore"), taskNames(tasks))
    }

    /** A venture requested and paid with a point runs and is listed; its completion push is turned off. */
    @Test
    fun requestPaidWithPointRunsAndTogglesPush() {
        state.account.wallet.add(Wallet.POINTS, 2, "test")
        val list = device.ventureList()
        // Home's load may have added the day's login bonus.
        val held = state.account.wallet.points().size
        val (summary, tasks, confirm) = requestScreens(list, "Mira Stand", "Potion")
        assertEquals("$held", shownDialog().findViewById<TextView>(R.id.txt_point).text.toString())
        pressDialogMain()
        waitFor { confirm.activity.isFinishing }
        assertNotNull(mira.venture)
        assertEquals(held - 1, state.account.wallet.points().size)
        assertEquals("retainer_venture", state.account.wallet.history.last().what)

        // The request closes the task list and the summary; the list shows the venture.
        returnTo(tasks.activity, confirm)
        returnTo(summary.activity, tasks)
        assertTrue(summary.activity.isFinishing)
        returnTo(list, summary)
        waitFor { rowText(list, 1).startsWith("Potion: back ") }
        assertTrue(rowText(list, 1).startsWith("Potion: back "))

        // The completion push, asked for on the confirm screen, is turned off.
        val again = summary(list, "Mira Stand").activity
        val push = again.findViewById<SightSwitch>(R.id.switch_notification)
        assertTrue(push.isShown && push.isChecked)
        push.performClick()
        repeat(10) { StartRunner.idle() }
        // The summary's refresh shows the server's setting.
        again.customActionView.performClick()
        repeat(20) { StartRunner.idle() }
        assertTrue(push.isShown)
        assertFalse(push.isChecked)
    }

    /** A finished venture's reward is received into the character's bag and the venture cleared. */
    @Test
    fun collectingPutsTheRewardInTheBag() {
        rolf.venture = finishedVenture(1)
        val bag = state.inventory(state.account.characters[0].id).storage(Inventory.BAG)
        val ore = bag.filter { it.itemId == 5 }.sumOf { it.quantity }
        val list = device.ventureList()
        assertEquals("Copper Ore: complete", rowText(list, 0))
        val summary = summary(list, "Rolf Stand")
        val button = summary.activity.findViewById<Button>(R.id.btn_command)
        assertEquals(summary.activity.getString(R.string.v010_button_receive_in_app), button.text.toString())
        button.performClick()
        waitFor { rolf.venture == null }
        assertEquals(summary.activity.getString(R.string.msg_venture_complete_ok), shownDialog().findViewById<TextView>(R.id.txt_main_message).text.toString())
        assertEquals(ore + 10, bag.filter { it.itemId == 5 }.sumOf { it.quantity })
        pressDialogMain()
        summary.activity.findViewById<View>(R.id.btn_previous).performClick()
        returnTo(list, summary)
        waitFor { ventureLine(list, 0).visibility == View.GONE }
        assertEquals(View.GONE, ventureLine(list, 0).visibility)

        // The item list shows the reward in the character's bag.
        val items = ItemsSteps.openItems(device)
        val grid = items.adapter!!.adapter1!!
        val shown = (0 until grid.count).map { grid.getItem(it) as ItemData.ItemEntry2 }.filter { it.item.catalogId == 5 }
        assertEquals(ore + 10, shown.sumOf { it.item.stack })
    }

    /** The server refuses a task above the retainer's level: the app shows the refusal and nothing is paid. */
    @Test
    fun requestAboveTheRetainersLevelIsRefused() {
        state.account.wallet.add(Wallet.COINS, 5, "test")
        val list = device.ventureList()
        // With no points (the login bonus taken away) the app pays with coins.
        state.account.wallet.points.clear()
        val confirm = requestScreens(list, "Mira Stand", "Roast Chicken").third
        assertEquals("5", shownDialog().findViewById<TextView>(R.id.txt_coin).text.toString())
        pressDialogMain()
        val error = shownDialog().findViewById<TextView>(R.id.txt_main_message).text.toString()
        assertEquals(confirm.activity.getString(R.string.msg_server_error_venture_reward_invalid), error)
        assertNull(mira.venture)
        assertEquals(5L, state.account.wallet.coins())
        assertFalse(confirm.activity.isFinishing)
    }

    /** Cancelling a venture that has come back meanwhile: the app says so and shows it complete. */
    @Test
    fun cancellingAVentureThatCameBackShowsItComplete() {
        val list = device.ventureList()
        val summary = summary(list, "Rolf Stand").activity
        rolf.venture = finishedVenture(1)
        summary.findViewById<Button>(R.id.btn_command).performClick()
        pressDialogMain()
        val message = shownDialog().findViewById<TextView>(R.id.txt_main_message).text.toString()
        assertEquals(summary.getString(R.string.msg_server_error_venture_task_already_completed), message)
        pressDialogMain()
        val button = summary.findViewById<Button>(R.id.btn_command)
        waitFor { button.text.toString() == summary.getString(R.string.v010_button_receive_in_app) }
        assertEquals(summary.getString(R.string.v010_button_receive_in_app), button.text.toString())
        assertNotNull(rolf.venture)
    }

    private fun rowText(list: VentureRetainerListActivity, index: Int): String = ventureLine(list, index).text.toString()
}
