package com.quanefen.sight.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.ExpandableListView
import androidx.viewpager2.widget.ViewPager2
import app.model.MarketListingModels.CachedSchedule
import app.ui.ScheduleListFragment
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.view.VentureSteps.waitFor
import stubs.server.ServerState

/** Steps through the schedule screens as a user takes them. */
object ScheduleSteps {
    /** Home's "Schedule" tile: my schedules, loaded from the server. */
    fun DeviceRule.scheduleList(): ScheduleListActivity =
        (openTile(home(), 7) as ScheduleListActivity).also { screen -> waitFor { row(screen, "Raid Night") != null } }

    /**
     * The control showing [text] on [screen] (a list row, a menu), null while there is none; on the
     * schedule list, the open tab is scrolled to the schedule titled [text] first, as a user scrolls.
     */
    fun row(screen: Activity, text: String): View? {
        if (screen is ScheduleListActivity) {
            val tab = screen.fragments[screen.findViewById<ViewPager2>(R.id.view_pager).currentItem] as ScheduleListFragment
            val list = tab.listView ?: return null
            val adapter = tab.adapter ?: return null
            for (group in 0 until adapter.groupCount) for (child in 0 until adapter.getChildrenCount(group)) {
                if ((adapter.getChild(group, child) as CachedSchedule).title == text) {
                    list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)))
                    StartRunner.idle()
                }
            }
        }
        return StartRunner.characterRow(screen.window.decorView, text)
    }

    /** Taps the schedule [title] in the list and opens its detail, loaded. */
    fun openDetail(list: ScheduleListActivity, title: String): ScheduleDetailActivity {
        StartRunner.tap(row(list, title)!!)
        val detail = VentureSteps.nextScreen<ScheduleDetailActivity>(list).activity
        waitFor { detail.headerTitle?.text?.toString() == title }
        return detail
    }

    /**
     * The member list opened from [detail]'s menu, loaded: what it shows from the top, each
     * group's header with its count, then its members' names.
     */
    fun memberList(detail: ScheduleDetailActivity): List<String> {
        StartRunner.tap(detail.findViewById<View>(R.id.menu_member_list))
        val screen = VentureSteps.nextScreen<ScheduleMemberListActivity>(detail).activity
        val list = screen.memberListView!!
        waitFor { screen.adapter!!.groups.any { it.members.isNotEmpty() } }
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            val name = row.findViewById<TextView>(R.id.txt_character_name)
            val header = row.findViewById<View>(R.id.view_header)
            when {
                name != null -> name.text.toString()
                header.visibility == View.VISIBLE -> row.findViewById<TextView>(R.id.txt_header).text.toString() + " " + row.findViewById<TextView>(R.id.txt_count).text
                else -> null
            }
        }
    }

    /** The server's schedule [sid]. */
    fun DeviceRule.schedule(sid: String) = stubs.server.ScheduleArea.schedules(server.state()).find(sid)

    /** The members' answers (cid to joinValue) of the server's schedule [sid]. */
    fun DeviceRule.answers(sid: String): Map<String, Int> = schedule(sid).members.mapValues { it.value.joinValue }

    fun ServerState.me(): String = chosen.id
}
