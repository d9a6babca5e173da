/*
 * Lists currency products in rows from row_currency_shop. Each row shows paid plus free coins as
 * its total, the price from the product's query and a breakdown when free coins are present. The
 * buy button gets a ClickDispatcher2 built with code 1, this adapter and the product. It is dimmed
 * when the user's role equals roleOkLimit or the product matches the pending purchase set through
 * displayNGPrices, which rebinds all rows.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.SightDataCache
import app.data.FilterState as PBLProductListModel
import app.data.FormData
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class CurrencyShopAdapter(
        val context: Context,
        val listener: ProductListener
) : BaseListAdapter(ArrayList()) {

    /**
     * Read once when the adapter is built; settings load only if the role id is still null, and if
     * it stays null the !! throws.
     */
    val userRole = SightApplication.getInstance().apply {
        if(premiumRoleId == null)
            loadSettings()
    }.premiumRoleId!!.toInt()

    /**
     * Fetched once by key and compared to userRole on every bind.
     */
    val roleOkLimit = SightDataCache.getIndex("LOGIN_ROLE_OK_LIMIT")

    /** Product id of a purchase the store took that the server has not finished; its row is shown as NG. */
    var pendingProductId: String? = null

    /** Shows the product of the unfinished purchase record (title: product id) as NG: its buy button dimmed. */
    fun displayNGPrices(record: FormData?) {
        // A null record clears the pending id; notifyDataSetChanged rebinds every row so the
        // dimming follows.
        pendingProductId = record?.title
        notifyDataSetChanged()
    }

    interface ProductListener {
        fun onBuyClick(product: PBLProductListModel)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_currency_shop, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProductViewHolder
        val item = items[position] as PBLProductListModel
        // coinPaid goes into incentive and coinFree into purchased; with 100 paid and 20 free the
        // total reads "120".
        val incentive = item.settings.coinPaid
        val purchased = item.settings.coinFree.toInt()

        viewHolder.amountText.text = (incentive.plus(purchased)).toString()
        viewHolder.priceText.text = item.query
        viewHolder.amountPaidText.text = item.settings.coinPaid.toString()
        viewHolder.amountFreeText.text = item.settings.coinFree.toString()
        // A product with no free coins hides the breakdown.
        viewHolder.breakdownView.visibility = if(item.settings.coinFree != 0) View.VISIBLE else View.GONE
        viewHolder.buyButton.setOnClickListener(ClickDispatcher2(1, this, item))
        // Only alpha changes; the click listener set above stays on a dimmed button.
        viewHolder.buyButton.alpha = if(userRole == roleOkLimit || item.settings.id == pendingProductId) 0.5f else 1.0f
        // The divider is hidden on the last row: with 3 items, position 2 has none.
        viewHolder.divider.visibility = if(position != (items.size - 1)) View.VISIBLE else View.GONE
    }

    /**
     * Looks each row view up once per inflated row, so binding does no findViewById.
     */
    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountText = itemView.findViewById<TextView>(R.id.txt_amount)
        val priceText = itemView.findViewById<TextView>(R.id.txt_price)
        val breakdownView = itemView.findViewById<LinearLayout>(R.id.view_breakdown)
        val amountPaidText = itemView.findViewById<TextView>(R.id.txt_amount_paid)
        val amountFreeText = itemView.findViewById<TextView>(R.id.txt_amount_free)
        val buyButton = itemView.findViewById<Button>(R.id.btn_buy)
        val divider = itemView.findViewById<View>(R.id.divider)
    }

}
