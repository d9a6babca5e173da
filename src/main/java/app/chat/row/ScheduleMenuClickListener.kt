/*
 * Handles picks from a schedule's popup menu, drawing context, listener and schedule data from the
 * shared ScheduleScreenState. Edit hands the cached schedule straight to the list listener. Cancel
 * and delete each open a confirmation DialogView whose main button calls back into the state with
 * its own number. The others item opens a plain list dialog offering block or unblock, report and
 * cancel.
 */
package app.chat.row

import android.app.AlertDialog
import android.view.MenuItem
import android.widget.PopupMenu
import app.activity.SightDataCache
import app.adapter.ScheduleListAdapter
import app.listeners.ClickRouter
import app.listeners.DialogClickListener
import app.listeners.ViewClickDispatcher
import app.ui2.DialogView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ScheduleMenuClickListener(adapter: ScheduleScreenState) : PopupMenu.OnMenuItemClickListener {
    private val adapter: ScheduleScreenState

    init {
        this.adapter = adapter
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val characterInfo = adapter.characterInfo
        // Without a listener nothing happens, yet the click is still reported as consumed.
        if (characterInfo == null) {
            return true
        }
        val ctx = adapter.context
        var str: String
        when (item.getItemId()) {
            R.id.edit -> {
                val listener: ScheduleListAdapter.ScheduleListListener = characterInfo
                listener.onJoinRequested(adapter.scheduleModel)
            }

            R.id.cancel -> {
                val cancelConfirmEntry = SightDataCache.findEntryByName("Schedule_Details_Cancel_Confirm")
                val cancelDialog = DialogView(
                    ctx,
                    cancelConfirmEntry,
                    null
                )
                // On confirm, the ClickRouter gets the state plus the number 20, while delete
                // below pairs a ViewClickDispatcher with 14, so each dialog reports a different
                // number.
                cancelDialog.mainClickListener = ClickRouter(adapter, 20)
                cancelDialog.show()
            }

            R.id.delete -> {
                val deleteConfirmEntry = SightDataCache.findEntryByName("Schedule_Delete_Confirm")
                val deleteDialog = DialogView(
                    ctx,
                    deleteConfirmEntry,
                    null
                )
                deleteDialog.mainClickListener = ViewClickDispatcher(adapter, 14)
                deleteDialog.show()
            }

            R.id.others -> {
                // A blocked schedule offers "unblock", otherwise "block"
                str = ctx?.getString(
                    when (adapter.settings.isBlocked) {
                        true -> R.string.command_unblock_schedule
                        else -> R.string.command_block_schedule
                    }
                ) ?: ""
                val blockLabel = str
                // With a null context every label falls back to an empty string, so the dialog
                // still shows three rows.
                str = ctx?.getString(R.string.command_report_schedule) ?: ""
                val reportLabel = str
                str = ctx?.getString(R.string.common_button_cancel) ?: ""
                // The order block, report, cancel fixes the index that setItems hands to the
                // DialogClickListener for each choice.
                val items = arrayOf<CharSequence>(blockLabel, reportLabel, str)
                val dialog = AlertDialog.Builder(ctx)
                val listener = DialogClickListener(adapter, 1)
                dialog.setItems(items, listener)
                dialog.show()
            }
        }
        // Every id, unknown ones included, counts as handled, so the popup does not pass the click
        // on.
        return true
    }
}
