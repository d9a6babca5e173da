/*
 * Tests the sales notification settings screen opened from the retainer list's settings icon. A
 * daily hour is saved and shown again on reopening; a free account can't save hourly; a premium
 * account saves hourly in a chosen hour range. openSettings, choose and pickHour drive the screen
 * through its option dialogs and hour pickers, each followed by idle so the dialog opens or closes
 * before the next step. saved() returns the server's setting for the chosen character. Results are
 * compared across three places: the server's setting, the local database row and the reopened
 * screen's view model.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import app.data.AppContainer
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketSteps.idle
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.MarketArea

/** The retainers' sales notification settings, opened from the retainer choice's settings icon; hourly ones need premium. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class MarketSalesNotifyTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /**
     * Tapping icon_setting starts the settings screen; the cast fails the test if a different
     * screen starts.
     */
    private fun openSettings(retainers: MarketListingRetainerSelectActivity): MarketSalesNotificationSettingActivity {
        retainers.findViewById<View>(R.id.icon_setting).performClick()
        return MarketSteps.started(retainers) as MarketSalesNotificationSettingActivity
    }

    /** Taps the option [label] of the option dialog that tapping [field] opens. */
    private fun choose(screen: MarketSalesNotificationSettingActivity, field: Int, label: Int) {
        screen.findViewById<View>(field).performClick()
        idle(5)
        // pickOption finds the option by its shown text, so the label resource is resolved on the
        // screen first.
        pickOption(screen.getString(label))
    }

    /** Taps [field] to open the hour picker, turns it to [hour] and taps its OK. */
    private fun pickHour(screen: MarketSalesNotificationSettingActivity, field: View, hour: Int) {
        field.performClick()
        idle(5)
        val picker = MarketSteps.dialog()
        // The picker's value is a row index, not an hour: findIndexBySlotId turns hour 9 into the
        // row that holds slot 9.
        picker.findViewById<NumberPicker>(R.id.picker_name).value = screen.viewModel.findIndexBySlotId(hour)
        picker.findViewById<View>(R.id.button_picker_ok).performClick()
        idle(5)
    }

    /**
     * getOrPut stores an empty SalesSetting on first read, so a test can fill in fields before the
     * screen loads them.
     */
    private fun saved() = MarketSteps.market(device).salesSettings.getOrPut(device.server.state().chosen.id) { MarketArea.SalesSetting() }

    @Test
    fun savesDailyTimeSeenOnReopening() {
        val retainers = MarketSteps.retainers(device)
        val screen = openSettings(retainers)
        choose(screen, R.id.view_interval, R.string.format_interval_day)
        // With the daily interval chosen but no hour picked, confirm stays disabled.
        assertFalse(screen.confirmButton!!.isEnabled)
        pickHour(screen, screen.findViewById(R.id.view_hour_select), 9)
        screen.confirmButton!!.performClick()
        idle(40)
        assertTrue(screen.isFinishing)
        // The server keeps the hours as a list; joinToString of [9] gives "9".
        assertEquals(listOf("daily", "9"), saved().let { listOf(it.interval, it.timeRangeValue.joinToString()) })
        // The local row keeps the same setting, with timeRangeValue stored as the text "[9]".
        val kept = AppContainer.getInstance().database().marketSalesNotificationDao().findByCid(SightApplication.instance.myCharacterId)!!
        assertEquals(listOf("daily", "[9]"), listOf(kept.interval, kept.timeRangeValue))

        val again = openSettings(retainers)
        assertEquals(again.getString(R.string.format_interval_day), again.intervalText!!.text.toString())
        // The reopened screen rebuilds from the saved setting: slot 9 is selected and the hour
        // field is visible.
        assertEquals(9, again.selectedTime!!.code)
        assertEquals(View.VISIBLE, again.hourSelectView!!.visibility)
    }

    /** A free account can't choose hourly, and one whose hourly setting outlived its plan can't save it again, in any hours. */
    @Test
    fun freeAccountCantSaveHourly() {
        val home = device.home()
        // Set before the screen opens, so the screen loads an hourly, all-hours setting.
        saved().apply { interval = "hourly"; timeRange = "all" }
        val screen = openSettings(device.openTile(home, 4) as MarketListingRetainerSelectActivity)
        // The loaded hourly setting can't be saved: confirm is disabled from the start.
        assertFalse(screen.confirmButton!!.isEnabled)
        choose(screen, R.id.view_interval, R.string.format_interval_hour)
        // Choosing hourly shows the premium-only toast.
        assertEquals(screen.getString(R.string.setting_premium_only), ShadowToast.getTextOfLatestToast())
        choose(screen, R.id.view_timeframe, R.string.format_timeframe_select)
        // With the select timeframe there is one range row; single() fails if there are more.
        val row = screen.findViewById<RecyclerView>(R.id.list_time_range).rows().single()
        pickHour(screen, row.findViewById(R.id.view_start_time), 9)
        pickHour(screen, row.findViewById(R.id.view_end_time), 11)
        // The range from 9 to 11 includes both ends: three hours.
        assertEquals(listOf(9, 10, 11), screen.viewModel.alerts.single().timeList)
        assertFalse(screen.confirmButton!!.isEnabled)
        // Nothing reached the server: the values set before the screen opened are unchanged.
        assertEquals("hourly", saved().interval)
        assertEquals("all", saved().timeRange)
    }

    @Test
    fun premiumAccountSavesHourlyInChosenHours() {
        // The account's role is changed before any screen opens, so every screen reads the new
        // role from the start.
        device.server.state().account.role = 2
        val retainers = MarketSteps.retainers(device)
        val screen = openSettings(retainers)
        choose(screen, R.id.view_interval, R.string.format_interval_hour)
        choose(screen, R.id.view_timeframe, R.string.format_timeframe_select)
        val row = screen.findViewById<RecyclerView>(R.id.list_time_range).rows().single()
        pickHour(screen, row.findViewById(R.id.view_start_time), 9)
        pickHour(screen, row.findViewById(R.id.view_end_time), 11)
        screen.confirmButton!!.performClick()
        idle(40)
        // timeRange becomes specify, and the list holds every hour from start to end.
        assertEquals(listOf("hourly", "specify", "9, 10, 11"), saved().let { listOf(it.interval, it.timeRange, it.timeRangeValue.joinToString()) })
        val again = openSettings(retainers)
        val range = again.viewModel.alerts.single()
        // Reopening rebuilds one range from the saved hours: start 9, end 11.
        assertEquals(listOf(9, 11), listOf(range.startTime, range.endTime))
    }
}
