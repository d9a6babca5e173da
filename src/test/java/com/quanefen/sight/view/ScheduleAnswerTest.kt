package com.quanefen.sight.view

import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.answers
import com.quanefen.sight.view.ScheduleSteps.openDetail
import com.quanefen.sight.view.ScheduleSteps.schedule
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P5: answering a schedule's invitation, seen on the detail (P4). */
@RunWith(RobolectricTestRunner::class)
class ScheduleAnswerTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun attendingIsSentAndShown() {
        val detail = openDetail(device.scheduleList(), "Raid Night")
        detail.footer!!.button.performClick()
        val response = VentureSteps.nextScreen<ScheduleResponseActivity>(detail)
        response.activity.findViewById<android.view.View>(R.id.view_accept).performClick()
        response.activity.commentInput!!.input.setText("Count me in")
        response.activity.footer!!.button.performClick()
        waitFor { response.activity.isFinishing }
        val me = device.server.state().chosen.id
        assertEquals(1, device.answers("sch-0001")[me])
        assertEquals("Count me in", device.schedule("sch-0001").members[me]!!.comment)
        VentureSteps.returnTo(detail, response)
        val guide = detail.footer!!.findViewById<TextView>(R.id.footer_txt)
        waitFor { guide.text.toString() == detail.getString(R.string.guide_present) }
        assertEquals(detail.getString(R.string.guide_present), guide.text.toString())
    }
}
