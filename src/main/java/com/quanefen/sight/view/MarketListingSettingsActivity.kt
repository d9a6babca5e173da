/*
 * Lets the user set a price and count for putting an item up for sale, or for changing an existing
 * listing, for the retainer passed in the intent. onCreate reads the item, the selection and the
 * limits from SightDataCache. It sums the gil already tied up in listings and currency, wires the
 * price and count inputs to watchers, prefills both inputs and asks the Callback presenter for
 * current market listings. The presenter answers through the ShopListView methods: showShopItems
 * fills the list, showShopBalance opens a payment confirmation dialog, and showShopTitle records
 * the result and closes the screen. finish always returns RESULT_OK with the listed item id and
 * name.
 */
package com.quanefen.sight.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.MarketListingAdapter
import app.db.tasks.SettingRepository
import app.db.tasks.StorageQueries
import app.api.requests.MarketApi
import app.collections.CollectionUtils
import com.quanefen.sight.common.util.ContextColors
import graphics.DrawableTintUtil
import app.listeners.ConfirmClickListener
import app.listeners.CountInputWatcher
import app.listeners.MarketListingClickListener2
import app.listeners.MarketListingClickListener3
import app.listeners.PriceInputWatcher
import app.model.ItemData
import app.model.ItemMarketListingDto
import app.schedule.Callback
import app.schedule.PaymentUnfinishedHandler
import app.schedule.TransactionResultHandler
import app.data.MarketEntry as Retainer2
import app.sight.repository.ShopListView
import app.ui2.AppUtils
import app.ui2.DialogView
import address.book.ImageUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ItemPrices
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import v4.StringUtils

/**
 * Implements ShopListView because the Callback presenter is built with this activity as its view
 * and reports results back through these overrides.
 */
class MarketListingSettingsActivity : SightBaseActivity(), ShopListView {

    var itemDetails: SimpleItemDetails? = null
    var priceInput: TextInput? = null
    var countInput: TextInput? = null
    var presenter: Callback? = null
    var recyclerView: RecyclerView? = null
    var listingAdapter: MarketListingAdapter? = null
    var confirmButton: CommandButton? = null
    var item: ItemData.ItemEntry2? = null
    var selection: Retainer2? = null
    /**
     * Gil ceiling from the game index; it is 0 until onCreate loads it, and the remaining
     * allowance is computed from it.
     */
    var gilMax: Int = DEFAULT_VALUE
    /**
     * Point cap shown in the point payment dialog; onCreate reads a different key for premium
     * users.
     */
    var pointMax: Int = DEFAULT_VALUE
    /**
     * Upper bound for the initial count when the item's storage type is "crystal".
     */
    var crystalDefault: Int = DEFAULT_VALUE
    var stackLimit: Int = DEFAULT_VALUE
    /**
     * Maximum number of market listings shown after sorting.
     */
    var extractMax: Int = DEFAULT_VALUE
    var paymentTypePoint: Int = DEFAULT_VALUE
    var paymentTypeCoin: Int = DEFAULT_VALUE
    /**
     * Sell price of the listing being edited; it stays 0 for new listings or when that price does
     * not parse as an Int.
     */
    var listedPrice: Long = 0
    /**
     * Set only by showShopTitle; if the screen closes any other way, finish returns these empty
     * values.
     */
    var listedItemId: String = ""
    var listedItemName: String = ""
    var isRetainerSale: Boolean = false
    /**
     * Gil held by this retainer's current listings, minus the listing being edited.
     */
    var usedGil: Long = 0L
    /**
     * Sum of stack counts in the retainer's "currency" storage, counted against gilMax together
     * with usedGil.
     */
    var usedCurrency: Int = DEFAULT_VALUE
    /**
     * Touch-down position, used to tell a tap from a drag when the finger lifts.
     */
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f
    var layoutGilOver: LinearLayout? = null

    /**
     * A down/up pair that moves less than 10 px on both axes counts as a tap, and only taps clear
     * focus from the inputs, so scrolling keeps the keyboard focus. The event is always passed on
     * to super.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }

            MotionEvent.ACTION_UP -> {
                val diffX = Math.abs(event.x - touchDownX)
                val diffY = Math.abs(event.y - touchDownY)
                if (diffX < 10 && diffY < 10) {
                    priceInput?.clearFocusOnOutsideTouch(event)
                    countInput?.clearFocusOnOutsideTouch(event)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // The result intent is set before super.finish so the caller receives it; this also runs
        // on back navigation, where the id and name are still empty.
        val data = android.support.v4.media.session.a_2.g(BA.RESULT_ACTION, "MarketListingSettingsActivity")
        data.putExtra("LISTED_ITEM_ID", listedItemId)
        data.putExtra(BA.LISTED_ITEM_NAME, listedItemName)
        setResult(RESULT_OK, data)
        super.finish()
    }

    /**
     * Chooses one of three dialogs. A non-empty kupoNuts list gives the point dialog, positive mog
     * coins give the coin dialog, and otherwise the no-payment dialog opens. Each entry id
     * switches from Add to Change when the item is already a "listing". Example: kupoNuts empty,
     * free 3, paid 0 → coin dialog showing the formatted 3.
     */
    override fun showShopBalance(currencyStatus: WalletResponse) {
        val dialog: DialogView
        if (currencyStatus.kupoNuts.isEmpty()) {
            if (currencyStatus.mogCoins.free > 0 || currencyStatus.mogCoins.paid > 0) {
                val coinAmount = currencyStatus.mogCoins.free + currencyStatus.mogCoins.paid
                var id = "Market_Add_PayCoin_Confirm"
                if (item?.item?.storageType == "listing") {
                    id = "Market_Change_PayCoin_Confirm"
                }
                val event = SightDataCache.findEntryByName(id)
                dialog = DialogView(this@MarketListingSettingsActivity, event, null)
                val contentView =
                    layoutInflater.inflate(R.layout.dialog241, dialog.topContainer, false) as RelativeLayout
                val countText = contentView.findViewById<TextView>(R.id.txt_coin)
                countText?.text = CountFormatter.formatNumber(coinAmount)
                dialog.setButtonListener(ConfirmClickListener(this, 2))
                dialog.addTopViews(contentView)
                dialog.show()
            } else {
                var id = "Market_Add_PayNone"
                if (item?.item?.storageType == "listing") {
                    id = "Market_Change_PayNone"
                }
                val event = SightDataCache.findEntryByName(id)
                dialog = DialogView(this@MarketListingSettingsActivity, event, null)
                val contentView =
                    layoutInflater.inflate(R.layout.dialog243, dialog.topContainer, false) as LinearLayout
                dialog.setButtonListener(MarketListingClickListener3(this, 1))
                dialog.addTopViews(contentView)
                dialog.show()
            }
        } else {
            // This is the number of entries in kupoNuts, not a sum of their values.
            val kupoCount = currencyStatus.kupoNuts.size
            var aid = "Market_Add_PayPoint_Confirm"
            if (item?.item?.storageType == "listing") {
                aid = "Market_Change_PayPoint_Confirm"
            }
            val event = SightDataCache.findEntryByName(aid)
            dialog = DialogView(this@MarketListingSettingsActivity, event, null)
            val contentView =
                layoutInflater.inflate(R.layout.dialog242, dialog.topContainer, false) as RelativeLayout
            val pointText = contentView.findViewById<TextView>(R.id.txt_point)
            pointText?.text = kupoCount.toString()
            val maxText = contentView.findViewById<TextView>(R.id.txt_stack)
            maxText?.text = pointMax.toString()
            dialog.setButtonListener(MarketListingClickListener2(this, 1))
            dialog.addTopViews(contentView)
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No setup runs if the activity is already finishing after super.onCreate.
        if (isFinishing) {
            return
        }
        // ITEM is later dereferenced with !!, so a launch without this extra throws. SELECTION may
        // be absent; retainer ids then fall back to "".
        item = intent.getSerializableExtra("ITEM") as ItemData.ItemEntry2?
        selection = intent.getSerializableExtra("SELECTION") as Retainer2?
        gilMax = SightDataCache.getGameIndex("ITEM_GIL_MAX")
        var addMaxId = "PAYMENT_POINT_MAX_ROLE_NORMAL"
        val app = getApplicationContext() as SightApplication
        if (app.isPremium()) {
            addMaxId = "PAYMENT_POINT_MAX_ROLE_PREMIUM"
        }
        pointMax = SightDataCache.getIndex(addMaxId)
        crystalDefault = SightDataCache.getGameIndex("MARKET_EXHIBIT_CRYSTAL_DEFAULT")
        stackLimit = SightDataCache.getGameIndex("MARKET_EXHIBIT_STACK_LIMIT")
        extractMax = SightDataCache.getGameIndex("MARKET_CATALOG_EXTRACT_MAX")
        paymentTypePoint = SightDataCache.getIndex("PAYMENT_USE_TYPE_POINT")
        paymentTypeCoin = SightDataCache.getIndex("PAYMENT_USE_TYPE_COIN")
        // Gil already tied up in listings, entries of storage type 2 not counted
        var total: Long = 0L
        // Each counted listing adds sellPrice × stack, e.g. 1500 × 3 = 4500.
        for (child in StorageQueries.getStorageItems(selection?.retainer?.id ?: "", "listing")) {
            if (child.item.type != 2) {
                val subTotal = (child.item.sellPrice!!.toInt() * child.item.stack).toLong()
                total += subTotal
            }
        }
        // The listing being edited is not counted against the limit
        if (item!!.item.storageType.equals("listing")) {
            // Example: editing a listing of 1000 × 2 subtracts 2000, so the listing's old value
            // does not block its new price.
            total -= (item!!.item.sellPrice!!.toInt() * item!!.item.stack).toLong()
        }
        usedGil = total
        var usedCurrencyCount = 0
        for (child in StorageQueries.getStorageItems(selection?.retainer?.id ?: "", "currency")) {
            val currencyCount = child.item.stack
            usedCurrencyCount += currencyCount.toInt()
        }
        usedCurrency = usedCurrencyCount
        setContentView(R.layout.activity_market_listing_settings)
        setTitleText(R.string.e020_title)
        itemDetails = findViewById(R.id.simple_item_details)
        recyclerView =
            findViewById(R.id.recycler_item_market_listing)
        if (recyclerView != null) {
            AppUtils.setLinearLayoutManager(1, recyclerView!!)
        }
        listingAdapter = MarketListingAdapter(this, null)
        recyclerView?.adapter = listingAdapter
        (findViewById<CommandButton>(R.id.btn_listing))?.setOnClickListener(
            ConfirmClickListener(this, 0)
        )
        (findViewById<CommandButton>(R.id.btn_transaction))?.setOnClickListener(
            MarketListingClickListener2(this, 0)
        )
        confirmButton = findViewById(R.id.btn_confirm)
        confirmButton?.setOnClickListener(MarketListingClickListener3(this, 0))
        ImageUtil.tintBackground(
            this,
            findViewById<TextView>(R.id.header_settings),
            R.color.ListingSettingsHeaderBg
        )
        ImageUtil.tintBackground(
            this,
            findViewById<RelativeLayout>(R.id.view_total_price),
            R.color.ListingSettingsContentBg
        )
        findViewById<TextView>(R.id.icon_unit_price).text = ResourceUtil.formatString(
            this,
            "e020_price_gil",
            null
        )
        findViewById<TextView>(R.id.icon_total_price).text = ResourceUtil.formatString(
            this,
            "e020_price_gil",
            null
        )
        // The result is a Long (Int minus Long) and can be negative. Example: gilMax 100000,
        // usedGil 40000, usedCurrency 5000 → 55000.
        val remaining = gilMax - (usedCurrency + usedGil)
        val totalPriceView = findViewById<TextView>(R.id.txt_total_price)
        priceInput = findViewById<TextInput>(R.id.input_price)
        priceInput?.setSelectAllOnFocus(true)
        countInput = findViewById<TextInput>(R.id.input_count)
        countInput?.setSelectAllOnFocus(true)
        // Both watchers receive remaining as fixed when they are created; later changes to usedGil
        // do not reach them.
        priceInput?.setOnTextChangedListener(
            PriceInputWatcher(
                this,
                totalPriceView,
                remaining
            )
        )
        countInput?.setOnTextChangedListener(
            CountInputWatcher(
                this,
                totalPriceView,
                remaining
            )
        )
        val guideText = findViewById<TextView>(R.id.txt_guide)
        // Order matters: an item of type 1 gets the mannequin text even when the tax rate is 0;
        // otherwise a zero rate gets its own text, and any other rate is formatted into the
        // message.
        if (item?.item?.type == 1) {
            guideText?.setText(R.string.e020_guide_tax_mannequin)
        } else if (selection?.taxRate == 0) {
            guideText?.setText(R.string.e020_guide_tax_0)
        } else {
            val taxRate = StringUtils.argsOf(selection?.taxRate.toString())
            guideText?.text = ResourceUtil.formatString(this, "e020_guide_tax", taxRate)
        }
        val guideOverText = findViewById<QUANEFENTextView>(R.id.txt_guide_gil_over)
        layoutGilOver = findViewById(R.id.layout_gil_over)
        // Shows the smallest total that would exceed the limit: remaining + 1, or 1 when remaining
        // is 0 or below. Example: 55000 → 55001; -200 → 1.
        val firstOverLimit = CountFormatter.formatCount(
            if (remaining >= 1) {
                remaining + 1
            } else {
                1
            }
        )
        val overGilAmount = StringUtils.argsOf(firstOverLimit)
        guideOverText?.text = ResourceUtil.formatString(this, "e020_guide_gil_over", overGilAmount)
        // This runs before the inputs are prefilled below, so both read as empty here unless the
        // layout supplies text. The warning then shows only when remaining is negative.
        updateGilOverWarning(remaining)
        val cache = SettingRepository.findSettings()
        // The presenter uses the point payment type. Listings are requested for the player's home
        // world, or "" if none is saved, and return through showShopItems.
        presenter = Callback(this, this, paymentTypePoint)
        item?.item?.catalogId?.let {
            presenter?.requestListings(it.toInt(), cache.homeWorld ?: "")
        }
        if (item != null) {
            itemDetails?.setItemDetails(
                item!!,
                1,
                false,
                null
            )
            isRetainerSale = SightDataCache.containsId(item!!.item.catalogId)
            var bgResId: Int
            // Editing an existing listing: the count is locked to the listed stack and greyed out,
            // the price is prefilled from the current sell price, and confirm starts disabled.
            if (item!!.item.storageType == "listing") {
                val itemData = item!!
                countInput?.setText(itemData.item.stack.toString())
                countInput?.setEnabled(false)
                bgResId = ResourceUtil.getAttrId(this, "InputPriceBgDisableColor")
                // mutate() keeps the tint from reaching other views that share this drawable's
                // state. The item_tint layer is tinted when present, otherwise the whole
                // background.
                countInput?.background?.let { drawable ->
                    var tintDrawable = drawable.mutate()
                    if (drawable is LayerDrawable) {
                        val layerDrawable = tintDrawable as? LayerDrawable
                        val insetDrawable = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
                        if (insetDrawable != null) {
                            tintDrawable = insetDrawable
                        }
                    }
                    val compatColor = ContextColors.getColor(this, bgResId)
                    DrawableTintUtil.setTint(tintDrawable, compatColor)
                    countInput?.invalidate()
                }
                countInput?.setTextColor(
                    ResourceUtil.getColor(
                        this,
                        "InputPriceTxtDisableColor"
                    )
                )
                countInput?.clearFocus()
                priceInput?.setText(itemData.item.sellPrice)
                priceInput?.clearFocus()
                try {
                    val itemData2 = item!!
                    // A non-numeric sellPrice throws here, is caught, and leaves listedPrice at 0.
                    listedPrice = itemData2.item.sellPrice?.toInt()?.toLong() ?: 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                confirmButton?.applyEnabledAppearance(false)
            } else {
                val itemData = item!!
                val itemData3 = item!!
                // Crystals start at min(stack, crystalDefault), e.g. stack 2500 with default 999 →
                // 999, and the count stays editable.
                if (itemData3.item.storageType == "crystal") {
                    val stack = itemData.item.stack
                    val count = if (stack >= crystalDefault) crystalDefault else itemData.item.stack
                    countInput?.setText(count.toString())
                } else {
                    countInput?.setText(itemData.item.stack.toString())
                    val stackSize = item!!.master.stackSize
                    // Count is editable only when the master stack size is above 1; size 1 also
                    // gets the disabled colours below.
                    countInput?.setEnabled(stackSize.toInt() > 1)
                    if (stackSize?.toInt() == 1) {
                        bgResId = ResourceUtil.getAttrId(this, "InputPriceBgDisableColor")
                        countInput?.background?.let { drawable ->
                            var tintDrawable: Drawable? = drawable.mutate()
                            if (drawable is LayerDrawable) {
                                val layerDrawable = tintDrawable as? LayerDrawable
                                val insetDrawable =
                                    layerDrawable?.findDrawableByLayerId(R.id.item_tint)
                                if (insetDrawable != null) {
                                    tintDrawable = insetDrawable
                                }
                            }
                            val compatColor = ContextColors.getColor(this, bgResId)
                            DrawableTintUtil.setTint(tintDrawable, compatColor)
                            countInput?.invalidate()
                        }
                        countInput?.setTextColor(
                            ResourceUtil.getColor(
                                this,
                                "InputPriceTxtDisableColor"
                            )
                        )
                    }
                }
                countInput?.clearFocus()
                try {
                    // The default price is the vendor price, unless vendor × count exceeds gilMax;
                    // then it is gilMax / count, rounded down. Example: vendor 500, count 300,
                    // gilMax 100000 → 150000 is over → 333. A non-numeric count throws, is caught,
                    // and leaves the price unset.
                    val count = countInput?.text?.toString()?.toInt() ?: 0
                    val itemData4 = item!!
                    val vendor = ItemPrices.getVendorPrice(itemData4)
                    val cost = vendor * count
                    if (cost > gilMax) {
                        val suggestedPrice = gilMax / count
                        priceInput?.setText(suggestedPrice.toString())
                    } else {
                        priceInput?.setText(vendor.toString())
                    }
                    priceInput?.clearFocus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A null list shows an error warning and an empty list a blank warning; both reveal the
     * content straight away.
     */
    override fun showShopItems(items: List<ItemMarketListingDto.MarketListing>?) {
        if (items == null) {
            showContent()
            showWarning("Market_Sell_ExhibitList_Ng", null, null)
            return
        }
        if (items.isEmpty()) {
            showContent()
            showWarning("Market_Sell_ExhibitList_Blank", null, null)
            return
        }
        // Sorts the received list by sortKey, then keeps at most extractMax rows, e.g. 60 listings
        // with extractMax 50 → the first 50.
        CollectionUtils.sortWith(ExhibitComparator(), items)
        val endIndex = if (items.size > extractMax) extractMax else items.size
        val filtered = items.subList(0, endIndex)
        val recyclerView = recyclerView
        // A one-shot listener: content is revealed only after the RecyclerView lays out the new
        // rows, and the listener then removes itself so later layouts do not call showContent
        // again.
        val layoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                showContent()
                this@MarketListingSettingsActivity.recyclerView?.removeOnLayoutChangeListener(this)
            }
        }
        recyclerView?.addOnLayoutChangeListener(layoutListener)
        listingAdapter?.setItems(filtered)
        hideWarning()
    }

    /**
     * The id and name must be stored before finish(), which copies them into the result; the slide
     * transition is applied after finishing.
     */
    override fun showShopTitle(itemId: String, itemName: String) {
        listedItemId = itemId
        listedItemName = itemName
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Reads both inputs as Int. Empty or non-numeric text throws, which is caught as an invalid
     * setting and hides the loading view. An input that is null counts as 0.
     */
    fun submitListing(balance: Int) {
        val item = this.item ?: return
        try {
            val count = countInput?.text?.toString()?.toInt() ?: 0
            val price = priceInput?.text?.toString()?.toInt() ?: 0
            // Changing a listing opens a transaction instead of requestListing. The
            // count is not sent on this path.
            if (item.item.storageType == "listing") {
                // Shows the loading indicator before the request; from here the transaction and
                // unfinished-payment handlers continue through the same presenter.
                val callback = presenter ?: return
                val id = selection?.retainer?.id
                callback.view.notifyStatus(R.drawable.loading_letter_moogle, true)
                MarketApi.requestTransaction(
                    MarketApi.getInstance(),
                    TransactionResultHandler(callback, id ?: "", item, balance, price),
                    PaymentUnfinishedHandler(callback)
                )
                return
            }
            // The owner is "character" when the item belongs to the current session's character,
            // otherwise "retainer".
            val owner = if (item.item.characterId == (getApplicationContext() as SightApplication).getSessionId()) "character" else "retainer"
            val callback = presenter ?: return
            val sellerId = selection?.retainer?.id ?: ""
            val saleTypeId = item.item.storageType
            callback.requestListing(sellerId, balance, owner, saleTypeId, item, count, price)
        } catch (e: Exception) {
            showAnnounceText("Market_Sell_Setting_Invalid", null)
            hideLoadingView()
        }
    }

    /**
     * Empty fields count as 0. The warning is hidden only when available is non-negative and
     * covers price × count. Example: available 55000, price 600, count 100 → 60000 → warning
     * visible.
     */
    fun updateGilOverWarning(available: Long) {
        val priceText = priceInput?.text
        val price = if (priceText.isNullOrEmpty()) 0L else priceText.toString().toLong()
        val countText = countInput?.text
        val count = if (countText.isNullOrEmpty()) 0L else countText.toString().toLong()
        val requiredGil = price * count
        if (available >= 0L && available >= requiredGil) {
            layoutGilOver?.visibility = View.GONE
        } else {
            layoutGilOver?.visibility = View.VISIBLE
        }
    }

    /**
     * Orders listings ascending by sortKey through StringUtils.compareValues.
     */
    class ExhibitComparator : Comparator<ItemMarketListingDto.MarketListing> {
        override fun compare(o1: ItemMarketListingDto.MarketListing, o2: ItemMarketListingDto.MarketListing): Int {
            return StringUtils.compareValues(o1.sortKey, o2.sortKey)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE: Int = 0
    }
}
