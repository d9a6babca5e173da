package com.quanefen.sight.view

import android.widget.TextView
import app.ui.util.HomeMenuType
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The clock card added on Home shows local, server (SNTP) and Eorzea time as Settings keeps the format. */
@RunWith(RobolectricTestRunner::class)
class HomeClockTest {
    @get:Rule
    val device = DeviceRule()

    /** The times [pattern] gives around now (a minute may turn while the card is read). */
    private fun around(pattern: String, zone: TimeZone = TimeZone.getDefault()): List<String> {
        val format = SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }
        val now = System.currentTimeMillis()
        return listOf(now - 60_000, now, now + 60_000).map { format.format(it) }
    }

    @Test
    fun clockCardShowsLocalServerAndEorzeaTime() {
        val home = device.home()
        home.editMenu { addFromSheet(HomeMenuType.CLOCK) }
        // The card follows the eight default buttons on the first page.
        val card = device.tiles(home).getChildAt(8)
        val time = { card.findViewById<TextView>(R.id.txt_clock_time).text.toString() }
        val zone = { card.findViewById<TextView>(R.id.txt_clock_timezone).text.toString() }
        assertEquals("LT", zone())
        assertTrue(time() in around("H:mm"))
        // A tap shows the server time, sampled from the SNTP host (this machine's clock) and kept.
        card.performClick()
        repeat(20) { StartRunner.idle() }
        assertEquals("ST", zone())
        assertTrue(time() in around("H:mm", TimeZone.getTimeZone("UTC")))
        assertNotEquals("", SettingUtil.getString2("last_sntp_time"))
        // Settings' 12-hour format, with the AM/PM mark.
        SettingUtil.saveBoolean("time_format_24_hour", false)
        repeat(15) { StartRunner.idle() }
        assertTrue(time() in around("h:mm", TimeZone.getTimeZone("UTC")))
        assertTrue(card.findViewById<TextView>(R.id.txt_clock_ampm).text.toString() in around("a", TimeZone.getTimeZone("UTC")))
        // Without the SNTP host the sample fails: the card still shows the server time from the last one.
        device.server.sntp().stop()
        repeat(3) { card.performClick() }
        // The sample waits 5 s for an answer.
        Thread.sleep(5_500)
        repeat(15) { StartRunner.idle() }
        assertEquals("ST", zone())
        assertTrue(time() in around("h:mm", TimeZone.getTimeZone("UTC")))
        // Eorzea time runs 1440/70 times as fast as the server time it is based on.
        card.performClick()
        repeat(15) { StartRunner.idle() }
        assertEquals("ET", zone())
        val eorzea = SimpleDateFormat("h:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        assertTrue(time() in (-5..5).map { eorzea.format((now + it * 2_900L) * 1440 / 70) })
    }
}
