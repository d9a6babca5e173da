/*
 * Checks the schedule list and detail screens against the server stub's data: the listed titles,
 * the detail's title, and the drawer's position and footer guide. It also checks the footer icon
 * for a present answer and the comment's long-press menu.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.openDetail
import com.quanefen.sight.view.ScheduleSteps.row
import com.quanefen.sight.view.ScheduleSteps.schedule
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPopupMenu

/** My schedules, and viewing one. */
@RunWith(RobolectricTestRunner::class)
class ScheduleViewTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun listShowsMySchedulesFromTheServer() {
        val list = device.scheduleList()
        // row scrolls the open tab to each title first, so schedules further down are still found.
        assertNotNull(row(list, "Crafting Hour"))
        assertNotNull(row(list, "Weekly Trial"))
        assertNotNull(row(list, "Old Meetup"))
    }

    @Test
    fun detailShowsTheScheduleAndMyOpenAnswer() {
        val detail = openDetail(device.scheduleList(), "Raid Night")
        assertEquals("Raid Night", detail.titleText.text.toString())
        // Once loaded, the schedule is shown, not covered by its drawer: that lies past the right edge.
        val drawerLayout = detail.drawerLayout!!
        // The drawer's panel sits at an x equal to the layout's width, wholly off screen.
        assertEquals(drawerLayout.width.toFloat(), drawerLayout.getChildAt(1).x)
        // An answer still open shows the request guide.
        assertEquals(detail.getString(R.string.guide_request), detail.footer!!.findViewById<TextView>(R.id.footer_txt).text.toString())
    }

    @Test
    fun myPresentAnswerShowsItsJobImage() {
        val list = device.scheduleList()
        val mine = device.schedule("sch-0001").members[device.server.state().chosen.id]!!
        // The server stub's member is changed before the detail opens, so the detail loads a
        // present answer with a role.
        mine.joinValue = 1
        mine.role = "knight"
        val detail = openDetail(list, "Raid Night")
        assertEquals(detail.getString(R.string.guide_present), detail.footer!!.findViewById<TextView>(R.id.footer_txt).text.toString())
        // With a role set, the footer icon has a background.
        assertNotNull(detail.footer!!.icon.background)
    }

    @Test
    fun commentMenuOffersMuteWhileTheCommentShows() {
        val detail = openDetail(device.scheduleList(), "Raid Night")
        assertEquals("Bring potions", detail.findViewById<TextView>(R.id.txt_comment).text.toString())
        // performLongClick returns true only when the long click was handled.
        assertTrue(detail.findViewById<View>(R.id.layout_comment).performLongClick())
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // While the comment shows, mute is offered and unmute is hidden.
        assertTrue(menu.findItem(R.id.mute).isVisible)
        assertFalse(menu.findItem(R.id.unmute).isVisible)
    }
}
