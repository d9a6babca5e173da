/*
 * Forwards each MarketListingModels response, with the rid given at construction, to
 * owner.applyResponse.
 */
package app.schedule

import app.model.MarketListingModels

class SaveItemAction(private val owner: SchedulePresenter2, val rid: String) : (MarketListingModels) -> Unit {

    override fun invoke(response: MarketListingModels) {
        owner.applyResponse(response, rid)
    }
}
