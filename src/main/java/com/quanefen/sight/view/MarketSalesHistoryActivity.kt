/*
 * Shows the sale history of one selected market entry in a vertical list that slides up from the
 * bottom. onCreate reads the entry, fills the header, attaches the adapter and starts a
 * MarketHistoryLoader with a fresh ChatSession. Results come back through showTags, and
 * onLoadFinished closes the screen with the slide-down animation.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MarketSalesHistoryAdapter
import app.data.MarketEntry
import app.model.ListingModels
import app.schedule.MarketHistoryLoader
import app.sight.repository.TagView
import app.ui.util.ChatSession
import app.ui2.AppUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MarketSalesHistoryActivity : SightBaseActivity(), TagView {

    /**
     * Null when the intent has no MarketEntry under "SELECTION"; every later read uses safe calls.
     */
    var selection: MarketEntry? = null
    var recyclerView: RecyclerView? = null
    var adapter: MarketSalesHistoryAdapter? = null

    override fun onLoadFinished() {
        finish()
        this.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * With rows, content is revealed only after the list has laid them out, so the screen never
     * shows an empty list first. With no rows there is nothing to lay out, so content and the
     * warning appear at once.
     */
    override fun showTags(history: List<ListingModels.MarketSaleItem>) {
        if (history.isNotEmpty()) {
            recyclerView?.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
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
                        // Removing itself makes the listener fire once; otherwise each later
                        // layout pass would call showContent again.
                        recyclerView?.removeOnLayoutChangeListener(this)
                    }
                }
            )
            adapter?.setItems(history)
            hideWarning()
        } else {
            showContent()
            showWarning("Market_SalesHistory_Blank", null, null)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        if (!this.isFinishing) {
            this.overrideCloseTransition(R.anim.slide_to_bottom)
            this.overrideOpenTransition(R.anim.slide_from_bottom)
            selection = intent.getSerializableExtra("SELECTION") as? MarketEntry

            setContentView(R.layout.activity_market_sales_history)
            setTitleText(R.string.e030_title)

            // The resource name is built from the entry's count, so count 3 gives
            // "ICON_storage_retainer3"; with no selection the suffix becomes "null".
            findViewById<QUANEFENAppIcon>(R.id.icon_retainer)
                .setText(ResourceUtil.getResourceId("string", "ICON_storage_retainer" + selection?.count))
            findViewById<TextView>(R.id.txt_retainer).text = selection?.entry?.name
            recyclerView = findViewById(R.id.recycler_market_sales_history)
            recyclerView?.let {
                AppUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it)
            }
            adapter = MarketSalesHistoryAdapter(this)
            recyclerView?.adapter = adapter
            taskHolder = ChatSession()

            // With no selection, entry or id, the loader is asked for an empty id.
            MarketHistoryLoader(this, taskHolder).loadHistory(selection?.entry?.id ?: "")
            updateContentVisibility(true)
        }
    }
}
