/*
 * Drives the alarm list's import and export dialogs under Robolectric. A text command is typed
 * into the import dialog, the new list row is checked, and then the export dialog and the
 * clipboard must give back exactly the same text. The import has to come first, because the export
 * assertions rely on exactly one alarm existing.
 */
package com.quanefen.sight.view

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import app.ui.EorzeaAlarmExportDialog
import app.ui.EorzeaAlarmImportDialog
import com.quanefen.sight.DeviceRule
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Alarms as text commands. */
@RunWith(RobolectricTestRunner::class)
class EorzeaAlarmCommandsTest {
    @get:Rule
    val device = DeviceRule()

    /** Alarms are imported from text commands (a line that is no alarm command is refused) and exported as the same commands. */
    @Test
    fun alarmsImportAndExportAsTextCommands() {
        val list = AlarmSteps.alarmList(device)
        val command = "/alarm \"Gather\" et rp 0630 5 se03"

        // Nothing readable: the dialog stays open with the error.
        val import = AlarmSteps.menu(list, R.id.command_import) as EorzeaAlarmImportDialog
        import.binding!!.editTextCommand.setText("/alarm Gather 0630")
        import.binding!!.importButton.performClick()
        // The refusal is given a short idle before the latest toast is read; the successful import
        // below gets a longer one.
        AlarmSteps.idle(2)
        assertEquals(list.getString(R.string.toast_alarm_import_error), ShadowToast.getTextOfLatestToast())
        // A failed import leaves the dialog attached, so the same binding can be reused for the
        // second attempt.
        assertTrue(import.isAdded)

        import.binding!!.editTextCommand.setText("$command\n/alarm \"Mine\" xt 0630 5")
        import.binding!!.importButton.performClick()
        AlarmSteps.idle(10)
        // Two lines are sent but only one is counted: the "xt" line, which also has no sound, is
        // dropped without failing the whole import.
        assertEquals("1 alarms imported.", ShadowToast.getTextOfLatestToast())
        assertEquals("1/30", list.binding!!.alarmCount.text.toString())
        val row = list.binding!!.alarmList.getChildAt(0)
        assertEquals("Gather", row.findViewById<TextView>(R.id.txt_alarm_name).text.toString())
        // The "0630" in the command shows as "6:30", with the hour not zero-padded.
        assertEquals("6:30", row.findViewById<TextView>(R.id.txt_alarm_time).text.toString())

        val export = AlarmSteps.menu(list, R.id.command_export) as EorzeaAlarmExportDialog
        // The export reproduces the first command token for token, including the "se03" sound, so
        // one alarm round-trips unchanged.
        assertEquals(command, export.binding!!.searchInput.text.toString())
        export.binding!!.copyButton.performClick()
        val clipboard = list.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(command, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
