/*
 * Passes each market listing response to the target's applyResponse, with null as the second
 * argument.
 */
package app.schedule

import app.model.MarketListingModels

private class ResultForwarder(private val target: SchedulePresenter2) : (MarketListingModels) -> Unit {
    override fun invoke(response: MarketListingModels) {
        val target = this.target
        target.applyResponse(response, null)
    }
}
