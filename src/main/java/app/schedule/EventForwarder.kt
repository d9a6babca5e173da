/*
 * Passes each received listing set to SchedulePresenter2.saveSchedules, together with the owning
 * presenter.
 */
package app.schedule

import app.model.MarketListingModels

class EventForwarder(private val owner: SchedulePresenter2) : (MarketListingModels) -> Unit {
    override fun invoke(listings: MarketListingModels) {
        SchedulePresenter2.saveSchedules(owner, listings)
    }
}
