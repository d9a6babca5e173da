/*
 * Sets ventureRequested on the activity to true and returns Unit.
 */
package app.listeners

import com.quanefen.sight.view.VentureSummaryActivity

class VentureSummaryFlagSetter(val activity: VentureSummaryActivity) : () -> Any {
    override fun invoke(): Any {
        activity.ventureRequested = true
        return Unit
    }
}
