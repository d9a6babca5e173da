/*
 * Runs the coin shop screen: it lists coin packs, shows the coin balance and opens the confirm,
 * purchase-limit and failure dialogs. The activity implements the view and listener interfaces
 * that CurrencyShopPresenter calls back into, so data flows from fetchProducts and getCoins into
 * showCoinHistory, showMarketPrices and showCoins. The fields mogCoins and updatePrevActivity
 * gather state across these callbacks and are sent back to the caller by finish. The limit path
 * launches AgeVerificationActivity, and its result triggers another coin fetch through the
 * callback registered in onCreate.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import android.support.v4.media.session.CursorLongUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.adapter.BillingLimitAdapter
import app.adapter.CurrencyShopAdapter
import app.data.FilterState
import app.data.FormData as MediaRepository
import app.model.PurchaseModel
import app.db.tasks.PurchaseRecordDao
import android.content.Intent
import app.model.MoogleCoinsState as PurchaseResult
import app.schedule.CurrencyShopPresenter
import app.sight.repository.CoinView
import app.sight.repository.MarketView
import app.ui2.AppUtils
import app.ui2.DialogView
import app.ui2.SwitchClickListener
import androidx.fragment.app.s0_2
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.MoogleCoins
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import java.util.HashMap

/**
 * Acts as the presenter's CoinView and MarketView and as the product adapter's buy listener.
 */
class CurrencyShopActivity : SightBaseActivity(), CoinView, CurrencyShopAdapter.ProductListener,
    MarketView {

    var productView: RecyclerView? = null
    private var productAdapter: CurrencyShopAdapter? = null
    var presenter: CurrencyShopPresenter? = null
    private var helpLayout: LinearLayout? = null
    /**
     * Shows the total balance that showCoins writes.
     */
    var countText: TextView? = null
    /** The buyer's birth year and month, when the age check opened the shop. */
    var birthDate: PurchaseModel.BirthDate? = null
    /**
     * Latest balance from the presenter; it stays null until showCoins runs, and finish returns it
     * under MOG_COINS.
     */
    var mogCoins: MoogleCoins? = null
    /**
     * Holds the last purchase-limit dialog, so showMarketPrices can dismiss it when prices arrive.
     */
    private var dialog: DialogView? = null
    /**
     * Set when the info icon requests billing restrictions and cleared at the end of
     * showPurchaseLimit.
     */
    private var isLoading: Boolean = false
    /**
     * Becomes true once prices load or the age check reports an update, and finish passes it back
     * under UPDATE_PREV_ACTIVITY.
     */
    var updatePrevActivity: Boolean = false
    /**
     * Fallback list for both history adapters when PurchaseRecordDao.getAll() returns null.
     */
    private val emptyItems: List<Nothing> = emptyList()

    /**
     * Shows paid plus free as one number; for example 100 paid and 20 free gives a formatted 120.
     */
    override fun showCoins(mogCoins: MoogleCoins) {
        this.mogCoins = mogCoins
        countText?.text = CountFormatter.format(mogCoins.paid + mogCoins.free)
    }

    /**
     * Every close, including the close button, returns RESULT_OK carrying the update flag and the
     * latest coins, which may be null.
     */
    override fun finish() {
        val intent = CursorLongUtils.createIntent(BA.jA, BA.GB)
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        intent.putExtra("MOG_COINS", mogCoins)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Shows only the failure text, with no extra views or button handler.
     */
    override fun refreshMarket() {
        DialogView(
            this,
            SightDataCache.findEntryByName("Payment_Process_Failed"),
            null
        ).show()
    }

    /**
     * Called off the UI thread, so the work is posted; the balance is fetched again because prices
     * and coins may have changed.
     */
    override fun showMarketPrices(info: MediaRepository?) {
        runOnUiThread {
            productAdapter?.displayNGPrices(info)
            dialog?.dismiss()
            updatePrevActivity = true
            presenter?.getCoins()
        }
    }

    /**
     * The order matters: views and the result callback are set up before the presenter exists, and
     * fetchProducts runs last so that its callbacks find a ready adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing, no views or presenter are built, so presenter
        // stays null for onDestroy.
        if (isFinishing) return
        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        // Stays null if the extra is missing or has another type, and the limit dialog then
        // formats null month and year.
        birthDate = intent.getSerializableExtra(BA.Ma) as? PurchaseModel.BirthDate
        setContentView(R.layout.activity_currency_shop)
        // Initialize views
        productView = findViewById(R.id.recycler_products)
        productView?.let { AppUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it) }
        productAdapter = CurrencyShopAdapter(this, this)
        productView?.adapter = productAdapter
        countText = findViewById(R.id.txt_count)
        // The reply to this request is shown through showPurchaseLimit, which clears isLoading.
        findViewById<QUANEFENAppIcon>(R.id.icon_info).setOnClickListener {
            isLoading = true
            presenter?.getBillingRestrictions()
        }
        helpLayout = findViewById(R.id.view_help)
        // The help block and the four sections below start hidden.
        helpLayout?.visibility = View.GONE
        val billingRestrictions = findViewById<LinearLayout>(R.id.view_billing_restrictions)
        val transaction = findViewById<LinearLayout>(R.id.view_transaction)
        val settlement = findViewById<LinearLayout>(R.id.view_settlement)
        val terms = findViewById<LinearLayout>(R.id.view_terms)
        billingRestrictions.visibility = View.GONE
        transaction.visibility = View.GONE
        settlement.visibility = View.GONE
        terms.visibility = View.GONE
        setTitleText(R.string.pa101_title)
        updateContentVisibility(true)
        // Serve close click
        closeButton.setOnClickListener { finish() }
        // Back from the age check after a purchase: the coins are read again.
        registerResultCallback { data ->
            if (data?.getBooleanExtra("UPDATE_PREV_ACTIVITY", false) == true) {
                updatePrevActivity = true
                presenter?.getCoins()
            }
        }
        // Initialize presenter
        presenter = CurrencyShopPresenter(this, this, this)
        // Fetch products
        presenter?.fetchProducts()
    }

    /**
     * Replaces the whole product list on the UI thread.
     */
    override fun showCoinHistory(products: List<FilterState>) {
        runOnUiThread {
            productAdapter?.setItems(products)
        }
    }

    /**
     * Hands the result to the runnable on the UI thread.
     */
    override fun onPurchaseResult(result: PurchaseResult) {
        runOnUiThread(s0_2(7, this, result))
    }

    /**
     * Builds a dialog with four bottom views in this order: birth month and year, limit amount,
     * purchase history and the age guide note.
     */
    override fun showPurchaseLimit(amount: Int) {
        val limitDialog = DialogView(
            this,
            SightDataCache.findEntryByName("Payment_InfoLimit"),
            null
        )
        // Kept in the field so a later showMarketPrices call can dismiss it.
        dialog = limitDialog
        val bottom = limitDialog.bottomContainer
        val date = layoutInflater.inflate(R.layout.dialog231, bottom, false) as LinearLayout
        date.findViewById<TextView>(R.id.txt_age).apply {
            val params = HashMap<String, String?>()
            params["month"] = birthDate?.month
            params["year"] = birthDate?.year
            // Fills the month and year keys of the template from birthDate.
            text = ResourceUtil.formatTemplate(
                this@CurrencyShopActivity, "pa122_birth_year_month", params
            )
        }
        val count =
            layoutInflater.inflate(R.layout.dialog233, bottom, false) as RelativeLayout
        count.findViewById<TextView>(R.id.txt_amount).text = CountFormatter.format(amount)
        val list =
            layoutInflater.inflate(R.layout.dialog232, bottom, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        val adapter = BillingLimitAdapter(this)
        list.adapter = adapter
        adapter.setItems(PurchaseRecordDao.getAll() ?: emptyItems)
        val footer =
            layoutInflater.inflate(R.layout.dialog202, bottom, false) as LinearLayout
        footer.findViewById<TextView>(R.id.txt_annotation)
            .setText(R.string.pa125_guide_age_calc)
        dialog?.addBottomViews(date, count, list, footer)
        dialog?.show()
        isLoading = false
    }

    /**
     * The ?. skips this when onCreate returned before the presenter was built.
     */
    override fun onDestroy() {
        super.onDestroy()
        // End connection
        presenter?.paymentFlow?.endConnection()
    }

    /**
     * Builds the buy confirmation, and SwitchClickListener receives the chosen item for the main
     * button.
     */
    override fun onBuyClick(item: FilterState) {
        val summary = SightDataCache.findEntryByName("Payment_Buy_Confirm")
        val confirmDialog = DialogView(this, summary, null)
        confirmDialog.apply {
            // INITIALIZE
            val bottom = bottomContainer
            // INFO
            val info = layoutInflater.inflate(R.layout.dialog224, bottom, false) as LinearLayout
            // Plain sum without CountFormatter; for example 500 paid and 50 free shows 550.
            info.findViewById<TextView>(R.id.txt_amount).text =
                (item.coinPack.paid + item.coinPack.free).toString()
            info.findViewById<TextView>(R.id.txt_price).text = item.query
            info.findViewById<TextView>(R.id.txt_amount_paid).text = item.coinPack.paid.toString()
            info.findViewById<TextView>(R.id.txt_amount_free).text = item.coinPack.free.toString()
            info.findViewById<RoundedCornersLinearLayout>(R.id.view_breakdown).apply {
                // The paid and free breakdown is hidden when the pack has no free coins.
                visibility = if (item.coinPack.free == 0) View.GONE else View.VISIBLE
            }
            // NOTE
            val note = layoutInflater.inflate(R.layout.dialog202, bottom, false) as LinearLayout
            note.findViewById<TextView>(R.id.txt_annotation).setText(R.string.pa102_guide_connection)
            mainClickListener = SwitchClickListener(5, this@CurrencyShopActivity, item)
            addBottomViews(info, note)
            show()
        }
    }

    /**
     * Shown when buying is blocked by the limit: the info block goes at the top, and the purchase
     * history and an age button go at the bottom.
     */
    override fun hideMarket() {
        val limitDialog = DialogView(
            this,
            SightDataCache.findEntryByName("Payment_Buy_Ng_Limit"),
            null
        )
        // Build dialog
        limitDialog.also {
            // Select INFO template
            val info = layoutInflater.inflate(R.layout.dialog234, it.topContainer, false) as LinearLayout
            // Append notice template
            val margin =
                layoutInflater.inflate(R.layout.dialog232, it.bottomContainer, false) as RecyclerView
            margin.layoutManager = LinearLayoutManager(this)
            val adapter = BillingLimitAdapter(this)
            margin.adapter = adapter
            adapter.setItems(PurchaseRecordDao.getAll() ?: emptyItems)
            // Inflate button
            val button =
                layoutInflater.inflate(R.layout.dialog201, it.bottomContainer, false) as RelativeLayout
            button.findViewById<TextView>(R.id.txt_btn).setText(R.string.pa111_button_age)
            button.findViewById<QUANEFENAppIcon>(R.id.icon_btn)
                .setText(R.string.ICON_app_symbol_info_square)
            // The age button opens the age check, which opens the shop again with the birth date.
            button.setOnClickListener {
                // The dialog is dismissed first, so it does not stay open behind the age check;
                // the launcher result then reaches the callback registered in onCreate.
                limitDialog.dismiss()
                activityResultLauncher?.launch(Intent(this, AgeVerificationActivity::class.java))
                overrideOpenPendingTransition(R.anim.slide_from_bottom)
            }
            it.addTopViews(info)
            it.addBottomViews(margin, button)
            // Show content
            it.show()
        }
    }

    companion object {
        const val initialValue = 0
    }
}
