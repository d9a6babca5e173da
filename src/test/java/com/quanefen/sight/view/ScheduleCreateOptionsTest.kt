package com.quanefen.sight.view

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import app.ui.AddressBookFragment3
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.ScheduleArea

/** The screens opened from a new schedule's settings: its repeat rule, and its members and where it is shared. */
@RunWith(RobolectricTestRunner::class)
class ScheduleCreateOptionsTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endChatProcess()

    private fun titled(title: String) = ScheduleArea.schedules(device.server.state()).schedules.filter { it.title == title }

    /** The list's create button: a new schedule named [name]. */
    private fun newSchedule(list: ScheduleListActivity, name: String): ScheduleSettingsActivity {
        list.findViewById<View>(R.id.btn_create).performClick()
        return VentureSteps.nextScreen<ScheduleSettingsActivity>(list).activity.also {
            it.findViewById<EditText>(R.id.input_name).setText(name)
        }
    }

    private fun save(settings: ScheduleSettingsActivity) {
        settings.saveButton!!.performClick()
        waitFor { settings.isFinishing }
    }

    /** The member screen from the settings' invite row: the characters named [names] picked and chosen. */
    private fun invite(settings: ScheduleSettingsActivity, vararg names: String) {
        settings.findViewById<View>(R.id.view_invite).performClick()
        val select = VentureSteps.nextScreen<ScheduleMemberSelectActivity>(settings)
        val screen = select.activity
        val fragment = screen.fragmentsByTab[screen.currentTab] as AddressBookFragment3
        for (name in names) {
            var row: View? = null
            waitFor {
                screen.window.decorView.layoutFully()
                val adapter = fragment.adapter ?: return@waitFor false
                row = (0 until adapter.groupCount).flatMap { g -> (0 until adapter.getChildrenCount(g)).map { g to it } }
                    .firstOrNull { (g, c) -> (adapter.getChild(g, c) as? app.dto.AddressBookCharacter2)?.characterName == name }
                    ?.let { (g, c) -> adapter.getChildView(g, c, false, null, fragment.listView) }
                row != null
            }
            row!!.performClick()
        }
        screen.findViewById<Footer>(R.id.footer).button.performClick()
        // Chosen, not refused by the share target's checks.
        assertTrue(screen.isFinishing)
        VentureSteps.returnTo(settings, select)
    }

    /** A returning launch, whose boot loads the address book, and the Chat tile, which reads the user's rooms: Home. */
    private fun homeAfterChat(): HomeActivity {
        device.finishFirstRun()
        val start = StartRunner.waitForNextScreen(StartRunner.launchFromSplash(maxScreens = 1), rounds = 300)!!
        val home = Robolectric.buildActivity(HomeActivity::class.java, start).setup().get()
        repeat(20) { StartRunner.idle() }
        val chat = device.openTile(home, 1) as ChatRoomListActivity
        waitFor { chat.rooms().any { it.text(R.id.txt_chat_room_name) == "Stand Party" } }
        return home
    }

    /** The share screen from the settings' share row: the row at [section], [row] chosen once it shows. */
    private fun share(settings: ScheduleSettingsActivity, section: Int, row: Int): View {
        settings.findViewById<View>(R.id.view_share_option).performClick()
        val share = VentureSteps.nextScreen<ScheduleShareOptionSelectActivity>(settings)
        val list = share.activity.findViewById<ExpandableListView>(R.id.expandable_share_option_list)
        waitFor { list.expandableListAdapter?.let { it.groupCount > section && it.getChildrenCount(section) > row } == true }
        val chosen = list.expandableListAdapter.getChildView(section, row, false, null, list)
        chosen.performClick()
        VentureSteps.returnTo(settings, share)
        return chosen
    }

    @Test
    fun chosenRepeatMakesASeries() {
        val settings = newSchedule(device.scheduleList(), "Weekly Raid")
        settings.findViewById<View>(R.id.view_repeat).performClick()
        val repeat = VentureSteps.nextScreen<ScheduleRepeatSettingsActivity>(settings)
        // Three times, weekly.
        repeat.activity.repeatCountSpinner!!.setSelection(2)
        waitFor { repeat.activity.repeatSchedule!!.rule.loop == 3 }
        repeat.activity.weeklyRadio!!.performClick()
        repeat.activity.findViewById<Footer>(R.id.footer).button.performClick()
        VentureSteps.returnTo(settings, repeat)
        save(settings)
        val series = titled("Weekly Raid").sortedBy { it.startTime }
        assertEquals(3, series.size)
        assertEquals(setOf(series[0].sid), series.map { it.parentSid }.toSet())
        assertEquals(listOf(2, 2, 2), series.map { it.repeatType })
        assertEquals(listOf(7L, 7L), series.zipWithNext { a, b -> (b.startTime - a.startTime) / 86_400_000L })
    }

    @Test
    fun chosenMemberIsInvitedAndTheScheduleSharedIntoTheirTalk() {
        val settings = newSchedule(device.openTile(homeAfterChat(), 7) as ScheduleListActivity, "Shared Hunt")
        invite(settings, "Eve Friend")
        assertEquals(listOf("30000002"), settings.participantIds)
        // The talk section's row: the talk the user already has with Eve.
        share(settings, 1, 0)
        save(settings)
        val created = titled("Shared Hunt").single()
        // The owner attends; the member chosen is asked; the talk keeps the schedule.
        assertEquals(mapOf("10000001" to 1, "30000002" to 0), created.members.mapValues { it.value.joinValue })
        assertEquals("t-0001", created.rid)
    }

    @Test
    fun scheduleSharedIntoAGroupOfTheMember() {
        val settings = newSchedule(device.openTile(homeAfterChat(), 7) as ScheduleListActivity, "Group Hunt")
        invite(settings, "Eve Friend")
        // The matching groups' section: the group Eve is in.
        val group = share(settings, 2, 0)
        assertEquals("Stand Party", group.text(R.id.txt_current_chat_room_name))
        // The member screen again: Eve still fits the group chosen.
        invite(settings)
        save(settings)
        assertEquals("g-0001", titled("Group Hunt").single().rid)
    }
}
