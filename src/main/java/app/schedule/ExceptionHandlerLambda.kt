/*
 * On any exception, refreshes the market list and hides loading, without reading the exception
 * itself.
 */
package app.schedule

import kotlin.jvm.internal.Lambda

class ExceptionHandlerLambda(
    private val owner: MarketListingRetainerPresenter,
) : Lambda<Unit>(1), (Exception) -> Unit {

    override fun invoke(it: Exception) {
        owner.refreshMarketList()
        owner.view.hideLoading()
    }
}
