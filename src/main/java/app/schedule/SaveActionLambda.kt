/*
 * Forwards a market-listing response to the presenter's applyResponse, together with the string
 * given at construction.
 */
package app.schedule

import app.model.MarketListingModels

/**
 * レスポンスと文字列を presenter に渡すコールバック
 */
internal class SaveActionLambda(
    val presenter: SchedulePresenter2,
    val item: String
) : Function1<MarketListingModels, Unit> {

    override fun invoke(response: MarketListingModels) {
        presenter.applyResponse(response, item)
    }

}
