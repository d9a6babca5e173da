package app.schedule

import android.app.Activity
import android.content.Context
import app.api.requests.BaseApiProvider
import app.api.requests.PaymentProvider
import app.api.requests.ProductsRequestData
import app.billing2.BillingManager
import app.data.FilterState
import app.model.ChargeInfo
import app.model.MoogleCoinsState
import app.model.PurchaseModel
import app.db.tasks.PurchaseRecordDao
import java.util.Calendar
import app.api.requests.billingAmountRequestData
import retrofit2.Response
import app.model.ProductListResponse
import app.sight.repository.CoinView
import app.sight.repository.MarketView
import unnamed.ActionClickListener

class CurrencyShopPresenter(
    private val activity: Activity,
    private val context: Context,
    val currencyShopView: CoinView,
) {
    var cachedItems: MutableList<FilterState> = mutableListOf()
    var products: List<ProductListResponse.Product>? = null
    var paymentFlow: BillingManager? = null
    fun showBlankItemList() {
        currencyShopView.showPaymentBlank("Payment_ItemList_Blank", ActionClickListener(this, 3))
    }
    /**
     * Any request failure shows the same blank item list as an empty product list.
     */
    fun requestProducts() {
        PaymentProvider.accessor.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData(
                requestApi = ProductsRequestData(),
                onSuccess = ::onProductsLoaded,
                onFailure = {
                    showBlankItemList()
                },
                keepOverlay = true,
                disablePresetErrorDialog = false,
            ),
        )
    }
    /**
     * 商品一覧を受け取った際に呼び出される。
     */
    private fun onProductsLoaded(it: ProductListResponse?) {
        val list = it?.products
        // A null response, or a null or empty list, shows the blank view and leaves products and
        // paymentFlow as they were.
        if (list == null || list.isEmpty()) {
            showBlankItemList()
            return
        }
        products = list
        val purchaseUpdateListener = BillingQueryCallback(this)
        // BillingManager is created only when the activity is a MarketView; otherwise paymentFlow
        // keeps its previous value and a message is printed.
        if (activity is MarketView) {
            paymentFlow = BillingManager(context, purchaseUpdateListener, activity)
        } else {
            print("キャストできなかっった")
        }
    }
    fun fetchProducts() {
        val provider = PaymentProvider.accessor.getInstance()
        provider.getWallet(WalletSuccessHandler(this), WalletFailureHandler(this), WalletCompletionHandler(this), true)
    }

    /** Reads the wallet again and shows the mog coins held; a null wallet changes nothing. */
    fun getCoins() {
        PaymentProvider.accessor.getInstance().getWallet({ wallet ->
            wallet?.let { currencyShopView.showCoins(it.mogCoins) }
        })
    }

    /**
     * Asks for the amount charged this month (the reply's "charge"); the shop shows it with the
     * purchase limits. A reply without a body changes nothing.
     */
    fun getBillingRestrictions() {
        requestCharge(ChargeUpdater(this))
    }

    private fun requestCharge(onCharge: (ChargeInfo?) -> Unit) {
        PaymentProvider.accessor.getInstance().requestAsync(
            BaseApiProvider.ApiRequestData<ChargeInfo?>(
                requestApi = { headers ->
                    val reply = billingAmountRequestData(headers)
                    Response.success(reply?.let { ChargeInfo((it["charge"] as? Number)?.toInt() ?: 0) })
                },
                onSuccess = onCharge,
            )
        )
    }

    /**
     * Goes on with a purchase of [price] ([buy]) while the month's charges plus the price stay
     * within the monthly limit of the buyer's age band: the age from the birth date that the age
     * check gave the shop and the limits it saved (0: no limit). Without a birth date or a limit
     * for its age, or past the limit, the shop shows Payment_Buy_Ng_Limit instead.
     */
    fun buyWithinLimit(birthDate: PurchaseModel.BirthDate?, price: Float, buy: () -> Unit) {
        val shop = activity as MarketView
        val refuse = { shop.hideLoading(); shop.hideMarket() }
        val now = Calendar.getInstance()
        val age = birthDate?.let { now.get(Calendar.YEAR) - it.year.toInt() - if (now.get(Calendar.MONTH) + 1 < it.month.toInt()) 1 else 0 }
        val band = age?.let { a -> PurchaseRecordDao.getAll()?.firstOrNull { (it.ageFrom == 0 || a >= it.ageFrom) && (it.ageTo == 0 || a <= it.ageTo) } }
        when (val limit = band?.limit) {
            null -> refuse()
            0 -> buy()
            else -> requestCharge { charge -> if ((charge?.charge ?: 0) + price > limit) refuse() else buy() }
        }
    }

    /** A purchase went through: the shop shows the new coin balance. */
    fun handlePurchaseResult(result: MoogleCoinsState) {
        currencyShopView.showCoins(result.coins.balance)
    }

    /**
     * Buys [item]: its store product is locked at its price on the server, then the store's
     * purchase screen opens. Without a store connection or a matching product nothing happens.
     */
    fun launchPaymentFlow(item: FilterState) {
        val billing = paymentFlow ?: return
        val product = billing.productDetailsList.firstOrNull { it.productId == item.settings.productId } ?: return
        billing.launchWithPrice(product) { billing.launchPurchaseFlow(it) }
    }
}
