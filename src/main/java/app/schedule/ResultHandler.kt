package app.schedule

import app.model.MarketListingModels
import functional.Function1

data class ResultHandler(private val owner: SchedulePresenter2) : Function1<Any?, Any?> {
    override fun invoke(o1: Any?): Any? {
        // A result that is not MarketListingModels fails this cast before saving.
        val it = o1 as MarketListingModels
        owner.saveSchedules(it)
        return Unit
    }
}
