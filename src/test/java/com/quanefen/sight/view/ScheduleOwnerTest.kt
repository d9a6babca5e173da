package com.quanefen.sight.view

import android.widget.EditText
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.ScheduleSteps.openDetail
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

/** P6: the owner's edit, close, cancel and delete from the detail's drawer. */
@RunWith(RobolectricTestRunner::class)
class ScheduleOwnerTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun ownerRenamesSchedule() {
        val detail = openDetail(device.scheduleList(), "Crafting Hour")
        detail.editMenu!!.performClick()
        val settings = VentureSteps.nextScreen<ScheduleSettingsActivity>(detail)
        settings.activity.findViewById<EditText>(R.id.input_name).setText("Crafting Night")
        settings.activity.saveButton!!.performClick()
        waitFor { settings.activity.isFinishing }
        assertEquals("Crafting Night", device.schedule("sch-0002").title)
        VentureSteps.returnTo(detail, settings)
        waitFor { detail.headerTitle?.text?.toString() == "Crafting Night" }
        assertEquals("Crafting Night", detail.headerTitle?.text?.toString())
    }

    @Test
    fun ownerClosesEntries() {
        val detail = openDetail(device.scheduleList(), "Crafting Hour")
        detail.closeSwitch!!.performClick()
        pressDialogMain()
        waitFor { device.schedule("sch-0002").closed }
        assertTrue(device.schedule("sch-0002").closed)
        assertTrue(detail.closeSwitch!!.isChecked)
    }

    @Test
    fun ownerCancelsSchedule() {
        val detail = openDetail(device.scheduleList(), "Crafting Hour")
        detail.cancelMenu!!.performClick()
        pressDialogMain()
        waitFor { detail.isFinishing }
        assertTrue(device.schedule("sch-0002").canceled)
    }

    @Test
    fun ownerDeletesSchedule() {
        val detail = openDetail(device.scheduleList(), "Map Hunt")
        detail.deleteMenu!!.performClick()
        pressDialogMain()
        waitFor { detail.isFinishing }
        assertTrue(device.schedule("sch-0003").scheduleDeletedAt > 0)
    }
}
