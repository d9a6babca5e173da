/*
 * Shows the user's plan, their kupo nut count against a role-dependent cap, and their moogle coin
 * total. onCreate reads both caps from SightDataCache and wires the info icons, the banner and the
 * buttons. It then creates the presenter and asks PaymentProvider for the wallet through a handler
 * that holds the presenter. The reply arrives through showWallet from the WalletView interface,
 * which stores the response and fills each text view that exists.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.api.requests.PaymentProvider
import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.listeners.ServiceUsageClickListener
import app.listeners.ServiceUsageClickListener2
import app.listeners.ServiceUsageClickListener3
import app.sight.repository.WalletView
import app.schedule.ServiceUsageHolder
import app.schedule.WalletResponseHandler3
import util001.framework.init.BA

class ServiceUsageActivity : SightBaseActivity(), WalletView {
    lateinit var presenter: ServiceUsageHolder
    private var myWallet: WalletResponse? = null

    /** The coin balance last loaded; null until it arrives. */
    val wallet: WalletResponse? get() = myWallet

    var maxNormalPoints = DEFAULT_VALUE
    var maxPremiumPoints = DEFAULT_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class is already finishing, setup stops here, so no layout is set and
        // presenter stays uninitialised.
        if (isFinishing) return
        setContentView(R.layout.activity_service_usage)

        // Both caps are read once here, and showWallet picks one of them by premium status each
        // time it runs.
        maxNormalPoints =
            SightDataCache.getIndex("PAYMENT_POINT_MAX_ROLE_NORMAL")
        maxPremiumPoints =
            SightDataCache.getIndex("PAYMENT_POINT_MAX_ROLE_PREMIUM")

        setTitleText(R.string.pa001_title)

        // This lookup uses a plain call, so a layout without the plan icon throws. The lookups
        // below use ?. and skip missing views. Each listener class serves two views, told apart by
        // the second argument: 0 for an info icon, 1 for the banner or a button.
        findViewById<QUANEFENAppIcon>(R.id.icon_plan_info).setOnClickListener(
            ServiceUsageClickListener(
                this,
                0
            )
        )
        findViewById<QUANEFENAppIcon>(R.id.icon_kupo_nuts_info)?.setOnClickListener(
            ServiceUsageClickListener2(
                this,
                0
            )
        )
        findViewById<QUANEFENAppIcon>(R.id.icon_moogle_coins_info)?.setOnClickListener(
            ServiceUsageClickListener3(
                this,
                0
            )
        )

        findViewById<ImageView>(R.id.img_banner)?.setOnClickListener(
            ServiceUsageClickListener(
                this,
                1
            )
        )
        findViewById<Button>(R.id.btn_currency_history)?.setOnClickListener(
            ServiceUsageClickListener2(
                this,
                1
            )
        )
        findViewById<Button>(R.id.btn_currency_shop)?.setOnClickListener(
            ServiceUsageClickListener3(
                this,
                1
            )
        )

        registerResultCallback(com.google.firebase.firestore.b_2(this, 18))

        // Must be assigned before getWallet, since the handler is built from it and reading a
        // lateinit property before assignment throws.
        presenter = ServiceUsageHolder(this)

        PaymentProvider.accessor.getInstance().getWallet(
            WalletResponseHandler3(presenter)
        )
    }

    override fun showWallet(currencyStatus: WalletResponse) {
        // Stored before any view work, so wallet returns the latest response even if some views
        // are missing.
        myWallet = currencyStatus

        val tvPlan = findViewById<TextView?>(R.id.txt_plan)
        if (tvPlan != null) {
            val app = applicationContext as SightApplication
            val isPremium: Boolean = app.isPremium()
            tvPlan.setText(if (isPremium) R.string.app_contract_course_premium else R.string.app_contract_course_free)
        }
        val tvKupoCount = findViewById<TextView?>(R.id.txt_kupo_nuts_count)
        if (tvKupoCount != null) {
            // Shows the number of entries in kupoNuts, not a sum over them. For example, three
            // entries display as the formatted count of 3.
            tvKupoCount.setText(
                CountFormatter.format(
                    currencyStatus.kupoNuts.size
                )
            )
        }

        val app = applicationContext as SightApplication
        val isPremium: Boolean = app.isPremium()
        // Premium users get maxPremiumPoints and everyone else gets maxNormalPoints.
        val maxPoints = if (isPremium) maxPremiumPoints else maxNormalPoints

        val tvKupoMax = findViewById<TextView?>(R.id.txt_kupo_nuts_limit)
        if (tvKupoMax != null) {
            // Appends the cap to BA.SA, then makes the label visible.
            tvKupoMax.setText(BA.SA + maxPoints)
            tvKupoMax.setVisibility(View.VISIBLE)
        }

        val tvCoinCount = findViewById<TextView?>(R.id.txt_moogle_coins_count)
        if (tvCoinCount != null) {
            val paid = currencyStatus.mogCoins.paid
            // Shows the sum of free and paid coins; for example, 100 free and 50 paid show as 150.
            tvCoinCount.setText(CountFormatter.format(currencyStatus.mogCoins.free + paid))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
