/*
 * Handles taps on one retainer venture task, and both modes build the task name from its level and
 * name. Mode 0 opens a confirmation dialog on the activity currently tracked by the application
 * and wires the dialog's main button to ClickHandler2 with the retainer id. Any other mode asks
 * the presenter to refresh that retainer's venture and passes a VenturePendingSender built from
 * the task name and the activity.
 */
package app.listeners

import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.dto.response.VentureType
import com.quanefen.sight.view.VentureSummaryActivity
import unnamed.ClickHandler2

class VentureTaskClickListener(
    private val activity: VentureSummaryActivity,
    private val retainer: Retainer,
    private val task: RetainerVentureTask,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            // Ask for confirmation; procurement ventures use the app wording, others the game wording
            0 -> {
                val retainerId = retainer.retainerId
                // The task type name is mapped through getVentureType and only PROCUREMENT counts.
                val isProcurement = VentureType.getVentureType(task.taskTypeName) == VentureType.PROCUREMENT
                val taskName = activity.buildTaskName(task.taskLevel, task.taskName)
                val cancelTitle = if (isProcurement) {
                    SightDataCache.findEntryByName("Venture_Cancel_Confirm_App")
                } else {
                    SightDataCache.findEntryByName("Venture_Cancel_Confirm_Game")
                }
                // The dialog gets a single entry under "MessageMain" whose list holds just the
                // built task name.
                val messages = hashMapOf<String, List<String>>(
                    "MessageMain" to listOf(taskName)
                )
                // The dialog is shown on the current tracked activity, which need not be this
                // VentureSummaryActivity.
                val confirmDialog = DialogView(SightApplication.activityTracker.currentActivity, cancelTitle, messages)
                confirmDialog.mainClickListener = (
                    ClickHandler2(20, activity, retainerId)
                )
                confirmDialog.show()
            }
            else -> {
                val retainerId = retainer.retainerId
                val taskName = activity.buildTaskName(task.taskLevel, task.taskName)
                // With no presenter, the return ends onClick and no refresh is requested.
                activity.presenter?.refreshRetainerVenture(retainerId, VenturePendingSender(taskName, activity)) ?: return
            }
        }
    }
}
