/*
 * Handles three click behaviours chosen by the action code. The callback and the three untyped
 * arguments are cast to different types in each branch. Action 0 sets radio buttons on the
 * schedule response screen, and action 1 opens the venture request confirmation. Any other action
 * toggles an item in a selection grid. Arguments of the wrong type for the chosen action fail at
 * the cast with a ClassCastException.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import app.adapter.ItemGridAdapter2
import app.model.ItemData
import app.ui2.DialogView
import address.book.ViewAnimations
import com.quanefen.sight.view.ScheduleResponseActivity
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.quanefen.sight.view.VentureSummaryActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MultiActionClickListener3(
    private val action: Int,
    private val callback: KeyEvent.Callback?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // All three buttons are set by hand, so only the button passed as second ends up
                // checked.
                val notAttendingButton = first as RadioButton
                val attending1Button = second as RadioButton
                val attending2Button = callback as RadioButton
                val activity = third as ScheduleResponseActivity
                notAttendingButton.isChecked = false
                attending1Button.isChecked = true
                attending2Button.isChecked = false
                // updateSubmitButton is called after attendance is set, so it sees the new value.
                activity.attendance = 2
                activity.updateSubmitButton()
            }

            1 -> {
                // The nullable cast lets a null task id through to the early exit below.
                val taskId = first as Int?
                val dialog = second as DialogView
                val activity = callback as VentureSummaryActivity
                val pushStatus = third as String

                // Without a task id, both dialogs are closed and no screen is launched.
                if (taskId == null) {
                    dialog.dismiss()
                    activity.dismissProgressDialog()
                    return
                }

                val intent = android.content.Intent(
                    activity,
                    VentureRequestConfirmActivity::class.java
                )
                intent.putExtra("RETAINER_ID", activity.retainerId)
                intent.putExtra("TASK_ID", taskId)
                intent.putExtra("PUSH_STATUS", pushStatus)
                // The confirmation screen is started through the activity's result launcher and
                // carries the retainer id, task id and push status extras.
                activity.activityResultLauncher.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_right)
                // Both dialogs are closed after launching, as in the null path.
                dialog.dismiss()
                activity.dismissProgressDialog()
            }

            else -> {
                val adapter = first as ItemGridAdapter2
                val item = second as ItemData.ItemEntry2
                // status may be null; then nothing is shown or hidden and the pulse receives
                // false.
                val status = callback as ImageView?
                val selectionView = third as View

                // Without a listener the click is ignored.
                val listener = adapter.listener ?: return
                // When canSelectMore returns true the click does nothing, so toggling only happens
                // when it returns false.
                if (listener.canSelectMore()) {
                    return
                }

                val selected = adapter.selectedItems
                // An item can be toggled if it is already selected or fewer than 10 are selected.
                val canToggle = selected.contains(item) || selected.size < 10

                // At the limit the item is not toggled, but the view still pulses with false and
                // the listener is still told of the item.
                if (!canToggle) {
                    ViewAnimations.animatePulse(selectionView, null, null, null, false)
                    listener.onItemSelected(item)
                    return
                }

                // Flips between GONE and VISIBLE; any other visibility, such as INVISIBLE, becomes
                // GONE.
                if (status != null) {
                    status.visibility = if (status.visibility == View.GONE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                // True only when the status view is now hidden; for example, VISIBLE before the
                // click becomes GONE, so true is passed.
                val isStatusHidden = status != null && status.visibility == View.GONE
                ViewAnimations.animatePulse(selectionView, null, null, null, isStatusHidden)
                listener.onItemSelected(item)
            }
        }
    }
}
