/*
 * Drives the answer flow for schedules and checks two things: the answers and comments stored on
 * the server stub's schedules, and what the detail's footer and member list then show. Each test
 * opens a detail by title from the schedule list through ScheduleSteps and moves to a response
 * screen with VentureSteps.nextScreen. After sending, it reads the server state, then goes back to
 * the detail with VentureSteps.returnTo and polls the detail until it reflects the answer. Answers
 * are read as joinValue per member id: the accept button leads to 1 and the no button to 2.
 */
package com.quanefen.sight.view

import android.widget.ExpandableListView
import android.widget.TextView
import com.quanefen.sight.StartRunner
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.common.ui.app.Footer
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.view.ScheduleSteps.answers
import com.quanefen.sight.view.ScheduleSteps.memberList
import com.quanefen.sight.view.ScheduleSteps.openDetail
import com.quanefen.sight.view.ScheduleSteps.schedule
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Answering a schedule's invitation (one date or a repeating series), seen on the detail and the member list. */
@RunWith(RobolectricTestRunner::class)
class ScheduleAnswerTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun attendingIsSentAndShown() {
        val detail = openDetail(device.scheduleList(), "Raid Night")
        // On this unanswered detail, the footer button opens the single-date response screen.
        detail.footer!!.button.performClick()
        val response = VentureSteps.nextScreen<ScheduleResponseActivity>(detail)
        response.activity.findViewById<android.view.View>(R.id.view_accept).performClick()
        response.activity.commentInput!!.input.setText("Count me in")
        response.activity.footer!!.button.performClick()
        // Waits until the response screen is finishing before reading the server stub's state
        // below.
        waitFor { response.activity.isFinishing }
        // The chosen character's id is the key into each schedule's member map.
        val me = device.server.state().chosen.id
        assertEquals(1, device.answers("sch-0001")[me])
        assertEquals("Count me in", device.schedule("sch-0001").members[me]!!.comment)
        // Back on the detail, the footer text is polled until it matches the present guide.
        VentureSteps.returnTo(detail, response)
        val guide = detail.footer!!.findViewById<TextView>(R.id.footer_txt)
        waitFor { guide.text.toString() == detail.getString(R.string.guide_present) }
        assertEquals(detail.getString(R.string.guide_present), guide.text.toString())
    }

    /** The members grouped by their answers, each group headed by its count; the detail's members tab shows their comments. */
    @Test
    fun memberListGroupsTheMembersByAnswer() {
        val detail = openDetail(device.scheduleList(), "Raid Night")
        // Switches the pager to its second page, where the members fragment lives.
        detail.viewPager!!.currentItem = 1
        val tab = detail.membersFragment!!.requireView().findViewById<ExpandableListView>(R.id.expandable_member_list)
        // Waits until the first group has at least one member, so the tab has rows to lay out.
        waitFor { tab.expandableListAdapter.groupCount > 0 && tab.expandableListAdapter.getChildrenCount(0) > 0 }
        // Gives the list a fixed size so its rows are created and the comment row can be found.
        tab.layout(0, 0, 1080, 4000)
        assertNotNull(StartRunner.characterRow(tab, "Ready to tank"))
        val entry = detail.getString(R.string.group_entry)
        val waiting = detail.getString(R.string.group_wait_answer)
        // memberList yields each visible header with its count, followed by that group's names:
        // here two entered and one still waiting.
        assertEquals(listOf("$entry 2", "Eve Friend", "Cid Friend", "$waiting 1", "Ada Stand"), memberList(detail))
    }

    /**
     * Answering a weekly series: each date answered on its row or on its own response screen, sent at
     * once, seen on the detail and in the member list.
     */
    @Test
    fun seriesAnswersAreSentForEachDate() {
        val detail = openDetail(device.scheduleList(), "Weekly Trial")
        // For a series, btn_retry on the detail opens the group response screen with one row per
        // date.
        detail.findViewById<android.view.View>(R.id.btn_retry).performClick()
        val group = VentureSteps.nextScreen<ScheduleGroupResponseActivity>(detail)
        val rows = group.activity.findViewById<RecyclerView>(R.id.schedule_attendance_list)
        // Lays the list out so that all three date rows exist as children and can be clicked.
        rows.layoutFully()
        assertEquals(3, rows.childCount)
        // The first date is answered yes and the second no; the server should hold these as 1 and
        // 2.
        rows.getChildAt(0).findViewById<android.view.View>(R.id.btn_radio_status_yes).performClick()
        rows.getChildAt(1).findViewById<android.view.View>(R.id.btn_radio_status_no).performClick()
        // The third date is answered on its own response screen, with a comment.
        rows.getChildAt(2).findViewById<android.view.View>(R.id.icon_next).performClick()
        val third = VentureSteps.nextScreen<ScheduleResponseActivity>(group.activity)
        third.activity.findViewById<android.view.View>(R.id.view_accept).performClick()
        third.activity.commentInput!!.input.setText("Late by ten")
        third.activity.footer!!.button.performClick()
        // Back on the group screen, the list is laid out again so the third row shows the comment
        // entered on its own screen.
        VentureSteps.returnTo(group.activity, third)
        rows.layoutFully()
        assertEquals("Late by ten", rows.getChildAt(2).findViewById<TextView>(R.id.txt_comment).text.toString())
        // The group footer submits; the server is read only once the screen is finishing.
        group.activity.findViewById<Footer>(R.id.footer).button.performClick()
        waitFor { group.activity.isFinishing }
        val me = device.server.state().chosen.id
        // The expected 1, 2, 1 are yes, no, and the third date's accept.
        assertEquals(listOf(1, 2, 1), listOf("sch-0004", "sch-0005", "sch-0006").map { device.answers(it)[me] })
        assertEquals("Late by ten", device.schedule("sch-0006").members[me]!!.comment)
        VentureSteps.returnTo(detail, group)
        // The detail opened is the series' second date, answered absent.
        val guide = detail.footer!!.findViewById<TextView>(R.id.footer_txt)
        waitFor { guide.text.toString() == detail.getString(R.string.guide_absent) }
        assertEquals(detail.getString(R.string.guide_absent), guide.text.toString())
        val entry = detail.getString(R.string.group_entry)
        val absent = detail.getString(R.string.group_no_entry)
        // The opened date's member list now holds one entered member and one absent member.
        assertEquals(listOf("$entry 1", "Eve Friend", "$absent 1", "Ada Stand"), memberList(detail))
    }
}
