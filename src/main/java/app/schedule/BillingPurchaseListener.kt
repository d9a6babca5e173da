/*
 * Handles the product-details reply from the billing library. On success it pairs each returned
 * detail with the presenter's product of the same id, shows the sorted items, then asks the
 * billing client for existing in-app purchases. Every failing branch blanks the item list and
 * opens the same error dialog. The presenter holds the state: products is read, cachedItems is
 * rebuilt, and paymentFlow must be set for the purchase query to run.
 */
package app.schedule

import app.billing2.PurchaseRestoreListener
import app.data.FilterState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import util001.framework.init.BA

/**
 * 課金の取得結果を受け取り、商品一覧を組み立てて表示した後に購入情報を問い合わせるコールバック
 */
internal class BillingPurchaseListener(val presenter: CurrencyShopPresenter) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, purchases: MutableList<ProductDetails>) {
        val message = BA.tA
        val responseCode = billingResult.responseCode

        // Code 0 is the billing library's OK response; any other code goes straight to the blank
        // list and error dialog at the end.
        if (responseCode == 0) {
        val productDetailsList = presenter.products
        if (productDetailsList == null) {
        java.lang.System.out.print("\ud83e\udd26\u200d\ufe0f")
        presenter.showBlankItemList()
        val displayText = null
        presenter.currencyShopView.showErrorDialog(message, displayText)
        } else {
        // cachedItems is replaced on every successful reply, so items from an earlier reply never
        // carry over.
        presenter.cachedItems = ArrayList()
        val detailsCount = purchases.size
        val productCount = productDetailsList.size
        // Matching runs only when both lists have the same size; e.g. 3 details against 4 products
        // takes the error branch instead.
        if (detailsCount == productCount) {
        val detailsIterator = purchases.iterator()
        while (detailsIterator.hasNext()) {
        val productDetails = detailsIterator.next()
        val productIterator = productDetailsList.iterator()
        // Scans products for the first whose id equals this detail's productId; a detail with no
        // match adds nothing, so cachedItems can end up shorter than purchases.
        while (true) {
        if (productIterator.hasNext()) {
        val product = productIterator.next()
        val productId = product.id
        val details = productDetails.productId
        if (productId == details) {
        val productDetailsMatch = product

        val filterState = FilterState()
        filterState.settings = productDetailsMatch
        // With no one-time offer the safe call yields null, and toString turns it into the text
        // "null".
        val details = productDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
        filterState.query = details
        presenter.cachedItems.add(filterState)
        break
        } else {
        continue
        }
        }
        break  // exit while when no next
        }
        }

        val itemCount = presenter.cachedItems.size
        if (itemCount > 1) {
        presenter.cachedItems.sortWith(ItemDateComparator())
        }
        presenter.currencyShopView.showCoinHistory(presenter.cachedItems)
        // Without paymentFlow the list is still shown, but no purchase query is made.
        val billingClient = presenter.paymentFlow ?: return

        billingClient.productDetailsList = purchases
        val purchaseRestoreListener = PurchaseRestoreListener(billingClient)
        val queryBuilder = QueryPurchasesParams.newBuilder()
        queryBuilder.setProductType(BillingClient.ProductType.INAPP)
        val queryParams = queryBuilder.build()
        billingClient.billingClient.queryPurchasesAsync(queryParams, purchaseRestoreListener)
        } else {
        val errorMessage = "なんか違う"
        java.lang.System.out.print(errorMessage)
        presenter.showBlankItemList()
        val displayText = null
        presenter.currencyShopView.showErrorDialog(message, displayText)
        }
        }
        } else {
        presenter.showBlankItemList()
        val displayText = null
        presenter.currencyShopView.showErrorDialog(message, displayText)
        }
    }
    
}
