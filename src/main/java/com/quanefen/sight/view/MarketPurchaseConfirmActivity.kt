/*
 * Shows the confirmation screen for buying one market listing: the item, unit price, quantity, tax
 * fee, total, and the gil left after paying, and it enables or disables the buy button. onCreate
 * reads the caller's extras and cached indices, builds the screen, and creates a GilWallet
 * presenter that gets this activity as its RouteView and loads the listing. Results come back
 * through the RouteView overrides, which share the activity's fields: setRouteStep's stack value
 * and the gil and count extras feed showRoute's button check, and setRouteIndex stores a new gil
 * amount before closing. Each close goes through finish, which hands the flags, gil and stack back
 * to the caller.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.SightDataCache
import address.book.ScheduleListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.ui2.DialogView
import app.ui2.SwitchClickListener
import listeners.MarketPurchaseActionListener
import app.listeners.MarketPurchaseClickListener
import app.model.ItemMarketListingDto
import app.schedule.GilWallet
import app.sight.repository.RouteView
import unnamed.DispatchClickListener
import util001.framework.init.BA
import v4.StringUtils

/**
 * 商品購入決済確認画面
 */
class MarketPurchaseConfirmActivity : SightBaseActivity(),
        RouteView {

    /**
     * Bound in onCreate and given the purchase snapshot in showRoute; it is null-checked because
     * the layout lookup can return null.
     */
    var itemDetails: SimpleItemDetails? = null

    /** 支払いプレゼンター */
    var presenter: GilWallet? = null

    /**
     * Stays null if the layout has no btn_buy view, so each use below checks it first. showRoute
     * sets its enabled appearance after the price check.
     */
    var buyButton: CommandButton? = null

    /** 商品 */
    var listing: ItemMarketListingDto.PurchaseSnapshot? = null

    /** 所持ギル */
    var gilAmount: Int = 0

    /** 所持数 */
    var itemsCount: Int = 0

    /** 現在スタックサイズ */
    var currentStack: Int = 0

    /** 最大所持数 */
    var maxStorage: Int = 0

    /** 最大交換回数 */
    var maxPointRole: Int = 0

    /** ポイント支払い種別 */
    var pointUseType: Int = 0

    /** コイン支払い種別 */
    var coinUseType: Int = 0

    /** 手数料率 */
    var taxRate: Int = 0

    /** 合計 */
    var totalPrice: Int = 0

    /** 前画面の更新を通知する変数 */
    var updatePrevActivity = false

    /** 前画面へ成功かを通知する変数 */
    var success = true

    /** 前画面へ再読み込みを通知する変数 */
    var refresh = false

    /** 獲得表示フラグ */
    var isAcquisition = false

    /**
     * Overridden so that each way of closing the screen returns the same result extras, including
     * the paths through setRouteIndex.
     */
    override fun finish() {
        // The intent comes from a helper call with BA.jA and this screen's name; the extras below
        // are added to it whatever it already holds.
        val intent = android.support.v4.media.session.a_2.g(BA.jA, "MarketPurchaseConfirmActivity")
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        intent.putExtra("SUCCESS", success)
        intent.putExtra("REFRESH", refresh)
        intent.putExtra("GIL_AMOUNT", gilAmount)
        // Sends back the stack value last set by setRouteStep, under the key held in BA.ka.
        intent.putExtra(BA.ka, currentStack)

        //呼び出し元へ結果を返す
        setResult(Activity.RESULT_OK, intent)

        // setResult must come before super.finish, or the result is not delivered to the caller.
        super.finish()
    }

    /**
     * Holds the quantity already stacked for this item. showRoute adds the listing's stack to it,
     * so this value must arrive before showRoute for the button check to use it.
     */
    override fun setRouteStep(step: Int) {
        currentStack = step
    }

    /**
     * Picks one of three payment dialogs. Kupo nuts come first, mog coins are used only when there
     * are none, and a "cannot pay" dialog appears when neither is held. For example, no kupo nuts
     * with 0 free and 3 paid coins shows the coin dialog with the formatted total 3.
     */
    override fun showRouteBalance(currencyStatus: WalletResponse) {
        val length = currencyStatus.kupoNuts.size
        if (length > 0) {
            //クーポナッツが存在する場合、クーポナッツ支払い確認ダイアログを表示する
            val dto = SightDataCache.findEntryByName("Market_Buy_PayPoint_Confirm")

            val dialogView = DialogView(this,
                    dto,
                    null)

            val root = layoutInflater.inflate(R.layout.dialog242,
                    dialogView.topContainer,
                    false) as RelativeLayout

            //クーポナッツ枚数
            val point = root.findViewById<TextView>(R.id.txt_point)!!
            // Shows the number of kupo nut entries, which is the list size, not a sum of their
            // values.
            point.text = length.toString()

            //最大使用枚数
            val stack = root.findViewById<TextView>(R.id.txt_stack)!!
            // Shows the premium or normal limit chosen in onCreate.
            stack.text = maxPointRole.toString()

            val poPurchaseClickListaus = MarketPurchaseClickListener(
                    this, 1)

            dialogView.mainClickListener = poPurchaseClickListaus
            dialogView.addTopViews(root)

            dialogView.show()

        } else {
            val freeCoin = currencyStatus.mogCoins.free
            val paidCoin = currencyStatus.mogCoins.paid
            if (freeCoin > 0 || paidCoin > 0) {
                //モグコインが存在する場合、所持コイン支払い確認ダイアログを表示する
                val dto = SightDataCache.findEntryByName("Market_Buy_PayCoin_Confirm")

                val dialogView = DialogView(this,
                        dto,
                        null)

                val root = layoutInflater.inflate(R.layout.dialog241,
                        dialogView.topContainer,
                        false) as RelativeLayout

                //コイン枚数の設定
                val coin = root.findViewById<TextView>(R.id.txt_coin)!!
                // Free and paid coins are added together, so the dialog shows one combined count.
                coin.setText(CountFormatter.format(freeCoin + paidCoin))

                val confirmClickListener = MarketPurchaseActionListener(
                        this, 1)

                dialogView.mainClickListener = confirmClickListener
                dialogView.addTopViews(root)

                dialogView.show()
            } else {
                //有償コイン、無償コインともに所有していない場合、支払いが行えない旨のダイアログを表示
                val dto = SightDataCache.findEntryByName("Market_Buy_PayNone")

                val dialogView = DialogView(this,
                        dto,
                        null)

                val root = layoutInflater.inflate(R.layout.dialog243,
                        dialogView.topContainer,
                        false) as LinearLayout

                dialogView.mainClickListener = DispatchClickListener(
                        this, 25)

                dialogView.addTopViews(root)

                dialogView.show()
            }
        }
    }

    /**
     * The index is stored as the new gil amount, which finish then returns as GIL_AMOUNT with
     * UPDATE_PREV_ACTIVITY and SUCCESS set to true.
     */
    override fun setRouteIndex(index: Int) {
        gilAmount = index
        updatePrevActivity = true
        success = true
        finish()
        // Called after finish so the closing animation replaces the default transition.
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns early if the activity is already closing after the base setup, so no layout or
        // presenter is created.
        if (isFinishing) {
            return
        }

        // 商品
        val listing = intent.getSerializableExtra("LISTING") as ItemMarketListingDto.MarketListing?
        //  アイコン
        val iconUrl: String? = intent.getStringExtra("ICON")
        val extra: String? = intent.getStringExtra(BA.NB)
        // Missing extras default to 0 gil, 0 items and no acquisition view, which then drive the
        // price colours and button checks.
        gilAmount = intent.getIntExtra("GIL_AMOUNT", 0)
        itemsCount = intent.getIntExtra("ITEMS_COUNT", 0)
        isAcquisition = intent.getBooleanExtra(BA.iA, false)

        //最大所持数のセット
        maxStorage = SightDataCache.getGameIndex("STORAGE_MAX_CHARACTER")

        //支払い最大交換回数
        val sightApplication = applicationContext as SightApplication
        // Premium users get the limit under the premium key, and all others get the normal one.
        maxPointRole = SightDataCache
                .getIndex(if (sightApplication.isPremium()) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL")
        //ポイント支払い種別
        pointUseType = SightDataCache.getIndex("PAYMENT_USE_TYPE_POINT")
        //コイン支払い種別
        coinUseType = SightDataCache.getIndex("PAYMENT_USE_TYPE_COIN")

        //マーケット手数料率
        taxRate = SightDataCache.getGameIndex("MARKET_TAX_COMPANION")

        setContentView(R.layout.activity_market_purchase_confirm)

        setTitleText(R.string.p005_title)

        // 商品詳細
        itemDetails = findViewById<SimpleItemDetails>(R.id.simple_item_details)

        //獲得表示
        val layout = findViewById<RoundedCornersLinearLayout>(R.id.view_acquisition)

        if (isAcquisition) {
            layout.setVisibility(View.VISIBLE)
        } else {
            layout.setVisibility(View.GONE)
        }

        // 所持ギル
        val gilTextView = findViewById<TextView>(R.id.txt_gil)
        gilTextView.text = CountFormatter.format(gilAmount)

        // 購入確認のための所持数
        val countTextView = findViewById<TextView>(R.id.txt_count)

        // Shows the held count and the storage maximum joined by the BA.SA string.
        countTextView.text = itemsCount.toString() + BA.SA + maxStorage

        val guideTextView = findViewById<TextView>(R.id.txt_guide)

        // The guide text is formatted with the tax rate as its only argument.
        guideTextView.text = ResourceUtil.ResourceHelper.formatString(this, "p003_guide_buy_tax", StringUtils.argsOf(taxRate.toString()))

        buyButton = findViewById(R.id.btn_buy)

        if (buyButton != null) {
            //購入ボタン押下
            buyButton!!.setOnClickListener(
                    MarketPurchaseActionListener(this, 0)
            )
        }

        //支払いプレゼンター生成
        presenter = GilWallet(this, this, pointUseType)

        // This local listing shadows the listing field. When the extra is missing the presenter is
        // created but never loads, so showRoute is not reached from here and the price rows stay
        // unset.
        if (null == listing) {
            return
        }
        presenter!!.load(listing, iconUrl, extra)
    }

    /**
     * 通信エラー
     * @param e         エラー
     * @param listener  Retry押下リスナ
     */
    override fun showRouteError(e: Throwable, listener: ScheduleListener?) {
        // Anything that is not an ApiException with an error name goes to the generic handler with
        // the retry listener.
        if (e !is ApiException) {
            showThrowable(e, listener)
            return
        } else if (e.error == null) {
            showThrowable(e, listener)
            return
        } else if (e.error!!.errorName == null) {
            showThrowable(e, listener)
            return
        }

        when (e.error!!.errorName) {
            "SERVER_ERROR_ITEM_GIL_SHORT" -> {
                // These five codes all show the announcement for the error id with the bag's
                // storage name as its argument, then hide the loading indicator.
                showAnnounce(e.error!!.id, StringUtils.argsOf(getString(R.string.storage_name_bag)))
                hideLoading()
            }
            "SERVER_ERROR_MARKET_BUY_MYSELF" -> {
                showAnnounce(e.error!!.id, StringUtils.argsOf(getString(R.string.storage_name_bag)))
                hideLoading()
            }
            "SERVER_ERROR_ITEM_STORAGE_MAX" -> {
                showAnnounce(e.error!!.id, StringUtils.argsOf(getString(R.string.storage_name_bag)))
                hideLoading()
            }
            "SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX" -> {
                showAnnounce(e.error!!.id, StringUtils.argsOf(getString(R.string.storage_name_bag)))
                hideLoading()
            }
            "SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE" -> {
                showAnnounce(e.error!!.id, StringUtils.argsOf(getString(R.string.storage_name_bag)))
                hideLoading()
            }
            "SERVER_ERROR_MARKET_BUY_NG",
            "SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL",
            "SERVER_ERROR_MARKET_BUY_UNKNOWN" -> {
                // These three codes show the dialog found by error id, and the button handler gets
                // the exception. hideLoading is not called in this branch.
                val _dialog = SightDataCache.findDialog(e.error!!.id)

                //メッセージ表示
                val view = DialogView(this, _dialog, null)

                //「了解」押下
                view.mainClickListener = SwitchClickListener(12, this, e)

                view.show()
            }

            else -> showThrowable(e, listener)
        }
    }

    /**
     * Fills the price rows and then decides the buy button. For example, with a stack of 3 at 1000
     * gil and a tax rate of 5, the total is 3000, the fee is 150, and totalPrice is 3150. Holding
     * 5000 gil leaves 1850, shown in the normal colour.
     */
    override fun showRoute(purchase: ItemMarketListingDto.PurchaseSnapshot) {
        //取得したアイテム
        listing = purchase

        if (itemDetails != null) {
            itemDetails!!.setItem(purchase)
        }

        // 単価
        val unitPriceTextView = findViewById<TextView>(R.id.txt_unit_price)

        val marketListing = purchase.entry

        unitPriceTextView.text = CountFormatter.format(marketListing.sellPrice.toInt())

        // 購入数量
        val quantityTextView = findViewById<TextView>(R.id.txt_quantity)

        quantityTextView.text = marketListing.stack.toString()

        //小計
        val stack = marketListing.stack
        val sellPrice = marketListing.sellPrice

        val total = stack * sellPrice
        // The fee is computed in floating point and cut toward zero, so a total of 999 at 5% gives
        // a fee of 49, not 50.
        val fee = (total.toLong() * taxRate / 100.0).toInt()

        // 手数料
        val feeTextView = findViewById<TextView>(R.id.txt_fee)

        feeTextView.text = CountFormatter.format(fee)

        //合計金額
        totalPrice = total + fee

        // 合計金額
        val leftGilTextView = findViewById<TextView>(R.id.txt_total_price)

        // お支払い後所持ギル数
        val afterLeftGilTextView = findViewById<TextView>(R.id.txt_total_price_after)


        leftGilTextView.text = CountFormatter.format(totalPrice)
        // This is not clamped, so with too little gil the remaining amount shows as a negative
        // number in the alert colour.
        afterLeftGilTextView.text = CountFormatter.format(gilAmount - totalPrice)

        leftGilTextView.setTextColor(ResourceUtil.ResourceHelper.getColor(this, if (totalPrice <= gilAmount) "ItemCommonTxtGilColor" else "MarketPriceTxtAlertColor"))
        afterLeftGilTextView.setTextColor(ResourceUtil.ResourceHelper.getColor(this, if (totalPrice <= gilAmount) "ItemCommonTxtGilColor" else "MarketPriceTxtAlertColor"))

        // A shortfall disables the button and skips the storage and stack checks.
        if (totalPrice > gilAmount) {
            //ギルが不足している場合、購入ボタンを非活性に設定し、処理を終了
            if (null == buyButton) {
                return
            }
            buyButton!!.applyEnabledAppearance(false)
            return
        }

        // A non-numeric item id is passed as null.
        val isContain = SightDataCache.containsId(marketListing.itemId.toIntOrNull())
        if (!isContain) {
            //所持アイテムと同一アイテムではないので、最大所持数判定を適用
            if (null == buyButton) {
                return
            }
            // For a new item, the button is enabled only while the held count is below the storage
            // maximum. For example, 199 held with a maximum of 200 is enabled, and 200 held is
            // not.
            buyButton!!.applyEnabledAppearance(itemsCount < maxStorage)
        } else {
            //所持アイテムと同一アイテムであるため、最大スタック数の判定を適用
            if (null == buyButton) {
                return
            }
            // For an item already held, the existing stack plus the listing's stack must fit
            // within the item's stack size. For example, 90 plus 10 against a stack size of 99
            // disables the button.
            buyButton!!.applyEnabledAppearance(currentStack + marketListing.stack <= purchase.itemDetails.stackSize)
        }
    }

    companion object {

        val RESULT_OK_CODE = 0
    }
}
