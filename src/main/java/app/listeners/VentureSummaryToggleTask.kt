/*
 * Sets the activity's notification switch to the opposite of the captured checked value. Nothing
 * happens when the switch is null.
 */
package app.listeners

import com.quanefen.sight.view.VentureSummaryActivity

class VentureSummaryToggleTask(
    private val activity: VentureSummaryActivity,
    private val checked: Boolean
) : () -> Unit {

    override fun invoke() {
        activity.notificationSwitch?.isChecked = !checked
        return Unit
    }

}
