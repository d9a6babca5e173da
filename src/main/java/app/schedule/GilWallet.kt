package app.schedule

import android.content.Context
import app.api.requests.ApiClient
import app.api.requests.BaseApiProvider
import app.api.requests.PaymentProvider
import app.db.tasks.CacheQueries
import app.model.ItemMarketListingDto
import app.model.PurchaseResult
import app.sight.repository.RouteView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.MarketRequest

/**
 * Presenter of the market purchase screen: shows the listing to buy and buys it with gil.
 * currency is the payment type that counts as paying with points.
 */
class GilWallet(
    val context: Context,
    val view: RouteView,
    val currency: Int,
) {
    /** Shows the listing with its item's game data; a listing of an unknown item shows nothing. */
    fun load(marketListing: ItemMarketListingDto.MarketListing?, iconUrl: String?, extra: String?) {
        val entry = marketListing ?: return
        val itemId = entry.itemId.toIntOrNull() ?: return
        val item = CacheQueries.findById(itemId) ?: return
        view.showRoute(
            ItemMarketListingDto.PurchaseSnapshot(
                entry = entry,
                itemDetails = item,
                icon = iconUrl,
                detailsLink = extra,
                listing = Pair(entry.listingId.orEmpty(), itemId),
            )
        )
    }

    /** Loads the wallet, whose balance the view offers to pay the purchase with. */
    fun confirm() {
        view.showLoading(true)
        PaymentProvider.getInstance().getWallet(
            { wallet -> if (wallet != null) view.showRouteBalance(wallet) },
            null,
            { view.hideLoading() }
        )
    }

    /** The total and payment of the last purchase sent, for a retry after an error. */
    private var lastTotalPrice = 0
    private var lastPaymentType = 0

    /** Buys the listing on the character's world; paymentType is the payment the user chose. */
    fun confirmPurchase(listing: ItemMarketListingDto.PurchaseSnapshot, totalPrice: Int, paymentType: Int) {
        lastTotalPrice = totalPrice
        lastPaymentType = paymentType
        view.showLoading(true)
        val entry = listing.entry
        val body = MarketRequest.PurchaseItem(
            listing.itemDetails.name.orEmpty(),
            entry.stack,
            SettingUtil.getAppCharacter()?.character?.world.orEmpty(),
            totalPrice,
            paymentType,
        )
        val onSuccess = MarketBuyHandler(listing, this, paymentType)
        ApiClient.instance.get().requestAsync(
            BaseApiProvider.ApiRequestData<JsonObject>(
                requestApi = { headers ->
                    SightApplication.instance.marketService.purchaseItem(
                        headers, entry.listingId?.toIntOrNull() ?: 0, body
                    )
                },
                onSuccess = { json -> onSuccess(json?.let { Gson().fromJson(it, PurchaseResult::class.java) }) },
                onFailure = MarketBuyErrorHandler(entry.itemId.toIntOrNull() ?: 0, entry.stack, listing, this, entry.listingId.orEmpty()),
                onCompleted = { view.hideLoading() },
                disablePresetErrorDialog = true,
            )
        )
    }

    /** Sends the purchase of listing again with the total and payment of the last one. */
    fun retryPurchase(listing: ItemMarketListingDto.PurchaseSnapshot) {
        confirmPurchase(listing, lastTotalPrice, lastPaymentType)
    }

    /** Leaves the purchase unsent and takes the loading state down. */
    fun cancel() {
        view.hideLoading()
    }
}
