/*
 * Checks that Home's tile 7 opens the schedule list, whose title text is the s001_title string.
 */
package com.quanefen.sight.view

import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's Schedule tile opens my schedules. */
@RunWith(RobolectricTestRunner::class)
class ScheduleListTileTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun scheduleTileOpensMySchedules() {
        // The cast fails the test if the tile opens any other screen.
        val screen = device.openTile(device.home(), 7) as ScheduleListActivity
        assertEquals(screen.getString(R.string.s001_title), screen.titleText.text.toString())
    }
}
