/*
 * Shows the user's current point count, the maximum for their plan and a grid of point expiration
 * entries. onCreate sets up the grid and its adapter, fills the maximum count and the course label
 * from the premium state, then requests the wallet from the payment provider with success and
 * error handlers that both wrap one presenter built on this activity. showStats, the StatsView
 * callback, writes the current count, replaces the adapter's items and reveals the content after
 * the grid's next layout. Closing slides the screen down.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.SightDataCache
import app.adapter.PointExpirationAdapter
import app.api.requests.PaymentProvider
import app.collections.CollectionUtils
import app.schedule.ErrorHandlerLambda
import app.schedule.PointExpirationPresenter
import app.schedule.WalletUpdateHandler
import app.sight.repository.StatsView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class PointExpirationDateActivity : SightBaseActivity(), StatsView {

    var expirationGrid: ExpandableGridView? = null
    /**
     * Kept so showStats can refill the same adapter the grid was given in onCreate.
     */
    var adapter: PointExpirationAdapter? = null

    override fun onLoadFinished() {
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        // set the transition animation
        overrideCloseTransition(R.anim.slide_to_bottom)
        overrideOpenTransition(R.anim.slide_from_bottom)

        setContentView(R.layout.activity_point_expiration_date)
        expirationGrid = findViewById(R.id.grid_expiration_dates)
        val listAdapter = PointExpirationAdapter(this)
        adapter = listAdapter
        expirationGrid?.setAdapter(listAdapter)
        expirationGrid?.setExpanded(true)

        val isPremium = (applicationContext as SightApplication).isPremium()
        // The cache key follows the plan: a free user gets the value stored under
        // PAYMENT_POINT_MAX_ROLE_NORMAL, a premium user the one under
        // PAYMENT_POINT_MAX_ROLE_PREMIUM.
        val pr = if (!isPremium) "PAYMENT_POINT_MAX_ROLE_NORMAL" else "PAYMENT_POINT_MAX_ROLE_PREMIUM"
        val max = SightDataCache.instance.getIndex(pr)
        val maxCount: TextView = findViewById(R.id.txt_max_count)
        maxCount.setText(Integer.toString(max))

        val course = findViewById<TextView>(R.id.txt_course)
        // The course label is optional in the layout; if findViewById finds none, the label step
        // is skipped.
        if (course != null) {
            val isPremium = (applicationContext as SightApplication).isPremium()
            if (isPremium) {
                course.setText(R.string.app_contract_course_premium)
            } else {
                course.setText(R.string.app_contract_course_free)
            }
        }

        setTitleText(R.string.pa014_title)
        updateContentVisibility(true)
        val ps = PointExpirationPresenter(this)
        // Both handlers wrap the same presenter, built with this activity, so success and error
        // handling share one object.
        PaymentProvider.accessor.getInstance().getWallet(WalletUpdateHandler(ps), ErrorHandlerLambda(ps))
    }

    //// StatsView implementation
    override fun showStats(currencyStatus: WalletResponse) {
        SightDataCache.instance.getIndex("PAYMENT_POINT_MAX")
        val curCount = findViewById<TextView>(R.id.txt_current_count)
        curCount?.let {
            // The current count is the number of entries in kupoNuts, not a sum over them; for
            // example three entries show "3".
            it.setText(currencyStatus.kupoNuts.size.toString())
        }

        // Copied into a new list so the adapter fills from its own snapshot of the wallet entries.
        val expirations = ArrayList(currencyStatus.kupoNuts)
        expirationGrid?.let {
            // show the content once the grid has been laid out
            it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    expirationGrid?.let{ it.removeOnLayoutChangeListener(this)}
                }
            })
        }

        // Without an adapter the count and layout listener are still set, but the grid is not
        // filled.
        val listAdapter = adapter ?: return
        val arrayList = CollectionUtils.toList(expirations)
        // Items are replaced rather than appended, so a repeated call shows only the latest
        // wallet.
        listAdapter.items.clear()
        listAdapter.items.addAll(arrayList)
        listAdapter.notifyDataSetChanged()
    }
}
