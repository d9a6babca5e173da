/*
 * Exercises the owner's actions on a schedule against the server stub. From the detail these are
 * rename, closing entries, cancel and delete; from the list row's long-press menu it is rename.
 * Each test opens the schedule by title, confirms any dialog with pressDialogMain, waits on the
 * screen or the server state, and then reads the schedule back by its sid.
 */
package com.quanefen.sight.view

import android.widget.EditText
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.openDetail
import com.quanefen.sight.view.ScheduleSteps.row
import com.quanefen.sight.view.ScheduleSteps.schedule
import com.quanefen.sight.view.ScheduleSteps.scheduleList
import com.quanefen.sight.view.VentureSteps.pressDialogMain
import com.quanefen.sight.view.VentureSteps.waitFor
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The owner's edit, close, cancel and delete from the detail's drawer, and the edit from the list row's menu. */
@RunWith(RobolectricTestRunner::class)
class ScheduleOwnerTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun ownerRenamesSchedule() {
        val detail = openDetail(device.scheduleList(), "Crafting Hour")
        // Edit opens the settings screen for this schedule.
        detail.editMenu!!.performClick()
        val settings = VentureSteps.nextScreen<ScheduleSettingsActivity>(detail)
        settings.activity.findViewById<EditText>(R.id.input_name).setText("Crafting Night")
        settings.activity.saveButton!!.performClick()
        waitFor { settings.activity.isFinishing }
        // The server's title is read as soon as the settings screen is finishing.
        assertEquals("Crafting Night", device.schedule("sch-0002").title)
        VentureSteps.returnTo(detail, settings)
        // After returning, the detail's header is polled until it shows the new name.
        waitFor { detail.headerTitle?.text?.toString() == "Crafting Night" }
        assertEquals("Crafting Night", detail.headerTitle?.text?.toString())
    }

    @Test
    fun ownerClosesEntries() {
        val detail = openDetail(device.scheduleList(), "Crafting Hour")
        // The switch asks for confirmation, which pressDialogMain gives.
        detail.closeSwitch!!.performClick()
        pressDialogMain()
        // The server flag is polled, since the change follows the confirmation.
        waitFor { device.schedule("sch-0002").closed }
        assertTrue(device.schedule("sch-0002").closed)
        // The switch shows as on once the server has the schedule closed.
        assertTrue(detail.closeSwitch!!.isChecked)
    }

    @Test
    fun ownerCancelsSchedule() {
        val detail = openDetail(device.scheduleList(), "Crafting Hour")
        detail.cancelMenu!!.performClick()
        pressDialogMain()
        // A confirmed cancel ends with the detail closing.
        waitFor { detail.isFinishing }
        assertTrue(device.schedule("sch-0002").canceled)
    }

    @Test
    fun ownerDeletesSchedule() {
        val detail = openDetail(device.scheduleList(), "Map Hunt")
        detail.deleteMenu!!.performClick()
        pressDialogMain()
        waitFor { detail.isFinishing }
        // The deleted schedule is still found on the server, marked by a positive deletion time.
        assertTrue(device.schedule("sch-0003").scheduleDeletedAt > 0)
    }

    /** The list row's edit opens the settings with the whole schedule: its name shown, its members kept. */
    @Test
    fun ownerEditsFromTheListRow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val list = device.scheduleList()
        // A long press on the row opens its popup menu; the menu's edit item is then run directly.
        row(list, "Crafting Hour")!!.performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.edit, 0)
        val settings = VentureSteps.nextScreen<ScheduleSettingsActivity>(list)
        val name = settings.activity.findViewById<EditText>(R.id.input_name)
        assertEquals("Crafting Hour", name.text.toString())
        name.setText("Crafting Night")
        settings.activity.saveButton!!.performClick()
        waitFor { settings.activity.isFinishing }
        assertEquals("Crafting Night", device.schedule("sch-0002").title)
        // Saving from the row keeps both members as well as changing the title.
        assertEquals(setOf("10000001", "30000002"), device.schedule("sch-0002").members.keys)
    }
}
