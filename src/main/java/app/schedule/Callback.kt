package app.schedule

import android.content.Context
import app.api.requests.BaseApiProvider
import app.api.requests.MarketApi
import app.api.requests.PaymentProvider
import app.model.ItemData
import app.model.MarketListing
import app.sight.repository.ShopListView
import com.google.gson.Gson
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Presenter of the market listing settings screen: loads the item's current listings and puts
 * an item on the market. [pointCurrencyType] is the payment type that pays with points.
 */
class Callback(val context: Context, val view: ShopListView, val pointCurrencyType: Int) {

    /** The listings of item [itemId] on world [worldName]; null goes to the view on failure. */
    fun requestListings(itemId: Int, worldName: String) {
        MarketApi.getInstance().requestListings(
            itemId,
            worldName,
            { view.showShopItems(it?.listings) },
            { view.showShopItems(null) }
        )
    }

    /** Loads the wallet, whose balance the view offers to pay the listing with. */
    fun submit() {
        view.notifyStatus(R.drawable.loading_letter_moogle, true)
        PaymentProvider.getInstance().getWallet(
            { wallet -> if (wallet != null) view.showShopBalance(wallet) },
            null,
            { view.hideLoading() }
        )
    }

    /**
     * Lists [count] of [item] at [price] for seller [sellerId], paid with payment type
     * [paymentType] (sent as the slot). A refused payment left unfinished is resumed.
     */
    fun requestListing(
        sellerId: String,
        paymentType: Int,
        owner: String,
        storageType: String,
        item: ItemData.ItemEntry2,
        count: Int,
        price: Int
    ) {
        view.notifyStatus(R.drawable.loading_letter_moogle, true)
        val body = MarketRequest.RegisterListing(item.item.itemId, owner, storageType, price.toString(), count, sellerId)
        val onSold = RetainerSellItemHandler(sellerId, owner, storageType, item, price, this, paymentType)
        val unfinished = PaymentUnfinishedHandler(this)
        MarketApi.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers ->
                    SightApplication.instance.marketService.registerListing(headers, sellerId, paymentType, body)
                },
                onSuccess = { json -> onSold(json?.let { Gson().fromJson(it, MarketListing::class.java) }) },
                onFailure = { e -> unfinished(e) },
                onCompleted = { view.hideLoading() }
            )
        )
    }
}
