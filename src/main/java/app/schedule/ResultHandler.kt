/*
 * Casts the result to MarketListingModels and passes it to the presenter's saveSchedules; any
 * other type throws.
 */
package app.schedule

import app.model.MarketListingModels
import functional.Function1

data class ResultHandler(private val owner: SchedulePresenter2) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        val listings = result as MarketListingModels
        owner.saveSchedules(listings)
        return Unit
    }
}
