/*
 * When invoked, sets the notification switch to the state given at construction; a null switch is
 * skipped.
 */
package app.listeners

import com.quanefen.sight.view.VentureSummaryActivity

class VentureCheckUpdater(
    private val activity: VentureSummaryActivity,
    private val checked: Boolean,
) : () -> Unit {
    override fun invoke() {
        activity.notificationSwitch?.setChecked(checked)
    }
}
